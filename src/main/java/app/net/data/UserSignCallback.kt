/*
 * Acts as a UserSignResponse consumer: invoke forwards to deliver, which hands the value and the
 * wrapped callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.net.model.UserSignResponse

class UserSignCallback(
    private val callback: (ResponseBean<UserSignResponse>) -> Unit
) : (UserSignResponse) -> Unit {
    override operator fun invoke(p1: UserSignResponse) {
        deliver(p1)
    }

    fun deliver(value: UserSignResponse) {
        RBRepo.handleResult(value, callback)
    }
}
