/*
 * Submits an invitation binding through retryRequestInCoroutine and reports the result to the
 * callback. On success with data it wraps the data in ExtendedSettings, records the elapsed time
 * with SessionTimer, updates UserAccountManager and passes the data on. Missing data, a failed or
 * null response, and thrown exceptions each go to reportError with their own category, while
 * cancellation is rethrown.
 */
package app.net.data

import app.account.UserAccountManager
import app.bean.ResponseBean
import app.invitation.InvitationBindParams
import app.model.ExtendedSettings
import app.model.Settings3
import app.update.SessionTimer
import kotlin.coroutines.cancellation.CancellationException

suspend fun RBRepo.inviteCodeSubmitter(
    callback: (ResponseBean<Settings3>) -> Unit,
    request: InvitationBindParams
) {
    var code = -1
    try {
        val response = retryRequestInCoroutine(3, InviteCodeFetcher(request))
        if (response != null && response.isSuccess()) {
            if (response.getData() == null) {
                reportError(3, 4, "", callback)
                return
            }
            // This must run before updateServerData, which reads the settings back through
            // getExtendedSettings.
            response.setExtendedSettings(ExtendedSettings(response.getData()))
            SessionTimer.getInstance().recordElapsed(response.getElapsed())
            UserAccountManager.getInstance().updateServerData(
                true,
                response.getExtendedSettings(),
                null
            )
            callback(ResponseBean(true, response.getData(), null))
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
