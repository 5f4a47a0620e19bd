/*
 * Wraps one RequestExecutor.receiveTaskReward call on a fixed ContactPayload as a no-argument
 * function returning ProfileResponse.
 */
package app.net.data

import app.net.model.ContactPayload
import app.net.model.ProfileResponse
import app.network.RequestExecutor

class TaskRewardSupplier(
    private val request: ContactPayload,
) : () -> ProfileResponse {

    override fun invoke(): ProfileResponse {
        return RequestExecutor.receiveTaskReward(request)
    }
}
