/*
 * Drives a banner video list whose pager is built once in init. Its VideoBannerDataSource reports
 * back through this view model's TapCallback methods. Every tap stores the item, posts its
 * position and id to positionEvents and sets a pending flag. consumePendingPlay logs one play
 * event for that flag and clears it. getItems reads the banners held in VideoStateCache.
 */
package app.gardarix

import analytics.EventDispatcher
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config3.AppConfigs
import app.storage2.AppInitializer
import app.video.info.VideoContentRVItemInfo
import app.videostate.VideoStateCache
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.MutableLiveData
import recommend.video.TapCallback
import recommend.video.VideoBannerDataSource
import androidx.lifecycle.ViewModel

internal class VideoItemViewModel : ViewModel(),
    TapCallback {

    private val positionLiveData = MutableLiveData<Pair<Int, String?>>()
    val positionEvents: MutableLiveData<Pair<Int, String?>> = positionLiveData

    /* 用于标记是否成功 */
    private val resultLiveData = MutableLiveData<Boolean>()
    val resultEvents: MutableLiveData<Boolean> = resultLiveData

    /**
     * Set by every tap, since this list has no allow switch, and cleared only by
     * consumePendingPlay.
     */
    private var pending = false
    /* 分页数据 */
    internal val pagingFlow: Flow<PagingData<VideoContentRVItemInfo>>
    /* 存储点击结果 */
    private var currentItem: VideoContentRVItemInfo? = null

    /**
     * Built once per view model and cached in viewModelScope; all three sizes come from retryLimit
     * and placeholders are off.
     */
    init {
        pagingFlow = Pager(PagingConfig(
            AppConfigs.instance.retryLimit,
            AppConfigs.instance.retryLimit,
            false,
            AppConfigs.instance.retryLimit
        )) {
            VideoBannerDataSource(this)
        }.flow
            .cachedIn(viewModelScope)
    }

    fun getItems() = VideoStateCache.getInstance().banners

    fun getCurrentId(): String {
        return currentItem?.contentId ?: ""
    }

    private fun trackEvent(ctx: Context, id: String) {

        EventDispatcher.logEventWithParams(ctx,
            AppInitializer.instance.getLocalizedString(30220),
            Bundle().apply {
                putString(AppInitializer.instance.getLocalizedString(30365),
                    id)
            }
        )
    }

    private fun setCurrentItem(position: Int, data: VideoContentRVItemInfo) {
        currentItem = data
        positionLiveData.postValue(Pair(position, data.contentId))
    }

    /* ---实现回调接口--- */
    override fun onLoadComplete(state: Boolean) {
        /* 加载完成后回调 */
        resultLiveData.postValue(state)
    }

    override fun onItemClicked(position: Int, data: VideoContentRVItemInfo) {
        /* 点击内容后回调 */
        pending = true
        setCurrentItem(position, data)
    }

    /**
     * Logs regardless of pending and always returns true.
     */
    fun playVideo(context: FragmentActivity, contentId: String): Boolean {
        trackEvent(context, contentId)
        return true
    }

    fun consumePendingPlay(context: FragmentActivity, contentId: String): Boolean {

        val wasPending = pending
        if (wasPending) {
            trackEvent(context, contentId)
            pending = false
        }

        return wasPending
    }

    /**
     * After this getCurrentId returns empty; the pending flag is left as it was.
     */
    fun clearCurrent() {
        this.currentItem = null
    }
}
