/*
 * Converts a raw DetailResponse into a ResponseBean for the wrapped callback via
 * RBRepo.handleResult; invoke just forwards to deliver.
 */
package app.net.data

import app.bean.ResponseBean
import app.model3.DetailResponse

class VideoDetailCallback(
    private val callback: (ResponseBean<DetailResponse>) -> Unit,
) : (DetailResponse) -> Unit {

    fun deliver(response: DetailResponse) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(p1: DetailResponse) {
        deliver(p1)
    }
}
