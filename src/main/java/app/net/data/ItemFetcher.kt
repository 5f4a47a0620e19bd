/*
 * Each call sends the stored ItemParams via RequestExecutor.requestItem; the result may be null.
 */
package app.net.data

import app.model3.ItemParams
import app.model3.ItemResponse
import app.network.RequestExecutor

class ItemFetcher(
    private val request: ItemParams
) : () -> ItemResponse? {
    override operator fun invoke(): ItemResponse? {
        return RequestExecutor.requestItem(request)
    }
}
