/*
 * Wraps QueryParams as a no-argument function; each invoke requests the purchased video list and
 * returns a PageResult.
 */
package app.net.data

import app.model3.PageResult
import app.model3.QueryParams
import app.network.RequestExecutor

class VideoPurchasedListCall(private val request: QueryParams) : () -> PageResult {
    override fun invoke(): PageResult {
        return RequestExecutor.requestVideoPurchasedList(request)
    }
}
