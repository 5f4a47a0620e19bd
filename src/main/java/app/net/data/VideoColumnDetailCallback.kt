/*
 * Converts a raw PagedResponse into a ResponseBean for the wrapped callback via
 * RBRepo.handleResult; invoke just forwards to deliver.
 */
package app.net.data

import app.bean.ResponseBean
import app.model3.PagedResponse

class VideoColumnDetailCallback(
    private val callback: (ResponseBean<PagedResponse>) -> Unit,
) : (PagedResponse) -> Unit {

    fun deliver(response: PagedResponse) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(p1: PagedResponse) {
        deliver(p1)
    }
}
