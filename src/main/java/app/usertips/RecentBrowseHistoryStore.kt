package app.usertips

import app.bean.ResponseBean
import app.model.Summary as RecentBrowseHistoryInfo
import app.net.data.RBRepo

class RecentBrowseHistoryStore {
    @get:JvmName("itemList")
    var items: List<RecentBrowseHistoryInfo> = ArrayList<RecentBrowseHistoryInfo>()
        private set

    fun getItems(): MutableList<RecentBrowseHistoryInfo> = items as MutableList<RecentBrowseHistoryInfo>

    suspend fun fetchItems(onResult: (Boolean) -> Unit) {
        RBRepo.fetchLikeList { r: ResponseBean<List<RecentBrowseHistoryInfo>> ->
            if (r.isSuccess) {
                // The list is replaced only on success; a failed fetch keeps the previous items,
                // and the callback still runs.
                this.items = r.getData() as MutableList<RecentBrowseHistoryInfo>
            }
            onResult(r.isSuccess)
        }
    }
}
