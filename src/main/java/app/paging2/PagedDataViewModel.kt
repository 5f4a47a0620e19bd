/*
 * Builds a cached Paging stream of comic purchase records and reports how the first page loaded
 * through LiveData. The ViewModel is itself the data source's callback: each
 * ComicPurchaseRecordDataSource it creates calls onFirstPageLoaded, which posts to loading. Call
 * loadPagingData before reading pagingData, because the lateinit field is set only there.
 */
package app.paging2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import purchaserecord.ComicPurchaseRecordDataSource
import app.entity.ComicPurchaseRecordEntity
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow

class PagedDataViewModel() : ViewModel(), ComicPurchaseRecordDataSource.ComicLoadCallback {

    // 数据
    final lateinit var pagingData: Flow<PagingData<ComicPurchaseRecordEntity>>
    private val loadingMutable =  MutableLiveData<Boolean>()
    final val loading: MutableLiveData<Boolean> = loadingMutable
    private lateinit var dataSource: ComicPurchaseRecordDataSource // 声明数据源实例

    /**
     * postValue accepts calls from background threads, and several posts made before dispatch
     * collapse into the last one.
     */
    override fun onFirstPageLoaded(isSuccess: Boolean) {
        loadingMutable.postValue(isSuccess)
    }

    fun loadPagingData(): Flow<PagingData<ComicPurchaseRecordEntity>> {
        dataSource = ComicPurchaseRecordDataSource(this)
        // The factory builds a new source on each refresh or invalidation and replaces dataSource,
        // and cachedIn keeps loaded pages until viewModelScope is cancelled.
        pagingData = Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20,
                enablePlaceholders = false,
                initialLoadSize = 20
            ),
            pagingSourceFactory = { ComicPurchaseRecordDataSource(this).also { dataSource = it } }
        ).flow.cachedIn(viewModelScope) // 使用viewModelScope确保ViewModel销毁时清理数据

        return pagingData
    }
}
