/*
 * Lets a QueryResponse be consumed as a plain function. invoke delegates to onComicEpisodes, which
 * passes the response and the callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.remote.QueryResponse

class ComicEpisodesResultCallback(private val callback: (ResponseBean<QueryResponse>) -> Unit) : (QueryResponse) -> Unit {
    fun onComicEpisodes(response: QueryResponse) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(response: QueryResponse) {
        onComicEpisodes(response)
    }
}
