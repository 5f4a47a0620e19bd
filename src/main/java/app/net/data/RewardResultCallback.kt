/*
 * Converts a raw ProfileResponse into a ResponseBean for the wrapped callback via
 * RBRepo.handleResult; invoke and deliver do the same thing.
 */
package app.net.data

import app.bean.ResponseBean
import app.net.model.ProfileResponse

class RewardResultCallback(
    private val callback: (ResponseBean<ProfileResponse>) -> Unit,
) : (ProfileResponse) -> Unit {

    fun deliver(response: ProfileResponse) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(p1: ProfileResponse) {
        deliver(p1)
    }
}
