package app.net.data

import history.BrowseHistoryRequest
import history.BrowseHistoryResponse
import app.network.RequestExecutor
import kotlin.jvm.functions.Function0

/**
 * Deferred call. Each invoke sends a fresh requestBrowseHistory with the same request.
 */
class BrowseHistoryTask(private val request: BrowseHistoryRequest) : Function0<BrowseHistoryResponse> {
    override fun invoke(): BrowseHistoryResponse {
        return RequestExecutor.requestBrowseHistory(request)
    }
}
