/*
 * Keeps one shared list of fetched articles. fetchItems asks RBRepo for the notice list, appends
 * the result when the response succeeds, and reports success or failure to the callback.
 */
package items

import app.model.Article
import app.net.data.RBRepo

class ItemListStore {
    companion object {
        /**
         * The instance is created eagerly with the companion, so every caller of getInstance
         * shares one list.
         */
        private val INSTANCE = ItemListStore()

        fun getInstance() = ItemListStore.INSTANCE
    }

    private var items = mutableListOf<Article>()

    fun getItems(): MutableList<Article> {
        return this.items
    }

    fun hasItems(): Boolean {
        return items.isNotEmpty()
    }

    suspend fun fetchItems(callback: (Boolean) -> Unit) {
        RBRepo.fetchNoticeList {
            var succeeded = false
            if (it.success) {
                succeeded = true
                val list = it.data ?: mutableListOf()
                // Items are appended, not replaced, so repeated fetches build up. Null data adds
                // nothing but still counts as success.
                items.addAll(list)
            }
            callback(succeeded)
        }
    }
}
