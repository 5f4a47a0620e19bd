/*
 * Wraps a BrowseHistoryRequest as a no-argument function. Each call runs
 * RequestExecutor.requestBrowseHistory with that request and returns the response.
 */
package app.net.data

import app.history.BrowseHistoryRequest
import app.history.BrowseHistoryResponse
import app.network.RequestExecutor

class BrowseHistorySupplier(private val request: BrowseHistoryRequest) : () -> BrowseHistoryResponse {
    override fun invoke(): BrowseHistoryResponse {
        return RequestExecutor.requestBrowseHistory(request)
    }
}
