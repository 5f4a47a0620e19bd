/*
 * Runs the order-details request through retryRequestInCoroutine, then reports one outcome both to
 * UserAccountManager via updateAndNotify and to the caller's callback. Success with data stores
 * the data as ExtendedSettings and sends true. Success without data, a failed or null response,
 * and a thrown exception each build a FailureBean with its own category. On each failure path
 * isFailureHandled is asked first, and when it returns true only showFailure runs.
 */
package app.net.data

import app.account.UserAccountManager
import app.api.OrderDetailsRequest
import app.bean.FailureBean
import app.bean.ResponseBean
import app.model.ExtendedSettings
import kotlin.coroutines.cancellation.CancellationException

suspend fun RBRepo.googleFbInfoCoroutine(
    callback: (ResponseBean<Boolean>) -> Unit,
    request: OrderDetailsRequest
) {
    try {
        val response = retryRequestInCoroutine(3, GoogleFbInfoFetcher(request))
        if (response != null && response.isSuccess()) {
            if (response.getData() == null) {
                // Success without data counts as failure (3, 4); if isFailureHandled takes it, the
                // account state and callback are left untouched.
                if (isFailureHandled(3, 4, "")) {
                    showFailure(3, 4, "")
                    return
                }
                UserAccountManager.getInstance().updateAndNotify(
                    false,
                    null,
                    FailureBean(3, 4, "")
                )
                callback(ResponseBean(false, false, FailureBean(3, 4, "")))
                return
            }
            UserAccountManager.getInstance().updateAndNotify(
                true,
                ExtendedSettings(response.getData()),
                null
            )
            callback(ResponseBean(true, true, null))
            return
        }
        // A zero code falls back to the status code
        val code = if (response != null && response.getCode() == 0) {
            response.getStatusCode()
        } else {
            response?.getCode() ?: -1
        }
        if (isFailureHandled(2, code, "")) {
            showFailure(2, code, "")
            return
        }
        UserAccountManager.getInstance().updateAndNotify(
            false,
            null,
            FailureBean(2, code, "")
        )
        callback(ResponseBean(false, false, FailureBean(2, code, "")))
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        if (isFailureHandled(1, 2, exception.message)) {
            showFailure(1, 2, exception.message)
            return
        }
        UserAccountManager.getInstance().updateAndNotify(
            false,
            null,
            FailureBean(1, 2, exception.message)
        )
        callback(ResponseBean(false, false, FailureBean(1, 2, exception.message)))
    }
}
