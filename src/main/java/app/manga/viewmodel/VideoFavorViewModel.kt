/*
 * Produces a cached paging flow of video favourite records from VideoFavoritesSource and passes
 * each load's finished result to observers through loadingStateLiveData. The ViewModel itself is
 * the source's callback, so results keep flowing after the Pager recreates the source.
 */
package app.manga.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config3.AppConfigs
import app.entity.FavorRecordMergeData
import androidx.lifecycle.MutableLiveData
import gallery.favorites.PagedSource
import gallery.favorites.VideoFavoritesSource
import kotlinx.coroutines.flow.Flow

class VideoFavorViewModel : ViewModel(), PagedSource.LoadCallback {
    private val loadingState = MutableLiveData<Boolean>()
    private lateinit var pagingFlow: Flow<PagingData<FavorRecordMergeData>>
    private lateinit var dataSource: VideoFavoritesSource

    override fun onFinished(result: Boolean) {
        // Posting rather than setting allows the source to finish on any thread.
        loadingState.postValue(result)
    }

    fun createPagingFlow(): Flow<PagingData<FavorRecordMergeData>> {
        // The configured batch size sets page size, prefetch distance and initial load size alike,
        // so every load requests one batch.
        val pageSize = AppConfigs.instance.batchSize.toInt()
        dataSource = VideoFavoritesSource(this)
        val config = PagingConfig(
            pageSize = pageSize,
            prefetchDistance = pageSize,
            enablePlaceholders = false,
            initialLoadSize = pageSize
        )
        // A new VideoFavoritesSource is created whenever paging invalidates. The flow is cached in
        // viewModelScope so it survives collector restarts until the ViewModel is cleared.
        pagingFlow = Pager(
            config = config
        ) {
            VideoFavoritesSource(this@VideoFavorViewModel).also { dataSource = it }
        }.flow.cachedIn(viewModelScope)
        return pagingFlow
    }

    val loadingStateLiveData = loadingState
}
