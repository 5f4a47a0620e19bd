/*
 * Acts as a BlockResponse consumer: invoke forwards to deliver, which hands the value and the
 * wrapped callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import app.blocklist.BlockResponse

class BlockDetailCallback(
    private val callback: (ResponseBean<BlockResponse>) -> Unit
) : (BlockResponse) -> Unit {
    override operator fun invoke(p1: BlockResponse) {
        deliver(p1)
    }

    fun deliver(value: BlockResponse) {
        RBRepo.handleResult(value, callback)
    }
}
