/*
 * Caches the recent browse history from RBRepo, replacing it only when a fetch succeeds, then
 * reports success to the caller.
 */
package app.usertips

import app.bean.ResponseBean
import app.model.Summary
import app.net.data.RBRepo

class RecentBrowseHistoryStore {
    @get:JvmName("itemList")
    var items: List<Summary> = ArrayList<Summary>()
        private set

    /**
     * Casts the stored list to a mutable list rather than copying it.
     */
    fun getItems(): MutableList<Summary> = items as MutableList<Summary>

    suspend fun fetchItems(onResult: (Boolean) -> Unit) {
        RBRepo.fetchRecentBrowseHistory { r: ResponseBean<List<Summary>> ->
            if (r.isSuccess) {
                this.items = r.getData() as MutableList<Summary>
            }
            onResult(r.isSuccess)
        }
    }
}
