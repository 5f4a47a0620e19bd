/*
 * Fetches user info with retries, pushes the returned details into the account manager and reports
 * the outcome to the handler. Request errors, a failed response, missing details and errors while
 * applying the result each become a FailureBean; cancellation is rethrown.
 */
package app.net.data

import app.account.UserAccountManager
import app.api.OptionalValuePayload
import app.bean.FailureBean
import app.bean.ResponseBean
import app.model.ExtendedSettings
import app.network.RequestExecutor
import kotlin.coroutines.cancellation.CancellationException

object UserInfoRefresher {

    suspend fun refreshUserInfo(data: OptionalValuePayload, handler: Function1<ResponseBean<Boolean>, Unit>) {
        val response =
            try {
                RBRepo.retryRequestInCoroutine(3) {
                    RequestExecutor.requestUserInfo(data)
                } //最多重试3次
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handler(ResponseBean<Boolean>(
                    code = false,
                    data = null,
                    error = FailureBean(1, 2, e.message)
                ))
                return
            }
        try {
            if (response?.isSuccess() == true) {
                val details = response.getDetails()
                if (details != null) {
                    val settings = ExtendedSettings(details)
                    UserAccountManager.getInstance().updateServerData(true, settings, null)
                    handler(
                        ResponseBean(
                            code = true,
                            data = true
                        )
                    )
                } else {
                    // A success without details reports failure (3, 4) and leaves the account
                    // unchanged.
                    handler(
                        ResponseBean<Boolean>(
                            code = false,
                            data = null,
                            error = FailureBean(3, 4, "")
                        )
                    )
                }
            } else {
                // Status 0 defers to the response's error code; otherwise the status code is used,
                // and a null response gives -1. Example: status 500 yields FailureBean(2, 500,
                // "").
                val errorCode =
                    if (response?.getStatusCode() == 0)
                        response.getErrorCode()
                    else response?.getStatusCode() ?: -1
                handler(
                    ResponseBean<Boolean>(
                        code = false,
                        data = null,
                        error = FailureBean(2, errorCode, "")
                    )
                )
            }
        } catch (e: Exception) {
            handler(
                ResponseBean<Boolean>(
                    code = false,
                    data = null,
                    error = FailureBean(1, 2, e.message)
                )
            )
        }
    }
}
