/*
 * Builds a Paging 3 stream of browse-history items backed by VideoBrowseListDataSource, and relays
 * the source's boolean result callbacks to observers through LiveData. Call createList before
 * reading pagingFlow or dataSource, since both are lateinit. Each time the Pager needs a source it
 * builds a new one and records it in dataSource.
 */
package app.paging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.browse2.VideoBrowseListDataSource
import app.entity.BrowseHistoryMergeData
import app.config3.AppConfigs
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.MutableLiveData

class SearchPagingViewModel : ViewModel(), VideoBrowseListDataSource.ResultCallback {
    lateinit var dataSource: VideoBrowseListDataSource
    private val resultLiveData = MutableLiveData<Boolean>()
    fun getResults(): MutableLiveData<Boolean> {
        return resultLiveData
    }

    /**
     * postValue is used so the source may report off the main thread.
     */
    override fun onResult(result: Boolean) {
        resultLiveData.postValue(result)
    }

    lateinit var pagingFlow: Flow<PagingData<BrowseHistoryMergeData>>

    fun createList(): Flow<PagingData<BrowseHistoryMergeData>> {
        val config: PagingConfig
        // Example: batchSize 10 gives an initial load of 10, pages of 10, and a prefetch 10 items
        // before the end.
        val batchSize = AppConfigs.getInstance().batchSize
        config = PagingConfig(
            pageSize = batchSize, prefetchDistance = batchSize,
            enablePlaceholders = false, initialLoadSize = batchSize
        )

        dataSource = VideoBrowseListDataSource(this)
        pagingFlow = Pager(
            config = config,
            initialKey = null,
        ) {
            // A new source is built on every factory call, so a refresh never hands Paging an
            // invalidated instance.
            VideoBrowseListDataSource(this).also { dataSource = it }
        }.flow
            .cachedIn(viewModelScope)
        return pagingFlow
    }


}
