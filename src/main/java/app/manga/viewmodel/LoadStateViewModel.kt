/*
 * Holds four mutable boolean LiveData flags, for loading, error, empty and refresh, that callers
 * set and observe.
 */
package app.manga.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadStateViewModel : ViewModel() {
    val loadingLive = MutableLiveData<Boolean>()
    val errorLive = MutableLiveData<Boolean>()
    val emptyLive = MutableLiveData<Boolean>()
    val refreshLive = MutableLiveData<Boolean>()
}
