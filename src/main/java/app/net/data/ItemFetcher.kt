package app.net.data

import app.model3.ItemParams as ItemRequest
import app.model3.ItemResponse
import app.network.RequestExecutor

/**
 * The result may be null, so callers must handle a missing response.
 */
class ItemFetcher(
    private val request: ItemRequest
) : () -> ItemResponse? {
    override operator fun invoke(): ItemResponse? {
        return RequestExecutor.requestItem(request)
    }
}
