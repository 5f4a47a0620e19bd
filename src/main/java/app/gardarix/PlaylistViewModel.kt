/*
 * Backs a paged video list opened from an intent. readIntent copies the position, source, content
 * id and an id list from the extras. buildPagingFlow then builds a pager whose data source gets
 * this view model as its TapCallback, together with that position and content id. The source
 * reports results and taps back through onLoadComplete and onItemClicked, which post to
 * resultEvents and positionEvents. Call readIntent before buildPagingFlow so the data source sees
 * the intent values.
 */
package app.gardarix

import analytics.EventDispatcher
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config3.AppConfigs
import app.storage2.AppInitializer
import app.video.info.VideoContentRVItemInfo
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.MutableLiveData
import recommend.video.TapCallback
import gardarix.search.VIPZVideoSearchDataSource

internal class PlaylistViewModel : ViewModel(),
    TapCallback {

    /* 分页加载数据源 */
    private var pagingFlow: Flow<PagingData<VideoContentRVItemInfo>>? = null
    /* 点击对象 */
    private var currentItem: VideoContentRVItemInfo? = null

    /**
     * postValue lets taps arrive from any thread; observers may see only the latest pair when
     * several are posted quickly.
     */
    private val positionLiveData = MutableLiveData<Pair<Int, String?>>()
    val positionEvents: MutableLiveData<Pair<Int, String?>> = positionLiveData

    /* 用于标记是否成功 */
    private val resultLiveData = MutableLiveData<Boolean>()
    val resultEvents: MutableLiveData<Boolean> = resultLiveData

    /* 外部数据 */
    private var position: Int = -1
    private var contentId: String = ""
    private var idList: ArrayList<Int> = ArrayList()
    var source: String = ""
        private set

    private fun updateCurrent(position: Int, data: VideoContentRVItemInfo) {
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
        updateCurrent(position, data)
    }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    fun getIdList(): ArrayList<Int> = ArrayList<Int>().apply {
        idList.forEach {
            add(it)
        }
    }

    /**
     * Missing extras fall back to -1 for position and to empty strings for source and content id.
     */
    fun readIntent(intent: Intent) {
        position = intent.getIntExtra(AppInitializer.instance.getLocalizedString(
            30454), -1)
        source = intent.getStringExtra(AppInitializer.instance.getLocalizedString(
            30455)) ?: ""
        contentId = intent.getStringExtra(AppInitializer.instance.getLocalizedString(
            30396)) ?: ""
        val list: List<Int>? = intent
            .getIntegerArrayListExtra(AppInitializer.instance.getLocalizedString(
                30110))

        // Ids are appended to whatever idList already holds, so a second call adds them again.
        if (list != null && list.isNotEmpty()) {
            list.forEach {
                idList.add(it)
            }
        }
    }

    fun buildPagingFlow(): Flow<PagingData<VideoContentRVItemInfo>> {

        // PagingConfig takes page size, prefetch distance, placeholders and initial load size in
        // that order; all sizes come from batchSize and placeholders are off.
        val pager = Pager(PagingConfig(
            AppConfigs.instance.batchSize,
            AppConfigs.instance.batchSize,
            false,
            AppConfigs.instance.batchSize
        )) {
            VIPZVideoSearchDataSource(this, position,
                contentId)
        }
        // cachedIn keeps loaded pages until the view model is cleared; each call builds a new
        // pager and replaces the stored flow.
        pagingFlow = pager.flow
            .cachedIn(viewModelScope)

        return pagingFlow!!
    }

    /**
     * Logs one analytics event whose only parameter is the given id.
     */
    fun logEvent(context: Context, id: String) {
        EventDispatcher.logEventWithParams(context,
            AppInitializer.instance.getLocalizedString(30220),
            Bundle().apply {
                putString(AppInitializer.instance.getLocalizedString(30365),
                    id)
            }
        )
    }
}
