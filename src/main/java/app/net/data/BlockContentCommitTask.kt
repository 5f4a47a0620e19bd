package app.net.data

import app.network.RequestExecutor
import block.BlockContentRequest
import block.BlockDetail
import kotlin.jvm.functions.Function0

/**
 * Defers the call, so each invoke hits RequestExecutor again with the same request.
 */
class BlockContentCommitTask(private val request: BlockContentRequest) : Function0<BlockDetail> {
    override fun invoke(): BlockDetail {
        return RequestExecutor.blockContentCommit(request)
    }
}
