/*
 * Tracks the selected item and builds paged content for a given id, logging open events to
 * analytics. createPagingFlow makes a Pager whose source gets this view model as its DataCallback,
 * so loaded data reaches onData and load outcomes reach onResult. onData posts the position and
 * content id to positionData and arms pendingPlay. playIfPending then logs one event, while play
 * logs one on every call.
 */
package ui.player

import analytics.EventDispatcher
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.bookcache.DataCallback
import app.config3.AppConfigs
import datasource.MangaNormalFragDataSource2
import kotlinx.coroutines.flow.Flow
import app.storage2.AppInitializer
import androidx.lifecycle.MutableLiveData
import manga.info.MangaContentRVItemInfo
import androidx.lifecycle.ViewModel

class DetailViewModel : ViewModel(), DataCallback<MangaContentRVItemInfo> {
    /**
     * Posting lets the source call back from a background thread.
     */
    override fun onResult(result: Boolean) { resultLiveData.postValue(result) }

    /**
     * Setting pendingPlay makes the next playIfPending log one event.
     */
    override fun onData(position: Int, data: MangaContentRVItemInfo) {
        pendingPlay = true
        setSelected(position,data)
    }

    /**
     * Private, so the selection changes only through onData, which also arms pendingPlay.
     */
    private fun setSelected(
        position: Int,
        data: MangaContentRVItemInfo
    ) {
        selected = data
        positionData.postValue(Pair(position,data.contentId))
    }

    fun createPagingFlow(id: String): Flow<PagingData<MangaContentRVItemInfo>> {
        // Every call builds a new Pager with a fresh MangaNormalFragDataSource2 for id. The stored flow
        // is then replaced.
        val pager = Pager(
            PagingConfig(
                pageSize = AppConfigs.instance.batchSize,
                prefetchDistance = AppConfigs.instance.batchSize,
                enablePlaceholders = false,
                initialLoadSize = AppConfigs.instance.batchSize
            ),
            null
        ) { MangaNormalFragDataSource2(this, id) }.flow
            .cachedIn(viewModelScope)
        // Only the latest flow is stored; the non-null assertion below holds because it was just
        // assigned.
        flow = pager
        return flow!!
    }

    //ui data
    private val positionLiveData = MutableLiveData<Pair<Int, String>>()
    val positionData: MutableLiveData<Pair<Int, String>> = positionLiveData

    private val resultLiveData = MutableLiveData<Boolean>()
    val resultData: MutableLiveData<Boolean> = resultLiveData
    private var pendingPlay = false

    private var flow: Flow<PagingData<MangaContentRVItemInfo>>? = null

    private var selected: MangaContentRVItemInfo? = null




    fun getContentId(): String {
        // Empty string until onData has selected an item.
        return selected?.contentId ?: ""
    }


    fun playIfPending(context: FragmentActivity, contentId: String): Boolean {
        // Captured before the reset, so the caller learns whether this call sent the event.
        val pending = pendingPlay
        if(pending){
            sendOpenEvent(context,contentId)
            pendingPlay = false
        }

        return pending
    }

    /**
     * Unlike playIfPending, this ignores pendingPlay and leaves it as it was.
     */
    fun play(context: FragmentActivity, contentId: String): Boolean {
        sendOpenEvent(context,contentId)
        return true
    }


    /**
     * Unlike the ContentViewModel version, no id is filtered, so an empty id is logged too.
     */
    private fun sendOpenEvent(context: Context, id: String){
        val bundle = Bundle()
        bundle.putString(AppInitializer.getLocalizedString(30364), id)
        EventDispatcher.logEventWithParams(context, AppInitializer.getLocalizedString(30219), bundle)
    }

}
