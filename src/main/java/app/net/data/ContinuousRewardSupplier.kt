/*
 * Wraps one RequestExecutor.receiveContinuousReward call on a fixed RegistrationPayload as a
 * no-argument function returning ProfileResponse.
 */
package app.net.data

import app.net.model.ProfileResponse
import app.net.model.RegistrationPayload
import app.network.RequestExecutor

class ContinuousRewardSupplier(
    private val request: RegistrationPayload,
) : () -> ProfileResponse {

    override fun invoke(): ProfileResponse {
        return RequestExecutor.receiveContinuousReward(request)
    }
}
