/*
 * Holds the state of a manga catalog screen and publishes results through LiveData that the UI
 * observes. Category names and paged contents are loaded through a LocalDataRepository, which must
 * be supplied with setMangaCategoryUseCase first, because every request does nothing while it is
 * null. A pick reported by the repository stores the item and arms a one-shot click log that
 * consumePendingLog fires later, while handleContentClick logs at once.
 */
package app.manga.catalog

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import analytics.EventDispatcher
import app.manga.LocalDataRepository
import androidx.lifecycle.MutableLiveData
import app.storage2.AppInitializer
import androidx.lifecycle.ViewModel
import manga.info.MangaCategoryItemInfo
import manga.info.MangaContentRVItemInfo
import kotlinx.coroutines.launch
import recyclerview.loadmore.LoadMoreHelper

class Manga4CatalogViewModel : ViewModel() {
    private val itemSelectedEvent = MutableLiveData<Pair<Int, String>>()
    val itemSelectedLiveData: MutableLiveData<Pair<Int, String>> = itemSelectedEvent

    private val progressEvent = MutableLiveData<Boolean>()
    val progressLiveData: MutableLiveData<Boolean> = progressEvent

    private val categoryResultEvent = MutableLiveData<Pair<Boolean, LoadMoreHelper.LoadMoreBean<List<MangaContentRVItemInfo>>>>()
    val categoryResultLiveData: MutableLiveData<Pair<Boolean, LoadMoreHelper.LoadMoreBean<List<MangaContentRVItemInfo>>>> = categoryResultEvent

    private val contentResultEvent = MutableLiveData<Pair<Boolean, LoadMoreHelper.LoadMoreBean<List<MangaContentRVItemInfo>>>>()
    val contentResultLiveData: MutableLiveData<Pair<Boolean, LoadMoreHelper.LoadMoreBean<List<MangaContentRVItemInfo>>>> = contentResultEvent

    private val reloadEvent = MutableLiveData<Boolean>()
    val reloadLiveData: MutableLiveData<Boolean> = reloadEvent

    /**
     * Last item reported by the repository's pick callback; reset() clears it.
     */
    private var selectedItem: MangaContentRVItemInfo? = null
    /**
     * Set by each pick and cleared only by consumePendingLog, so one pick gives at most one
     * deferred log; reset() leaves it unchanged.
     */
    private var hasPendingLog = false
    /**
     * Becomes true on the first content result and is never set back, so only that first result
     * turns on the progress signal.
     */
    private var requesting = false
    private var categoryUseCase : LocalDataRepository? = null

    fun setMangaCategoryUseCase(mangaCategoryUseCase: LocalDataRepository) {
        categoryUseCase = mangaCategoryUseCase
    }

    fun handleContentClick(context: FragmentActivity, contentId: String): Boolean {
        logContentClick(context, contentId)
        return true
    }

    /**
     * Returns an empty string when nothing has been picked or after reset().
     */
    fun getSelectedContentId(): String {
        return selectedItem?.contentId.orEmpty()
    }

    /**
     * Logs with the caller's contentId, not the selected item's, and returns false without logging
     * when no pick is pending.
     */
    fun consumePendingLog(context: FragmentActivity, contentId: String): Boolean {
        if (!hasPendingLog) return false
        logContentClick(context, contentId)
        hasPendingLog = false
        return true
    }

    fun reset() {
        selectedItem = null
        unreadOnly = false
    }

    /**
     * Sends one analytics event whose name and single parameter key both come from localized
     * strings, with contentId as the value.
     */
    private fun logContentClick(context: Context, contentId: String) {
        val params = Bundle().apply {
            putString(AppInitializer.getInstance().getLocalizedString(30364), contentId)
        }
        EventDispatcher.logEventWithParams(
            context,
            AppInitializer.getInstance().getLocalizedString(30219),
            params
        )
    }

    var unreadOnly = false

    fun requestCategoryItems() {
        viewModelScope.launch {
            // The callback's result is posted to reloadLiveData; postValue lets the repository
            // call back from any thread.
            categoryUseCase?.loadAllNames { reloadEvent.postValue(it) }
        }
    }

    fun requestContents(pageIndex: Int, pageSize: Int, conditionList: List<MangaCategoryItemInfo>) {
        viewModelScope.launch {
            // unreadOnly is read when the coroutine runs, so a later change does not affect a
            // query already in progress.
            categoryUseCase?.queryPagedData(
                pageIndex,
                pageSize,
                conditionList.toMutableList(),
                onPicked = ::onManga3ContentRV,
                onResult = { state ->
                    when {
                        // After the first result, pages above 1 go to categoryResultLiveData and
                        // page 1 or lower goes to contentResultLiveData; for example, page 2 posts
                        // to the category stream and page 1 to the content stream.
                        requesting -> {
                            if (pageIndex > 1) {
                                categoryResultEvent.postValue(state)
                            } else {
                                contentResultEvent.postValue(state)
                            }
                        }
                        else -> {
                            // The first result goes to the content stream whatever its pageIndex,
                            // and true is posted on progressLiveData as well.
                            requesting = true
                            contentResultEvent.postValue(state)
                            progressEvent.postValue(true)
                        }
                    }
                },
                justNotRead = unreadOnly
            )
        }
    }

    /**
     * Passed to the repository as onPicked; posts (position, contentId) on itemSelectedLiveData.
     */
    private fun onManga3ContentRV(position: Int, data: MangaContentRVItemInfo) {
        selectedItem = data
        hasPendingLog = true
        itemSelectedEvent.postValue(position to data.contentId)
    }
}
