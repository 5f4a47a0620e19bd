/*
 * Adapts a ResponseBean callback into a BlockListResponse consumer; invoke and the nullable
 * dispatch both hand the response to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.blocklist.BlockListResponse

class ResultForwarder4(private val callback: (ResponseBean<BlockListResponse>) -> Unit) : (BlockListResponse) -> Unit {
    override fun invoke(response: BlockListResponse) {
        dispatch(response)
    }

    fun dispatch(response: BlockListResponse?) {
        RBRepo.handleResult(response, callback)
    }
}
