/*
 * Wraps block parameters as a no-argument function whose every invoke passes them to
 * RequestExecutor.blockContentCommit, returning its response.
 */
package app.net.data

import app.network.RequestExecutor
import app.blocklist.BlockParams
import app.blocklist.BlockResponse
import kotlin.Function0

class BlockContentCommitTask(private val request: BlockParams) : Function0<BlockResponse> {
    override fun invoke(): BlockResponse {
        return RequestExecutor.blockContentCommit(request)
    }
}
