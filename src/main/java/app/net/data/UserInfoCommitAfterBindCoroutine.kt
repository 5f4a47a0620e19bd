/*
 * Sends the commit request through RBRepo.retryRequestInCoroutine and reports the outcome both to
 * UserAccountManager and to the callback. Each failure path first asks RBRepo.isFailureHandled.
 * When that returns true, only RBRepo.showFailure runs, and neither the manager nor the callback
 * hears anything. Otherwise the manager gets updateAndNotify(false, null, failure), and the
 * callback gets a false bean carrying the same FailureBean. On success the response config is
 * wrapped in ExtendedSettings, stored through updateAndNotify(true, ...), and reported as true.
 */
package app.net.data

import app.api.PaymentRequest
import app.account.UserAccountManager
import app.bean.FailureBean
import app.bean.ResponseBean
import app.model.ExtendedSettings
import kotlin.coroutines.cancellation.CancellationException

suspend fun userInfoCommitAfterBindCoroutine(
    callback: (ResponseBean<Boolean>) -> Unit,
    request: PaymentRequest
) {
    try {
        val response = RBRepo.retryRequestInCoroutine(3, UserInfoCommitSupplier(request))
        if (response != null && response.isSuccess) {
            if (response.config == null) {
                if (RBRepo.isFailureHandled(3, 4, "")) {
                    RBRepo.showFailure(3, 4, "")
                } else {
                    val manager = UserAccountManager.getInstance()
                    manager.updateAndNotify(false, null, FailureBean(3, 4, ""))
                    callback(ResponseBean(false, false, FailureBean(3, 4, "")))
                    // Only the missing-config branch also calls reportError, with a no-op
                    // callback, after the caller's callback has already been invoked.
                    RBRepo.reportError(3, 4, "", { _: ResponseBean<Boolean> -> })
                }
            } else {
                val config = ExtendedSettings(response.config)
                val manager = UserAccountManager.getInstance()
                manager.updateAndNotify(true, config, null)
                callback(ResponseBean(true, true, null))
            }
        } else {
            // The sub code stands in when the main code is 0; -1 when there was no response
            val code = if (response == null) -1 else if (response.code == 0) response.subCode else response.code
            if (RBRepo.isFailureHandled(2, code, "")) {
                RBRepo.showFailure(2, code, "")
            } else {
                val manager = UserAccountManager.getInstance()
                manager.updateAndNotify(false, null, FailureBean(2, code, ""))
                callback(ResponseBean(false, false, FailureBean(2, code, "")))
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the coroutine stops instead of being reported as a
        // failure here.
        throw e
    } catch (e: Exception) {
        // This also catches an exception thrown by the manager or the callback in the try block.
        // In that case the callback can be called a second time, now with a failure.
        val msg = e.message
        if (RBRepo.isFailureHandled(1, 2, msg)) {
            RBRepo.showFailure(1, 2, msg)
        } else {
            val manager = UserAccountManager.getInstance()
            manager.updateAndNotify(false, null, FailureBean(1, 2, msg))
            callback(ResponseBean(false, false, FailureBean(1, 2, msg)))
        }
    }
}
