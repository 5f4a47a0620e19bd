package app.net.data

import app.bean.ResponseBean
import app.net.model.OrderPayload
import kotlin.Function1
import kotlin.coroutines.cancellation.CancellationException

suspend fun commitBrowseDuration(
    callback: Function1<ResponseBean<Boolean>, Unit>,
    payload: OrderPayload
) {
    try {
        val result = RBRepo.retryRequestInCoroutine(3, CommitBrowseDurationRequest(payload))
        // On success the delivered data is result.isEnabled, not a constant true.
        if (result != null && result.isSuccess) {
            callback.invoke(ResponseBean(true, result.isEnabled, null))
            return
        }

        // Uses the sub code when the code is 0, and -1 when there is no result
        val code = if (result != null && result.code == 0) result.subCode else (result?.code ?: -1)
        // Sends 2 for a failed or missing result, against 1 for exceptions. For example, code 0
        // with subCode 7 reports 7.
        RBRepo.reportError(2, code, "", callback)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception in the try, including one from the callback, reports 1 with code 2.
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
