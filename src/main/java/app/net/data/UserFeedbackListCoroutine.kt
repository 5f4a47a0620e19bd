package app.net.data

import app.feedback.UserFeedbackRequest
import app.model.ContentBundle
import app.bean.ResponseBean
import kotlin.coroutines.cancellation.CancellationException

suspend fun userFeedbackListCoroutine(
    callback: (ResponseBean<List<ContentBundle>>) -> Unit,
    request: UserFeedbackRequest
) {
    try {
        val response = RBRepo.retryRequestInCoroutine(3, UserFeedbackListSupplier(request))
        if (response != null && response.isSuccess) {
            // A successful response without items gives the caller an empty list, never null.
            callback(ResponseBean(true, response.items ?: ArrayList(), null))
        } else {
            // The sub code stands in when the main code is 0; -1 when there was no response
            val code = if (response != null && response.code == 0) response.subCode
                else if (response != null) response.code else -1
            RBRepo.reportError(2, code, "", callback)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception, even one thrown by callback above, is reported with its message.
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
