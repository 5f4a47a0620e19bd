/*
 * Adapts a raw BookResponseData into a ResponseBean for the wrapped callback by passing both to
 * RBRepo.handleResult; invoke simply forwards to deliver.
 */
package app.net.data

import app.bean.ResponseBean
import app.remote.BookResponseData

class ComicEpisodeDetailCallback(
    private val callback: (ResponseBean<BookResponseData>) -> Unit,
) : (BookResponseData) -> Unit {

    fun deliver(response: BookResponseData) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(p1: BookResponseData) {
        deliver(p1)
    }
}
