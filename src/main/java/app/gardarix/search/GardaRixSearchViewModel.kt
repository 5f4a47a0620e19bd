/*
 * Holds one search context (tab, key and language), builds a paged result flow over
 * VideoSearchPagingSource from it, exposes loading and refresh flags as LiveData, and forwards
 * clicks to inherited reporting methods. Call configure before searchPaging; otherwise each search
 * uses tab 3, an empty key and an empty language.
 */
package app.gardarix.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import search.model.SearchContentItem
import app.config3.AppConfigs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import paging.VideoSearchPagingSource
import search.viewmodel.SearchViewModel
import java.util.Locale

class GardaRixSearchViewModel : SearchViewModel() {

    /**
     * Only searchPaging sets this to true, and nothing in this class resets it; isSearching
     * returns it.
     */
    var searchRequested = false
    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData
    private val refreshData = MutableLiveData<Boolean>()
    val refresh: LiveData<Boolean> = refreshData

    private var tabType = 3
    private var key = ""
    private var language = ""

    fun isSearching(): Boolean = searchRequested

    fun configure(tabType: Int, key: String) {
        this.tabType = tabType
        this.key = key
        // The language is read once here, so a locale change takes effect only at the next
        // configure call.
        this.language = Locale.getDefault().language ?: ""
    }

    fun initTopContent(tabIndex: Int) {
        viewModelScope.launch {
            // The inherited repository receives topSearchClick as a callback, and its progress
            // Boolean is posted so loading can be updated from any thread.
            repository.loadTab(tabIndex, ::topSearchClick) {
                loadingData.postValue(it)
            }
        }
    }

    fun triggerRefresh() {
        // Only true is ever posted here, so observers must treat each emission as a new refresh
        // request.
        refreshData.postValue(true)
    }

    fun searchPaging(): Flow<PagingData<SearchContentItem>> {
        searchRequested = true
        // Every call builds a new Pager. The page size, prefetch distance and initial load all use
        // batchSize, so with 20 each page and the first load hold 20 items, and the next load
        // starts when 20 items remain.
        return Pager(
            PagingConfig(
                AppConfigs.instance.batchSize,
                AppConfigs.instance.batchSize,
                enablePlaceholders = false,
                AppConfigs.instance.batchSize
            ),
            pagingSourceFactory = {
                VideoSearchPagingSource(
                    context = this,
                    tab = tabType,
                    key = key,
                    language = language
                )
            }
        ).flow.cachedIn(viewModelScope)
    }

    fun searchContent(contentId: String) {
        // The current key and language are sent with a fixed 1, so the report reflects the last
        // configure call.
        reportSearchContentClick(key, language, 1, contentId)
    }

    fun searchByTag(tagId: Int) {
        reportSearchTagClick(3, tagId)
    }
}
