/*
 * Converts a raw PageResult into a ResponseBean for the wrapped callback via RBRepo.handleResult;
 * invoke just forwards to deliver.
 */
package app.net.data

import app.bean.ResponseBean
import app.model3.PageResult

class VideoPurchasedListCallback(
    private val callback: (ResponseBean<PageResult>) -> Unit,
) : (PageResult) -> Unit {

    fun deliver(result: PageResult) {
        RBRepo.handleResult(result, callback)
    }

    override fun invoke(p1: PageResult) {
        deliver(p1)
    }
}
