/*
 * Holds ad info for a game list; getData throws until setData runs, while getFilteredItems returns
 * an empty list instead.
 */
package app.pager

import androidx.lifecycle.ViewModel
import manga.info.MangaAdInfo
import manga.info.MangaGameInfo

class GameListViewModel : ViewModel() {

    @JvmField var data: MangaAdInfo? = null
    fun setData(value: MangaAdInfo) {
        data = value
    }

    fun getData(): MangaAdInfo = data ?: throw IllegalArgumentException()

    fun getFilteredItems(): List<MangaGameInfo> {
        val adInfo = data ?: return mutableListOf()
        // Keeps only the content entries that are MangaGameInfo, in their original order.
        return adInfo.content
            .filterIsInstance<MangaGameInfo>()
    }
}
