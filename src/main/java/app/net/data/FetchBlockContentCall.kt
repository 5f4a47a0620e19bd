package app.net.data

import app.network.RequestExecutor
import app.blocklist.BlockListResponse
import app.blocklist.BlockListParams

/**
 * The request is a BlockListParams; each invoke fetches the block list again.
 */
class FetchBlockContentCall(private val request: BlockListParams) : () -> BlockListResponse {
    override fun invoke(): BlockListResponse {
        return RequestExecutor.fetchListOfBlockContent(request)
    }
}
