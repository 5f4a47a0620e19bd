/*
 * Acts as a UserSettingsResponse consumer: invoke forwards to deliver, which hands the value and
 * the wrapped callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.settings.UserSettingsResponse

class UserSettingsCallback(
    private val callback: (ResponseBean<UserSettingsResponse>) -> Unit
) : (UserSettingsResponse) -> Unit {
    override operator fun invoke(p1: UserSettingsResponse) {
        deliver(p1)
    }

    fun deliver(value: UserSettingsResponse) {
        RBRepo.handleResult(value, callback)
    }
}
