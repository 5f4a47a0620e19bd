/*
 * Builds a Paging 3 stream of browse-history items backed by GalleryBrowseListDataSource, and
 * relays the source's boolean result callbacks to observers through LiveData. createList has to
 * run before pagingFlow or dataSource is read, since both are lateinit. Whenever the Pager asks
 * for a new source, one is created and stored in dataSource, so that field follows the latest
 * source.
 */
package app.paging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.browse2.GalleryBrowseListDataSource
import app.entity.BrowseHistoryMergeData
import app.config3.AppConfigs
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.MutableLiveData

class FeedPagingViewModel : ViewModel(), GalleryBrowseListDataSource.GalleryBrowseCallback {
    lateinit var dataSource: GalleryBrowseListDataSource
    private val resultLiveData = MutableLiveData<Boolean>()
    fun getResults(): MutableLiveData<Boolean> {
        return resultLiveData
    }

    /**
     * postValue lets the source report from a background thread; observers get the value on the
     * main thread, and quick successive posts can merge into the last.
     */
    override fun onResult(result: Boolean) {
        resultLiveData.postValue(result)
    }

    lateinit var pagingFlow: Flow<PagingData<BrowseHistoryMergeData>>

    fun createList(): Flow<PagingData<BrowseHistoryMergeData>> {
        val config: PagingConfig
        // With batchSize 20, the first load fetches 20 items, each later page fetches 20, and the
        // next page is requested once the list is within 20 items of its end.
        val batchSize = AppConfigs.getInstance().batchSize
        config = PagingConfig(
            pageSize = batchSize, prefetchDistance = batchSize,
            enablePlaceholders = false, initialLoadSize = batchSize
        )

        dataSource = GalleryBrowseListDataSource(this)
        // cachedIn keeps loaded pages in viewModelScope, so re-collecting after a configuration
        // change reuses them instead of reloading.
        pagingFlow = Pager(
            config = config,
            initialKey = null,
        ) {
            // The factory runs again after each invalidation, and Paging needs a fresh source
            // every time.
            GalleryBrowseListDataSource(this).also { dataSource = it }
        }.flow
            .cachedIn(viewModelScope)
        return pagingFlow
    }


}
