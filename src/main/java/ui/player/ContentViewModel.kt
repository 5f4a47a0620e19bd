/*
 * Holds the selection and paging state for a banner content list and reports opened items to
 * analytics. The paging source is built with this view model as its DataCallback. onData records
 * the position and content id in positionData and arms pendingPlay, while onResult forwards a load
 * outcome to resultData. A later playIfPending call logs one open event and clears the flag, so
 * repeated calls log nothing until the next onData.
 */
package ui.player

import analytics.EventDispatcher
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.bookcache.BookCache
import app.bookcache.DataCallback
import app.config3.AppConfigs
import datasource.MangaBannerFragDataSource2
import app.roam.state.RoamBannerItemState
import app.storage2.AppInitializer
import androidx.lifecycle.MutableLiveData
import manga.info.MangaContentRVItemInfo
import androidx.lifecycle.ViewModel

class ContentViewModel: ViewModel(), DataCallback<MangaContentRVItemInfo> {
    override fun onResult(result: Boolean) {
        // postValue lets the callback arrive off the main thread; observers see only the latest
        // posted value.
        resultLiveData.postValue(result)
    }

    fun refresh() {

    }

    override fun onData(position: Int, data: MangaContentRVItemInfo) {
        pendingPlay = true
        setSelected(position,data)
    }

    /**
     * Public, so a caller can change the selection without arming pendingPlay.
     */
    fun setSelected(position: Int, data: MangaContentRVItemInfo) {
        content = data
        positionLiveData.postValue(Pair(position,data.contentId))
    }

    fun getPlaylist(): List<RoamBannerItemState>{
        return BookCache.sharedInstance.getBanners()
    }

    private fun sendOpenEvent(context: Context,id: String){
        // Skips empty ids and ids equal to one localized string, so those produce no event.
        if(!TextUtils.isEmpty(id) &&
            !TextUtils.equals(
                AppInitializer.getLocalizedString(30487),id)){
            val bundle = Bundle()
            bundle.putString(AppInitializer.getLocalizedString(30364),id)
            EventDispatcher.logEventWithParams(context, AppInitializer.getLocalizedString(30219),bundle)
        }
    }

    /**
     * Empty string when nothing is selected, e.g. after clearSelection.
     */
    fun getContentId() = content?.contentId ?: ""

    fun isPlayable(context: FragmentActivity,contentId: String): Boolean {
        return true
    }

    fun playIfPending(context: FragmentActivity, contentId: String): Boolean {
        // The flag is read before it is cleared, so the return value tells whether this call sent
        // the event.
        val pending = pendingPlay
        if(pending){
            sendOpenEvent(context,contentId)
            pendingPlay = false
        }
        return pending
    }



    private val positionLiveData = MutableLiveData<Pair<Int, String>>()
    val positionData: MutableLiveData<Pair<Int, String>> = positionLiveData

    /**
     * This first instance is not handed to the Pager, which builds its own sources through the
     * factory below.
     */
    var repository = MangaBannerFragDataSource2(this)
    /**
     * Page size, prefetch distance and initial load all equal the configured batch size; cachedIn
     * keeps loaded pages for new collectors while viewModelScope is active.
     */
    val pagingFlow = Pager(
        // Configure how data is loaded by passing additional properties to
        // PagingConfig, such as prefetchDistance.
        PagingConfig(
            pageSize = AppConfigs.instance.batchSize,
            prefetchDistance = AppConfigs.instance.batchSize,
            enablePlaceholders = false,
            initialLoadSize = AppConfigs.instance.batchSize
        )
    ) {
        // Each call builds a new source, as Paging does not accept a used one, and keeps it in
        // repository.
        MangaBannerFragDataSource2(this@ContentViewModel).also { repository = it }
    }.flow
        .cachedIn(viewModelScope)


    private var content: MangaContentRVItemInfo? = null
    private val resultLiveData = MutableLiveData<Boolean>()
    val resultData: MutableLiveData<Boolean> = resultLiveData
    private var pendingPlay = false

    fun clearSelection() {
        content = null
    }
}
