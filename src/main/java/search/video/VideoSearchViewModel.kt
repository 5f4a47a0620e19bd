/*
 * Backs the video search page: configure stores the tab, the search key and the device language,
 * and createPager builds a Paging flow whose sources read those stored values. Call configure
 * before createPager so the first source sees them. initTopContent forwards the repository's
 * loading callback into the loading LiveData, and the two report methods send click events.
 */
package search.video

import paging.VideoSearchPagingSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.config3.AppConfigs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import search.model.SearchContentItem
import search.viewmodel.SearchViewModel
import java.util.Locale

/**
 * 视频搜索页面ViewModel
 */
class VideoSearchViewModel : SearchViewModel() {

    /**
     * 当前页签类型
     */
    private var tabType = 0

    /**
     * 是否已经开始分页查询
     */
    var pagingStarted = false
        /**
         * Only createPager sets this to true, and nothing in this class sets it back to false.
         */
        private set

    /**
     * 页面Loading状态
     */
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * 搜索结果为空状态
     */
    private val mutableEmpty = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean> = mutableEmpty

    /**
     * 当前页面搜索关键字
     */
    private var searchKey = ""

    /**
     * 当前页面语言
     */
    private var language = ""

    /**
     * 配置页面数据
     */
    fun configure(tab: Int, key: String) {
        tabType = tab
        searchKey = key
        language = Locale.getDefault().language ?: ""
    }

    /**
     * 初始加载页面顶部布局数据
     */
    fun initTopContent(tab: Int) {
        viewModelScope.launch {
            repository.loadTab(tab, ::topSearchClick) {
                // postValue lets the repository invoke this callback from a background thread.
                mutableLoading.postValue(it)
            }
        }
    }

    /**
     * 展示页面Empty
     */
    fun showEmpty() {
        mutableEmpty.postValue(true)
    }

    /**
     * 暴露分页Pager供Ui订阅
     */
    fun createPager(): Flow<PagingData<SearchContentItem>> {
        pagingStarted = true
        // Positional arguments are pageSize, prefetchDistance, enablePlaceholders = false and
        // initialLoadSize, all from one batchSize. With batchSize 20, each page and the first load
        // hold 20 items, and the next page loads when 20 unread items remain.
        return Pager(PagingConfig(AppConfigs.getInstance().batchSize, AppConfigs.getInstance().batchSize, false, AppConfigs.getInstance().batchSize)) {
            // Paging calls this factory for each new source, such as after an invalidation, so
            // each source reads the tab, key and language current at that moment.
            VideoSearchPagingSource(this, tabType, searchKey, language)
        }.flow
    }

    /**
     * 点击内容上报
     */
    fun searchContent(contentId: String) {
        // Content clicks send the current key and language. Tag clicks below send neither.
        reportSearchContentClick(searchKey, language, 1, contentId)
    }

    /**
     * 点击推荐标签上报
     */
    fun searchTag(tagId: Int) {
        reportSearchTagClick(2, tagId)
    }
}
