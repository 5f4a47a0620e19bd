/*
 * Adapts a BrowseHistoryResponse handler to a plain function type. Invoking it forwards the
 * response and the stored callback to RBRepo.handleResult.
 */
package app.net.data

import app.history.BrowseHistoryResponse
import app.bean.ResponseBean

class BrowseHistoryCallback2(private val callback: (ResponseBean<BrowseHistoryResponse>) -> Unit) : (BrowseHistoryResponse) -> Unit {
    fun onBrowseHistory(response: BrowseHistoryResponse) {
        RBRepo.handleResult(response, callback)
    }

    override fun invoke(response: BrowseHistoryResponse) {
        onBrowseHistory(response)
    }
}
