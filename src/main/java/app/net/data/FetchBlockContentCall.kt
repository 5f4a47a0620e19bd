package app.net.data

import app.network.RequestExecutor
import app.blocklist.BlockListResponse
import app.blocklist.BlockListParams as TemplatePopup

/**
 * The request is a TemplatePopup; each invoke fetches the block list again.
 */
class FetchBlockContentCall(private val request: TemplatePopup) : () -> BlockListResponse {
    override fun invoke(): BlockListResponse {
        return RequestExecutor.fetchListOfBlockContent(request)
    }
}
