/*
 * A no-argument function that, each time it is called, runs RequestExecutor.executeWithRetry on
 * the stored ReportPayload with 0 and 3000L.
 */
package app.net.data

import app.api.ConfigResponse
import app.api.ReportPayload
import app.network.RequestExecutor

class FullUserInfoLogin4VisitorSupplier(private val request: ReportPayload) : () -> ConfigResponse {
    override fun invoke(): ConfigResponse {
        return RequestExecutor.executeWithRetry(request, 0, 3000L)
    }
}
