/*
 * Backs a channel screen that pages recommended videos and tracks the picked item. loadPagingFlow
 * builds a Pager whose source reports load results through onResult into loading. Taps arrive via
 * onItemTap, which records the item, posts its position and content id, and arms a one-shot open
 * flag. openPendingContent consumes that flag, while openContent launches regardless; launching
 * means logging an analytics event carrying the content id.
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
import app.base.BaseViewModel
import androidx.lifecycle.MutableLiveData
import app.config3.AppConfigs
import app.storage2.AppInitializer
import app.video.info.VideoContentRVItemInfo
import app.video.recommend.VideoBannerCallback
import app.video.recommend.VideoRecommendDataSource
import analytics.EventDispatcher
import kotlinx.coroutines.flow.Flow

class ChannelViewModel : BaseViewModel(), VideoBannerCallback {

    private val positionData = MutableLiveData<Pair<Int, String>>()
    val position = positionData
    private var selectedItem: VideoContentRVItemInfo? = null
    /**
     * Set only by onItemTap, so a direct selectItem call never arms an open.
     */
    private var pendingOpen = false
    private var pagingFlow: Flow<PagingData<VideoContentRVItemInfo>>? = null
    val selectedId get() = selectedItem?.contentId ?: ""
    private val loadingData = MutableLiveData<Boolean>()
    val loading = loadingData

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
        // Read before clearing so the result says whether this call launched.
        val pending = pendingOpen
        if (pending) {
            launchContent(context, contentId)
            pendingOpen = false
        }
        return pending
    }

    fun loadPagingFlow(id: String): Flow<PagingData<VideoContentRVItemInfo>> {
        // PagingConfig arguments are page size, prefetch distance, placeholders off and initial
        // load size, all the configured batch size.
        val pager = Pager(
                PagingConfig(
                        AppConfigs.getInstance().pageSize,
                        AppConfigs.getInstance().pageSize,
                        false,
                        AppConfigs.getInstance().pageSize
                ),
                pagingSourceFactory = { VideoRecommendDataSource(this, id) }
        )
        // cachedIn keeps loaded pages alive in viewModelScope across re-collection; each call
        // builds a new Pager and replaces the stored flow.
        val pagingFlow = pager.flow.cachedIn(viewModelScope)
        this.pagingFlow = pagingFlow
        return pagingFlow
    }

    fun selectItem(position: Int, data: VideoContentRVItemInfo) {
        selectedItem = data
        this@ChannelViewModel.position.postValue(Pair(position, data.contentId))
    }

}

/**
 * Private, so each file declares its own copy.
 */
private val AppConfigs.pageSize get() = batchSize
