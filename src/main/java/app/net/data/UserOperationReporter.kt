/*
 * Sends a user-operation report through retryRequestInCoroutine with 5 and tells the callback true
 * on success, ignoring the response body. Failed or null responses and thrown exceptions go to
 * reportError, while cancellation is rethrown.
 */
package app.net.data

import app.bean.ResponseBean
import app.net.model.UserOperationRequest
import kotlin.coroutines.cancellation.CancellationException

suspend fun RBRepo.userOperationReporter(
    callback: (ResponseBean<Boolean>) -> Unit,
    request: UserOperationRequest
) {
    var code = -1
    try {
        val response = retryRequestInCoroutine(5, UserOperationFetcher(request))
        if (response != null && response.isSuccess()) {
            callback(ResponseBean(true, true, null))
            return
        }
        // A zero code falls back to the status code
        code = if (response != null && response.getCode() == 0) {
            response.getStatusCode()
        } else {
            response?.getCode() ?: code
        }
        reportError(2, code, "", callback)
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        reportError(1, 2, exception.message, callback)
    }
}
