/*
 * Holds a SearchContentClickRequest as a no-argument function; every invoke calls
 * RequestExecutor.reportSearchContentClick and returns its SearchContentClickResponse.
 */
package app.net.data

import app.network.RequestExecutor
import search.SearchContentClickRequest
import search.SearchContentClickResponse

class ReportSearchContentClickCall(private val request: SearchContentClickRequest) : () -> SearchContentClickResponse {
    override fun invoke(): SearchContentClickResponse {
        return RequestExecutor.reportSearchContentClick(request)
    }
}
