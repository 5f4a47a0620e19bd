/*
 * No-argument function; each call fetches user settings via RequestExecutor.requestUserSettings
 * using the request stored at construction.
 */
package app.net.data

import app.network.RequestExecutor
import app.settings.UserSettingsRequest
import app.settings.UserSettingsResponse

class UserSettingsFetcher(
    private val request: UserSettingsRequest
) : () -> UserSettingsResponse {
    override operator fun invoke(): UserSettingsResponse {
        return RequestExecutor.requestUserSettings(request)
    }
}
