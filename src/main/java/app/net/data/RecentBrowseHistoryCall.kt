/*
 * Binds a RecentBrowseRequest into a no-argument function, which recentBrowseHistoryList passes to
 * RBRepo.retryRequestInCoroutine; every invoke issues the request again.
 */
package app.net.data

import app.network.RequestExecutor
import records.RecentBrowseRequest
import records.RecentBrowseResponse

class RecentBrowseHistoryCall(private val request: RecentBrowseRequest) : () -> RecentBrowseResponse {
    override fun invoke(): RecentBrowseResponse {
        return RequestExecutor.requestRecentBrowseHistory(request)
    }
}
