/*
 * Loads a series' episodes from BookCache on the ViewModel's scope and keeps only those after the
 * first nine. It points each kept item's tap callback at this ViewModel and posts the list. A tap
 * is forwarded as its position and content id.
 */
package app.manga.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import manga.info.MangaContentRVItemInfo
import app.bookcache.BookCache
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

class MangaSeriesViewModel : ViewModel() {
    private val listSource = MutableLiveData<List<MangaContentRVItemInfo>>()
    val listLiveData: MutableLiveData<List<MangaContentRVItemInfo>> = listSource
    private val pickSource = MutableLiveData<Pair<Int, String>>()
    val pickLiveData: MutableLiveData<Pair<Int, String>> = pickSource

    fun loadSeries(seriesId: Long) {
        viewModelScope.launch {
            val episodes = BookCache.getInstance().getEpisodesById(seriesId)
            val items = mutableListOf<MangaContentRVItemInfo>()
            // A null or empty result also posts an empty list, so observers always get a value.
            if (!episodes.isNullOrEmpty()) {
                // Only the entries after the first nine are listed
                if (episodes.size > 9) {
                    // With 12 episodes, this takes indices 9 through 11, which is three items;
                    // with nine or fewer, the list stays empty.
                    items.addAll(episodes.slice(9.rangeTo(episodes.lastIndex)))
                }
                // Replaces the cached items' callbacks, so taps report here instead of wherever
                // they pointed before.
                items.forEach { it.onPicked = { pos, data -> onManga3ContentRV(pos, data) } }
                listSource.postValue(items)
            } else {
                listSource.postValue(items)
            }
        }
    }

    private fun onManga3ContentRV(position: Int, data: MangaContentRVItemInfo) {
        pickSource.postValue(position to data.contentId)
    }
}
