/*
 * Builds a Paging 3 stream of browse-history items backed by ComicBrowseListDataSource, and relays
 * its boolean result callbacks to observers through LiveData. createList must run before the
 * lateinit fields are read. Unlike the feed and search view models, the Pager factory reuses the
 * source made in createList and replaces it only once that source is invalid.
 */
package app.paging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.browse2.ComicBrowseListDataSource
import app.entity.BrowseHistoryMergeData
import app.config3.AppConfigs
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.MutableLiveData

class ListPagingViewModel : ViewModel(), ComicBrowseListDataSource.ComicBrowseCallback {
    lateinit var dataSource: ComicBrowseListDataSource
    private val resultLiveData = MutableLiveData<Boolean>()
    fun getResults(): MutableLiveData<Boolean> {
        return resultLiveData
    }

    /**
     * Posting keeps this callable from the source's background loading thread.
     */
    override fun onResult(result: Boolean) {
        resultLiveData.postValue(result)
    }

    lateinit var pagingFlow: Flow<PagingData<BrowseHistoryMergeData>>

    fun createList(): Flow<PagingData<BrowseHistoryMergeData>> {
        val config: PagingConfig
        // All four sizes share one value, so batchSize 30 means first and later loads of 30 and a
        // prefetch when within 30 items of the end.
        val batchSize = AppConfigs.getInstance().batchSize
        config = PagingConfig(
            pageSize = batchSize, prefetchDistance = batchSize,
            enablePlaceholders = false, initialLoadSize = batchSize
        )

        dataSource = ComicBrowseListDataSource(this)
        pagingFlow = Pager(
            config = config,
            initialKey = null,
        ) {
            // The first load uses the source created above. Later calls swap in a new one only
            // after the current one reports invalid, because Paging will not accept a source that
            // has already been invalidated.
            if (dataSource.invalid) {
                dataSource = ComicBrowseListDataSource(this)
            }
            dataSource
        }.flow
            .cachedIn(viewModelScope)
        return pagingFlow
    }


}
