/*
 * Acts as a ComicRecordPage consumer: invoke forwards to deliver, which hands the page and the
 * wrapped callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.remote.ComicRecordPage

class ComicPurchasedCallback(
    private val callback: (ResponseBean<ComicRecordPage>) -> Unit
) : (ComicRecordPage) -> Unit {
    override operator fun invoke(p1: ComicRecordPage) {
        deliver(p1)
    }

    fun deliver(value: ComicRecordPage) {
        RBRepo.handleResult(value, callback)
    }
}
