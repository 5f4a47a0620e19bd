package app.paging

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Each flag is null until first set.
 */
class PagingStateViewModel : ViewModel() {
    val editMode = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()
    val allChecked = MutableLiveData<Boolean>()
}
