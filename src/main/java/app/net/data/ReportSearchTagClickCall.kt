/*
 * Holds a SearchTagClickRequest as a no-argument function; every invoke calls
 * RequestExecutor.reportSearchTagClick and returns its response.
 */
package app.net.data

import app.network.RequestExecutor
import search.SearchTagClickRequest
import search.SearchTagClickResponse

class ReportSearchTagClickCall(private val request: SearchTagClickRequest) : () -> SearchTagClickResponse {
    override fun invoke(): SearchTagClickResponse {
        return RequestExecutor.reportSearchTagClick(request)
    }
}
