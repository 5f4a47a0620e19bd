/*
 * Adapts a caller's ResponseBean callback into a browse-history consumer by handing each result
 * and that callback to RBRepo.handleResult.
 */
package app.net.data

import app.history.BrowseHistoryResponse
import app.bean.ResponseBean
import kotlin.Function1

class ComicBrowseHistoryCallback internal constructor(
    private val callback: Function1<ResponseBean<BrowseHistoryResponse>, Unit>
) : Function1<BrowseHistoryResponse, Unit> {
    fun deliver(result: BrowseHistoryResponse) {
        RBRepo.handleResult(result, callback)
    }

    /**
     * Takes the same path as deliver.
     */
    override fun invoke(p1: BrowseHistoryResponse) {
        deliver(p1)
    }
}
