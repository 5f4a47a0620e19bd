package app.net.data

import app.bean.ResponseBean
import app.blocklist.BlockResponse as BlockDetail

/**
 * Hands each block detail and the wrapped callback to RBRepo.handleResult.
 */
class BlockDetailCallback(
    private val callback: (ResponseBean<BlockDetail>) -> Unit
) : (BlockDetail) -> Unit {
    override operator fun invoke(p1: BlockDetail) {
        deliver(p1)
    }

    fun deliver(value: BlockDetail) {
        RBRepo.handleResult(value, callback)
    }
}
