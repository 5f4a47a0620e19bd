/*
 * Wraps one RequestExecutor.quickLogin call on a possibly null AppInfoPayload as a no-argument
 * function returning SettingsResponse.
 */
package app.net.data

import app.api.AppInfoPayload
import app.api.SettingsResponse
import app.network.RequestExecutor

class QuickLoginSupplier(
    private val request: AppInfoPayload?,
) : () -> SettingsResponse {

    override fun invoke(): SettingsResponse {
        return RequestExecutor.quickLogin(request)
    }
}
