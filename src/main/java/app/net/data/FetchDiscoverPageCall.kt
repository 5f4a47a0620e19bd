/*
 * Packages a NoOpPayload as a no-argument function; each invoke fetches discover page data as an
 * api.sync ListResponse.
 */
package app.net.data

import api.sync.ListResponse
import api.sync.NoOpPayload
import app.network.RequestExecutor

class FetchDiscoverPageCall(private val request: NoOpPayload) : () -> ListResponse {
    override fun invoke(): ListResponse {
        return RequestExecutor.fetchDiscoverPageData(request)
    }
}
