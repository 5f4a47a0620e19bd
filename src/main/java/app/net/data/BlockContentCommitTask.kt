package app.net.data

import app.network.RequestExecutor
import app.blocklist.BlockParams as BlockContentRequest
import app.blocklist.BlockResponse as BlockDetail
import kotlin.Function0

/**
 * Defers the call, so each invoke hits RequestExecutor again with the same request.
 */
class BlockContentCommitTask(private val request: BlockContentRequest) : Function0<BlockDetail> {
    override fun invoke(): BlockDetail {
        return RequestExecutor.blockContentCommit(request)
    }
}
