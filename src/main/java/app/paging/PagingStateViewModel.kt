package app.paging

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Each flag is null until first set; nothing here keeps the three mutually exclusive.
 */
class PagingStateViewModel : ViewModel() {
    val loadingState = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<Boolean>()
}
