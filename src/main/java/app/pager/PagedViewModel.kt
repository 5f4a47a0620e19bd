/*
 * Keeps a column's content and hands it out four items at a time, rotating through a linked cache
 * that is filled from the content on first use. setData resets both the cache and the cursor, so
 * the next getItems starts again from the first item.
 */
package app.pager

import androidx.lifecycle.ViewModel
import collections.LinkedQueue
import collections.Node
import manga.info.MangaColumnInfo
import manga.info.MangaContentRVItemInfo

class PagedViewModel : ViewModel() {

    @JvmField var data: MangaColumnInfo? = null

    fun setData(value: MangaColumnInfo) {
        data = value
        cache.clear()
        cursor = null
    }

    fun getData(): MangaColumnInfo = data ?: throw IllegalArgumentException()

    var cursor: Node<MangaContentRVItemInfo>? = null
    val cache = LinkedQueue<MangaContentRVItemInfo>()

    fun getItems(): List<MangaContentRVItemInfo> {
        val realItems = data?.content ?: mutableListOf()

        // STEP 1: Load cache once (first access)
        if (cache.getSize() == 0 && realItems.isNotEmpty()) {
            for (i in realItems.indices) {
                cache.add(realItems[i])
            }
        }

        // With four items or fewer, the full content list is returned and the cursor is untouched.
        if (cache.getSize() <= 4) return realItems

        val result = mutableListOf<MangaContentRVItemInfo>()

        // STEP 2: initialize current if null
        if (cursor == null) {
            cursor = cache.getHead()
        }

        // STEP 3: pick 4 items
        repeat(4) {
            // add current
            cursor?.getData()?.let { result.add(it) }

            // STEP 4: advance
            cursor = when {
                // When the cursor has no next node, it goes back to the cache head. With six items
                // A to F, the first call returns A B C D and leaves the cursor on E; the next
                // returns E F A B.
                cursor?.hasNext() == true -> cursor?.getNext()
                else -> cache.getHead()   // wrap around
            }
        }
        return result // return resulting sub-list
    }
}
