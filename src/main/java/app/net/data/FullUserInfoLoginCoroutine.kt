/*
 * Runs the login request as a TimedRequestCall through RBRepo.retryRequestInCoroutine. On success
 * it hands the returned config and the bundleId (empty when null) to RBRepo.saveUserAndPixel.
 * Otherwise it reports the failure through RBRepo.reportFailureDirect with the callback.
 */
package app.net.data

import app.api.ReportPayload
import app.bean.ResponseBean
import kotlin.coroutines.cancellation.CancellationException

suspend fun fullUserInfoLoginCoroutine(
    callback: (ResponseBean<Boolean>) -> Unit,
    request: ReportPayload
) {
    try {
        val response = RBRepo.retryRequestInCoroutine(5, TimedRequestCall(request))

        if (response != null && response.isSuccess) {
            // The return inside run is non-local. A successful response without config is reported
            // as a failure and ends the whole function.
            val config = response.config ?: run {
                RBRepo.reportFailureDirect(3, 4, "", callback)
                return
            }
            RBRepo.saveUserAndPixel(request.bundleId ?: "", config, callback)
        } else {
            // The sub code stands in when the main code is 0; -1 when there was no response
            val code = if (response != null && response.code == 0) response.subCode
                else if (response != null) response.code else -1
            RBRepo.reportFailureDirect(2, code, "", callback)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the generic handler below does not report it as a
        // failure.
        throw e
    } catch (e: Exception) {
        RBRepo.reportFailureDirect(1, 2, e.message, callback)
    }
}
