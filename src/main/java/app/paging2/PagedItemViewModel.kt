/*
 * Builds a cached Paging stream of video purchase records and publishes how the first page loaded
 * through the loading LiveData. Each VideoPurchaseRecordDataSource gets this ViewModel as its
 * callback, so onFirstPageLoaded posts its success flag. pagingData is lateinit and is set only by
 * loadPagingData.
 */
package app.paging2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import purchaserecord.VideoPurchaseRecordDataSource
import app.entity.VideoPurchaseRecord
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow

class PagedItemViewModel : ViewModel(), VideoPurchaseRecordDataSource.VideoLoadCallback {

    // 数据
    final lateinit var pagingData: Flow<PagingData<VideoPurchaseRecord>>
    private val loadingMutable =  MutableLiveData<Boolean>()
    final val loading: MutableLiveData<Boolean> = loadingMutable
    private lateinit var dataSource: VideoPurchaseRecordDataSource // 声明数据源实例


    /**
     * postValue lets the source report from any thread, and only the latest posted value reaches
     * observers.
     */
    override fun onFirstPageLoaded(isSuccess: Boolean) {
        loadingMutable.postValue(isSuccess)
    }
    fun loadPagingData():Flow<PagingData<VideoPurchaseRecord>> {
        dataSource = VideoPurchaseRecordDataSource(this)
        // Every refresh calls the factory, which overwrites dataSource with the new source, and
        // the flow is cached in viewModelScope.
        pagingData = Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20,
                enablePlaceholders = false,
                initialLoadSize = 20
            ),
            pagingSourceFactory = { VideoPurchaseRecordDataSource(this).also { dataSource = it } }
        ).flow.cachedIn(viewModelScope)

        return pagingData
    }
}
