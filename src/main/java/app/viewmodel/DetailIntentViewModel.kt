/*
 * Holds the parameters of a detail screen opened by an Intent and pages search results for them.
 * readIntent must run before loadPagingFlow: it stores the item index, title and content id and
 * appends any selected indexes. The paging source factory then reads itemIndex and contentId
 * whenever Paging creates a VideoSearchDataSource. Taps only select the item and post its position
 * and content id; there is no pending-open flag, and openContent logs the analytics event
 * directly.
 */
package app.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.lifecycle.MutableLiveData
import app.config3.AppConfigs
import app.storage2.AppInitializer
import app.video.info.VideoContentRVItemInfo
import app.video.recommend.VideoBannerCallback
import app.video.search.VideoSearchDataSource
import analytics.EventDispatcher
import kotlinx.coroutines.flow.Flow

class DetailIntentViewModel : ViewModel(), VideoBannerCallback {
    private val positionData = MutableLiveData<Pair<Int, String>>()

    val position = positionData

    private val loadingData = MutableLiveData<Boolean>()
    val loading = loadingData

    /**
     * Stays -1 when the intent carries no index extra.
     */
    private var itemIndex = -1
    private var contentId: String = ""
    private val selectedIndexList = arrayListOf<Int>()

    // Returns a copy so callers cannot modify the stored indexes
    val selectedIndexes: ArrayList<Int>
        get() {
            val list = arrayListOf<Int>()
            selectedIndexList.forEach {
                list.add(it)
            }
            return list
        }
    var intentTitle: String = ""

    var pagingFlow: Flow<PagingData<VideoContentRVItemInfo>>? = null
    private var selectedItem: VideoContentRVItemInfo? = null

    override fun onResult(result: Boolean) {
        loadingData.postValue(result)
    }

    override fun onItemTap(position: Int, data: VideoContentRVItemInfo) {
        selectItem(position, data)
    }

    fun readIntent(intent: Intent) {
        itemIndex = intent.getIntExtra(
                AppInitializer.getLocalizedString(30454),
                -1
        )
        intentTitle = intent.getStringExtra(
                AppInitializer.getLocalizedString(30455)
        ) ?: ""
        contentId = intent.getStringExtra(
                AppInitializer.getLocalizedString(30396)
        ) ?: ""
        // Indexes are appended rather than replaced, so a second readIntent duplicates them. A
        // missing or empty extra leaves the list unchanged.
        intent.getIntegerArrayListExtra(
                AppInitializer.getLocalizedString(30110)
        )?.let {
            if (it.isNotEmpty()) {
                it.forEach { i ->
                    selectedIndexList.add(i)
                }
            }
        }
    }

    fun loadPagingFlow(): Flow<PagingData<VideoContentRVItemInfo>> {
        // The factory reads the fields at call time, so a later readIntent affects sources created
        // by later refreshes.
        val pager = Pager(
                PagingConfig(
                        AppConfigs.getInstance().searchPageSize,
                        AppConfigs.getInstance().searchPageSize,
                        false,
                        AppConfigs.getInstance().searchPageSize
                ),
                pagingSourceFactory = { VideoSearchDataSource(this, itemIndex, contentId) }
        )
        // Cached in viewModelScope so re-collection reuses loaded pages; each call replaces the
        // stored flow.
        val pagingFlow = pager.flow.cachedIn(viewModelScope)
        this.pagingFlow = pagingFlow
        return pagingFlow
    }

    fun selectItem(position: Int, data: VideoContentRVItemInfo) {
        selectedItem = data
        positionData.postValue(Pair(position, data.contentId))
    }

    /**
     * Logs the open event unconditionally, with the id under the same key the other view models
     * use.
     */
    fun openContent(context: Context, id: String) {
        val bundle = Bundle().also {
            it.putString(
                    AppInitializer.getLocalizedString(30365),
                    id
            )
        }
        EventDispatcher.logEventWithParams(context, AppInitializer.getLocalizedString(30220), bundle)
    }

}

private val AppConfigs.searchPageSize get() = batchSize
