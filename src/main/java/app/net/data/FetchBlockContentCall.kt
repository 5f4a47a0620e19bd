package app.net.data

import app.network.RequestExecutor
import block.BlockListResponse
import block.TemplatePopup

/**
 * The request is a TemplatePopup; each invoke fetches the block list again.
 */
class FetchBlockContentCall(private val request: TemplatePopup) : () -> BlockListResponse {
    override fun invoke(): BlockListResponse {
        return RequestExecutor.fetchListOfBlockContent(request)
    }
}
