/*
 * Holds a browse-history request and, each time it is invoked, runs it through
 * RequestExecutor.requestBrowseHistory, returning that response.
 */
package app.net.data

import app.history.BrowseHistoryRequest
import app.history.BrowseHistoryResponse
import app.network.RequestExecutor
import kotlin.Function0

class BrowseHistoryTask(private val request: BrowseHistoryRequest) : Function0<BrowseHistoryResponse> {
    override fun invoke(): BrowseHistoryResponse {
        return RequestExecutor.requestBrowseHistory(request)
    }
}
