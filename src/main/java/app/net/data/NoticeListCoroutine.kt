package app.net.data

import app.notice.NoticeParams
import app.bean.ResponseBean
import app.model.Article
import kotlin.Function1
import kotlin.coroutines.cancellation.CancellationException

suspend fun noticeList(
    callback: Function1<ResponseBean<List<Article>>, Unit>,
    payload: NoticeParams
) {
    try {
        val result = RBRepo.retryRequestInCoroutine(3, NoticeListRequest(payload))
        if (result != null && result.isSuccess) {
            // A null notice list becomes an empty list, so success never delivers null.
            callback.invoke(ResponseBean(true, result.notices ?: ArrayList(), null))
            return
        }

        // Uses the sub code when the code is 0, and -1 when there is no result
        val code = if (result != null && result.code == 0) result.subCode else (result?.code ?: -1)
        // For example, code 0 with subCode 7 reports 7, code 500 reports 500, and a null result
        // reports -1.
        RBRepo.reportError(2, code, "", callback)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception in the try, including one from the callback, reports 1 with code 2.
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
