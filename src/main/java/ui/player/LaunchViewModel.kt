/*
 * Holds search launch parameters read from an Intent and pages search results for them. readIntent
 * has to run before Paging asks for a source, because the search source is built from the stored
 * index and keyword; until then they are -1 and empty. The source reports back through
 * DataCallback. onData posts the position and content id to positionData, and onResult posts the
 * load outcome to resultData.
 */
package ui.player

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
import app.bookcache.DataCallback
import app.config3.AppConfigs
import app.manga.search.MangaSearchDataSource
import kotlinx.coroutines.flow.Flow
import app.storage2.AppInitializer
import androidx.lifecycle.MutableLiveData
import manga.info.MangaContentRVItemInfo

class LaunchViewModel: ViewModel(), DataCallback<MangaContentRVItemInfo> {

    //data
    private var index = -1
    var title = ""
        private set
    private var keyword = ""
    /**
     * readIntent appends to this without clearing it, so ids from repeated calls accumulate.
     */
    private var ids = arrayListOf<Int>()


    private var selected: MangaContentRVItemInfo? = null
    private val positionLiveData = MutableLiveData<Pair<Int, String>>()
    val positionData: MutableLiveData<Pair<Int, String>> = positionLiveData

    private val resultLiveData = MutableLiveData<Boolean>()
    val resultData: MutableLiveData<Boolean> = resultLiveData

    override fun onResult(result: Boolean) {
        resultLiveData.postValue(result)
    }

    override fun onData(position: Int, data: MangaContentRVItemInfo) {
        setSelected(position,data)
    }

    fun setSelected(position: Int, data: MangaContentRVItemInfo) {
        selected = data
        positionLiveData.postValue(Pair(position,data.contentId))
    }

    //flow
    private var pagingFlow: Flow<PagingData<MangaContentRVItemInfo>>? = null

    /**
     * Returns a separate list, so callers cannot change ids through it.
     */
    fun copyIds(): java.util.ArrayList<Int> {
        return ArrayList<Int>().apply {
            ids.forEach {
                add(it)
            }
        }
    }

    fun readIntent(intent: Intent) {
        // Extras are looked up under localized-string keys; missing ones fall back to -1 or an
        // empty string.
        index = intent.getIntExtra(AppInitializer.getLocalizedString(30454),-1)
        title = intent.getStringExtra(AppInitializer.getLocalizedString(30455)) ?: ""
        keyword = intent.getStringExtra(AppInitializer.getLocalizedString(30396)) ?: ""
        val ids = intent.getIntegerArrayListExtra(AppInitializer.getLocalizedString(30110))
        // A null or empty list leaves ids unchanged.
        if(ids != null && !ids.isEmpty()){
            ids.forEach {
                this.ids.add(it)
            }
        }
    }

    /**
     * Public and unconditional; this class keeps no pending flag, so callers decide when to log.
     */
    fun sendOpenEvent(context: Context, id: String){
        val bundle = Bundle()
        bundle.putString(AppInitializer.getLocalizedString(30364), id)
        EventDispatcher.logEventWithParams(context, AppInitializer.getLocalizedString(30219), bundle)
    }

    /**
     * Each call replaces pagingFlow with a new Pager; the factory reads index and keyword whenever
     * Paging asks for a new source.
     */
    fun createPagingFlow(): Flow<PagingData<MangaContentRVItemInfo>> {
        pagingFlow = Pager(
            PagingConfig(
                pageSize = AppConfigs.instance.batchSize,
                prefetchDistance = AppConfigs.instance.batchSize,
                enablePlaceholders = false,
                initialLoadSize = AppConfigs.instance.batchSize
            ),
            null
        ) { MangaSearchDataSource(this, index,keyword) }.flow
            .cachedIn(viewModelScope)
        return pagingFlow!!
    }





}
