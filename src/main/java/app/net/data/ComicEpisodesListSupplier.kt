/*
 * A no-argument function holding a QueryRequest. Each invocation fetches the comic episodes list
 * through RequestExecutor and returns it.
 */
package app.net.data

import app.network.RequestExecutor
import app.remote.QueryRequest
import app.remote.QueryResponse

class ComicEpisodesListSupplier(private val request: QueryRequest) : () -> QueryResponse {
    override fun invoke(): QueryResponse {
        return RequestExecutor.requestComicEpisodesList(request)
    }
}
