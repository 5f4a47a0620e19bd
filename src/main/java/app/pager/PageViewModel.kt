/*
 * Holds the Record for a page and splits that record's BookCache episode list into its first nine
 * items and the rest. setData, or the public data field, must be set first, because every other
 * method reads the id through getData, which throws when nothing is set.
 */
package app.pager

import androidx.lifecycle.ViewModel
import app.bookcache.BookCache
import app.model.Record
import manga.info.MangaContentRVItemInfo

class PageViewModel : ViewModel() {

        @JvmField var data: Record? = null

        fun getData(): Record {
            return data ?: throw IllegalArgumentException()
        }

        fun setData(data: Record) {
            this.data = data
        }

        fun getFirstPageItems(): List<MangaContentRVItemInfo> {
            val entryId = getData().id
            val list = BookCache.getInstance().getEpisodesById(entryId)
            val result = mutableListOf<MangaContentRVItemInfo>()
            if (null != list && list.size > 0) {
                val resultList =
                    if (list.size > 9) list.take(9) else list
                result.addAll(resultList)
            }
            return result
        }

        fun getItemCount(): Int {
            val entryId = getData().id
            val list = BookCache.getInstance().getEpisodesById(entryId)
            // Counts the whole list, not only the first nine; a missing list counts as 0.
            return list?.size ?: 0
        }

        fun getRemainingItems(): List<MangaContentRVItemInfo> {
            val entryId = getData().id
            val list = BookCache.getInstance().getEpisodesById(entryId)
            val result = mutableListOf<MangaContentRVItemInfo>()
            if (null != list && list.size > 0 && list.size > 9) {
                val resultList = list.slice(9..list.lastIndex)
                result.addAll(resultList)
            }
            return result
        }
}
