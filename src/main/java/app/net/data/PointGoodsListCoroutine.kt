package app.net.data

import app.bean.ResponseBean
import app.net.model.ArticleListResponse
import app.net.model.SessionPayload
import kotlin.Function1
import kotlin.coroutines.cancellation.CancellationException

suspend fun pointGoodsList(
    callback: Function1<ResponseBean<ArticleListResponse>, Unit>,
    payload: SessionPayload
) {
    try {
        val result = RBRepo.retryRequestInCoroutine(3, PointGoodsRequest(payload))
        if (result != null && result.isSuccess) {
            // The whole response is the success data, not a field of it.
            callback.invoke(ResponseBean(true, result, null))
            return
        }

        // Uses the sub code when the code is 0, and -1 when there is no result
        val code = if (result != null && result.code == 0) result.subCode else (result?.code ?: -1)
        // For example, code 401 reports 401, code 0 with subCode 7 reports 7, and a null result
        // reports -1.
        RBRepo.reportError(2, code, "", callback)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception in the try, including one from the callback, reports 1 with code 2.
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
