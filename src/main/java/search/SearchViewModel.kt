package search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import search.model.SearchKeyBean
import tagpicker.TagPicker

/**
 * The search screen's state shared by its tabs: the keyword searched and the tab it was searched
 * from. Tab index 0, 1 and 2 search tab types 1 (comics), 2 (videos) and 3 (VIP zone).
 */
class SearchViewModel : ViewModel() {
    var tagPicker: TagPicker? = null
    var tabIndex = 0
        private set

    private val keyData = MutableLiveData<SearchKeyBean>()
    val searchKey: LiveData<SearchKeyBean> = keyData

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData

    fun search(key: String, tabIndex: Int) {
        this.tabIndex = tabIndex
        loadingData.value = true
        keyData.value = SearchKeyBean(key, tabIndex + 1)
    }
}
