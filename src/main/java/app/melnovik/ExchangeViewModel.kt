/*
 * Provides a cached stream of exchange records in pages and passes on the result of the first page
 * load. Pager builds a MelnoVikRecordsSource with this view model as its first-load callback. Its
 * result reaches observers of result through onFirstPageLoaded. cachedIn keeps loaded pages for
 * new collectors until viewModelScope ends.
 */
package app.melnovik

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.MutableLiveData
import points.mall.MelnoVikRecordsSource
import points.state.MelnoVikExchangeRecordsState

class ExchangeViewModel : ViewModel(), MelnoVikRecordsSource.FirstLoadCallback<MelnoVikExchangeRecordsState> {

    private val resultLiveData = MutableLiveData<Boolean>()
    val result = resultLiveData
    /**
     * Loads 20 records per page, including the first load, and fetches the next page when 20 items
     * remain; with no placeholders the list holds only loaded items.
     */
    val pagingFlow: Flow<PagingData<MelnoVikExchangeRecordsState>> = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 20,
            enablePlaceholders = false,
            initialLoadSize = 20,
        )
    ) {
        MelnoVikRecordsSource(this)
    }.flow
        .cachedIn(viewModelScope)


    override fun onFirstPageLoaded(result: Boolean) {
        // postValue accepts the result from any thread.
        resultLiveData.postValue(result)
    }
}
