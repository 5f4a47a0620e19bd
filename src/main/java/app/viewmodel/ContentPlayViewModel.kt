/*
 * Pages banner videos for a playback screen and tracks the picked item. pagingFlow is built once
 * at construction and cached in viewModelScope, so every collector shares one stream. Taps record
 * the item, post its position and content id, and arm a one-shot flag that openPendingContent
 * consumes; openContent launches unconditionally. items reads the banner list from
 * VideoCacheManager on every access instead of holding its own.
 */
package app.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.config3.AppConfigs
import app.roam.state.RoamBannerItemState
import app.storage2.AppInitializer
import app.video.VideoCacheManager
import app.video.info.VideoContentRVItemInfo
import app.video.recommend.VideoBannerCallback
import app.video.recommend.VideoBannerFragDataSource2
import analytics.EventDispatcher
import kotlinx.coroutines.flow.Flow

class ContentPlayViewModel : ViewModel(), VideoBannerCallback {

    private val positionData = MutableLiveData<Pair<Int, String>>()
    val position = positionData
    val pagingFlow: Flow<PagingData<VideoContentRVItemInfo>> = Pager(
            PagingConfig(
                    AppConfigs.getInstance().pageSize,
                    AppConfigs.getInstance().pageSize,
                    false,
                    AppConfigs.getInstance().pageSize
            ),
            pagingSourceFactory = { VideoBannerFragDataSource2(this) }
    ).flow.cachedIn(viewModelScope)
    private val loadingData = MutableLiveData<Boolean>()
    val loading = loadingData
    val items: MutableList<RoamBannerItemState> get() = VideoCacheManager.getInstance().banners

    private var selectedItem: VideoContentRVItemInfo? = null
    /**
     * Armed only by onItemTap and cleared once openPendingContent launches.
     */
    private var pendingOpen = false

    /**
     * Empty string when nothing is selected, including after clearSelection.
     */
    val selectedId get() = selectedItem?.contentId ?: ""

    override fun onResult(result: Boolean) {
        loadingData.postValue(result)
    }

    override fun onItemTap(position: Int, data: VideoContentRVItemInfo) {
        pendingOpen = true
        selectItem(position, data)
    }

    private fun launchContent(context: Context, id: String) {
        val bundle = Bundle().also {
            it.putString(
                    AppInitializer.getLocalizedString(30365),
                    id
            )
        }
        EventDispatcher.logEventWithParams(context, AppInitializer.getLocalizedString(30220), bundle)
    }

    fun openContent(context: FragmentActivity, contentId: String): Boolean {
        launchContent(context, contentId)
        return true
    }

    fun openPendingContent(context: FragmentActivity, contentId: String): Boolean {
        // Captured before clearing so the return tells the caller whether a launch happened.
        val pending = pendingOpen
        if (pending) {
            launchContent(context, contentId)
            pendingOpen = false
        }
        return pending
    }

    fun clearSelection() {
        selectedItem = null
    }

    fun selectItem(position: Int, data: VideoContentRVItemInfo) {
        selectedItem = data
        this@ContentPlayViewModel.position.postValue(Pair(position, data.contentId))
    }

}

private val AppConfigs.pageSize get() = batchSize
