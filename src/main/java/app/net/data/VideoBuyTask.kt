/*
 * User info payload held for a no-argument call; each invoke returns
 * RequestExecutor.requestVideoBuy's UserInfoResponse.
 */
package app.net.data

import app.model3.UserInfoPayload
import app.model3.UserInfoResponse
import app.network.RequestExecutor
import kotlin.Function0

class VideoBuyTask(private val request: UserInfoPayload) : Function0<UserInfoResponse> {
    override fun invoke(): UserInfoResponse {
        return RequestExecutor.requestVideoBuy(request)
    }
}
