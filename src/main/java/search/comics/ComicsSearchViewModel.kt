/*
 * Runs a comics search tab. initTab sets the tab type, key and device language, and each
 * VideoSearchPagingSource the Pager creates receives this view model and those current values, so
 * initTab should run before the flow is collected. initTopContent loads top content through the
 * inherited repository and publishes its loading state. The click methods forward to inherited
 * report calls with fixed codes.
 */
package search.comics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.config3.AppConfigs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import search.model.SearchContentItem
import paging.VideoSearchPagingSource
import search.viewmodel.SearchViewModel
import java.util.Locale

class ComicsSearchViewModel() : SearchViewModel() {


    private var tabType =0
    /**
     * Becomes true once createPagingFlow is called, and isLoading returns it.
     */
    private var loading = false
    private val loadingData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = loadingData

    private val emptyData = MutableLiveData<Boolean>()
    val emptyLiveData: LiveData<Boolean> = emptyData

    private var tabKey = ""
    private var language = ""
    fun initTab( tabType: Int,key: String) {
        this.tabType = tabType
        this.tabKey = key
        language = Locale.getDefault().language ?: ""
    }

    fun initTopContent(c:Int) {
        viewModelScope.launch {
            // Top-search clicks go to topSearchClick. Only tab 1 publishes its loading state to
            // loadingLiveData.
            repository.loadTab( c, {type, bean -> topSearchClick(type, bean) }) {
                if(c == 1){
                    loadingData.postValue(it)
                }
            }
        }
    }

    fun isLoading(): Boolean {
        return  loading
    }
    fun showEmpty(){
        emptyData.postValue(true)
    }
    fun createPagingFlow(): Flow<PagingData<SearchContentItem>> {
        loading = true
        val configs = AppConfigs.instance
        // Page size, prefetch distance and initial load size all use the configured batch size.
        // The first load therefore fetches one batch rather than Paging's default of three pages.
        return Pager(
            config = PagingConfig(pageSize = configs.batchSize, prefetchDistance = configs.batchSize, enablePlaceholders  = false, initialLoadSize  = configs.batchSize),
            pagingSourceFactory = { VideoSearchPagingSource(this, tabType, tabKey, language) },
            initialKey = null
        ).flow
    }

    fun searchContent(contentId: String) {
        reportSearchContentClick( tabKey,language,0,contentId)
    }

    fun searchTag(tagId: Int) {
        reportSearchTagClick(1,tagId)
    }

}
