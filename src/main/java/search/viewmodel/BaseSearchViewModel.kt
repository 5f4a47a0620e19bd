/*
 * Turns item picks into LiveData events and sends click reports to the TagPicker repository.
 * Content picks and top-search taps each post a (position, contentId) pair to their own LiveData.
 * Reports run in viewModelScope, so they are cancelled when the view model is cleared.
 */
package search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import search.callback.SelectionCallback
import search.model.SearchContentItem
import search.model.SearchTopContentBean
import tagpicker.TagPicker

open class BaseSearchViewModel : ViewModel(), SelectionCallback<SearchContentItem> {
    val repository = TagPicker.instance

    private val _contentClick = MutableLiveData<Pair<Int, String>>()
    val contentClick: LiveData<Pair<Int, String>> = _contentClick

    private val _tagClick = MutableLiveData<Pair<Int, String>>()
    val tagClick: LiveData<Pair<Int, String>> = _tagClick

    /**
     * The boolean result is ignored.
     */
    override fun onResult(value: Boolean) {}

    override fun onItemPicked(position: Int, data: SearchContentItem) {
        // postValue may be called off the main thread. If several posts arrive before the main
        // thread runs, observers see only the last pair.
        _contentClick.postValue(Pair(position, data.contentId))
    }

    fun reportSearchContentClick(keyword: String, language: String?, contentType: Int, contentId: String) {
        viewModelScope.launch {
            repository.reportContentClick(keyword, language, contentType, contentId)
        }
    }

    fun reportSearchTagClick(tabType: Int, tagId: Int) {
        viewModelScope.launch {
            repository.reportTagClick(tabType, tagId)
        }
    }

    /**
     * Same as postTagClick.
     */
    fun topSearchClick(position: Int, data: SearchTopContentBean) = postTagClick(position, data)

    fun postTagClick(position: Int, data: SearchTopContentBean) {
        _tagClick.postValue(Pair(position, data.contentId))
    }
}
