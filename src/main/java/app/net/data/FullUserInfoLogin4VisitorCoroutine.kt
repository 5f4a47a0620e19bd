package app.net.data

import app.api.ReportPayload
import app.bean.ResponseBean
import kotlin.coroutines.cancellation.CancellationException

/**
 * Same flow as fullUserInfoLoginCoroutine, but the request goes through
 * FullUserInfoLogin4VisitorSupplier.
 */
suspend fun fullUserInfoLogin4VisitorCoroutine(
    callback: (ResponseBean<Boolean>) -> Unit,
    request: ReportPayload
) {
    try {
        val response = RBRepo.retryRequestInCoroutine(5, FullUserInfoLogin4VisitorSupplier(request))

        if (response != null && response.isSuccess) {
            // A null config on success is reported as (3, 4), and return skips saving.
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
        throw e
    } catch (e: Exception) {
        // Any other exception, including one from saveUserAndPixel, is reported with its message.
        RBRepo.reportFailureDirect(1, 2, e.message, callback)
    }
}
