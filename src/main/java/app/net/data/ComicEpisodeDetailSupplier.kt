/*
 * Wraps one RequestExecutor.requestComicEpisodeDetail call on a fixed BookDataPayload as a
 * no-argument function producing BookResponseData.
 */
package app.net.data

import app.network.RequestExecutor
import app.remote.BookDataPayload
import app.remote.BookResponseData

class ComicEpisodeDetailSupplier(
    private val request: BookDataPayload,
) : () -> BookResponseData {

    override fun invoke(): BookResponseData {
        return RequestExecutor.requestComicEpisodeDetail(request)
    }
}
