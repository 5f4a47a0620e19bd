/*
 * Sends the modify request through RBRepo.retryRequestInCoroutine. A successful response with
 * details is wrapped in ExtendedSettings, stored through UserAccountManager.updateServerData and
 * reported to the callback as true. Missing details, a failed or absent response, and an exception
 * each go to RBRepo.reportFailure with the callback.
 */
package app.net.data

import app.api.OrderRequest
import app.account.UserAccountManager
import app.bean.ResponseBean
import app.model.ExtendedSettings
import kotlin.coroutines.cancellation.CancellationException

suspend fun userInfoModifyCoroutine(
    callback: (ResponseBean<Boolean>) -> Unit,
    request: OrderRequest
) {
    try {
        val response = RBRepo.retryRequestInCoroutine(3, UserInfoModifySupplier(request))
        if (response != null && response.isSuccess) {
            if (response.details == null) {
                RBRepo.reportFailure(3, 4, "", callback)
            } else {
                val details = ExtendedSettings(response.details)
                val manager = UserAccountManager.getInstance()
                manager.updateServerData(true, details, null)
                callback(ResponseBean(true, true, null))
            }
        } else {
            // The sub code stands in when the main code is 0; -1 when there was no response
            val code = if (response == null) -1 else if (response.code == 0) response.subCode else response.code
            RBRepo.reportFailure(2, code, "", callback)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the coroutine stops instead of being reported through
        // reportFailure.
        throw e
    } catch (e: Exception) {
        RBRepo.reportFailure(1, 2, e.message, callback)
    }
}
