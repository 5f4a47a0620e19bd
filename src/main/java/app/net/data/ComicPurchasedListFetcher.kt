/*
 * Wraps one purchased-list request as a no-argument function; each call runs
 * RequestExecutor.requestComicPurchasedList with the request stored at construction.
 */
package app.net.data

import app.network.RequestExecutor
import app.remote.ComicPurchasedRequest
import app.remote.ComicRecordPage

class ComicPurchasedListFetcher(
    private val request: ComicPurchasedRequest
) : () -> ComicRecordPage {
    override operator fun invoke(): ComicRecordPage {
        return RequestExecutor.requestComicPurchasedList(request)
    }
}
