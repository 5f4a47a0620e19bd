/*
 * Runs the quick-login request through RBRepo.retryRequestInCoroutine and, on a successful reply
 * carrying settings, wraps them in ExtendedSettings and hands them to RBRepo.saveUserAndPixel
 * together with the callback to finish. Every failure goes to RBRepo.reportFailureDirect instead:
 * exceptions as (1, 2, message), a success without settings as (3, 4, ""), and a non-success reply
 * as (2, code, "").
 */
package app.net.data

import app.api.AppInfoPayload
import app.bean.ResponseBean
import app.model.ExtendedSettings
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException

class QuickLoginCoroutine(
    private val callback: (ResponseBean<Boolean>) -> Unit,
    private val request: AppInfoPayload?,
) {

    suspend fun invoke(scope: CoroutineScope) {
        val response = try {
            RBRepo.retryRequestInCoroutine(3, QuickLoginSupplier(request))
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than reported as a login failure.
            throw e
        } catch (e: Exception) {
            RBRepo.reportFailureDirect(1, 2, e.message, callback)
            return
        }

        try {
            if (response != null && response.isSuccess()) {
                val settingsData = response.getSettings()
                if (settingsData == null) {
                    // A successful reply without settings data has nothing to save, so it is
                    // reported as its own failure case.
                    RBRepo.reportFailureDirect(3, 4, "", callback)
                    return
                }
                val settings = ExtendedSettings(settingsData)
                // The request is nullable, so a missing request falls back to an empty bundle id.
                RBRepo.saveUserAndPixel(request?.bundleId ?: "", settings, callback)
            } else {
                // A result code of 0 means the detail code carries the failure reason
                val code = if (response != null && response.getResultCode() == 0) {
                    // E.g. resultCode 0 with detailCode 7 reports 7, resultCode 5 reports 5, and a
                    // null response reports -1.
                    response.getDetailCode()
                } else {
                    response?.getResultCode() ?: -1
                }
                RBRepo.reportFailureDirect(2, code, "", callback)
            }
        } catch (e: Exception) {
            RBRepo.reportFailureDirect(1, 2, e.message, callback)
        }
    }
}
