/*
 * No-argument function; each call runs RequestExecutor.requestComicsRecommendList with the
 * PageRequest stored at construction.
 */
package app.net.data

import app.network.RequestExecutor
import app.remote.PageRequest
import app.remote.PageResponse

class ComicsRecommendFetcher(
    private val request: PageRequest
) : () -> PageResponse {
    override operator fun invoke(): PageResponse {
        return RequestExecutor.requestComicsRecommendList(request)
    }
}
