package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.bookcache.BookCache
import app.dorvavex.TabColorStore
import app.manga.TabListBuilder
import app.roam.state.DorvaVexPager2TabItemState
import app.roam.state.RoamCategoryItemState
import app.tabstore.TabStore
import checkin2.CheckInPresenter
import kotlinx.coroutines.launch
import module.ModuleManager

/**
 * Tab list of the comics tab (Manga3Fragment). loadState posts true when the tabs have arrived and
 * false when the request failed; the fragment then builds or resets its pager.
 */
class MangaViewModel : ViewModel(), TabStore {
    override var tabColorStore: TabColorStore? = null

    private val loaded = MutableLiveData<Boolean>()
    private val refreshRequests = MutableLiveData<Boolean>()
    private var tabListBuilder: TabListBuilder? = null
    private val categoryItems = mutableListOf<RoamCategoryItemState>()
    private var restored = false
    private var refreshing = false
    private var vipValidAtLoad = false
    private var vipAtLoad = false

    fun attachBuilder(builder: TabListBuilder) {
        tabListBuilder = builder
    }

    fun loadState(): LiveData<Boolean> = loaded

    fun refreshes(): LiveData<Boolean> = refreshRequests

    /** Requests the tab list again; nothing happens before attachBuilder. */
    fun clear() {
        viewModelScope.launch {
            tabListBuilder?.requestRepoData { loaded.postValue(it) }
        }
    }

    fun reload() = clear()

    fun setRestored(value: Boolean) {
        restored = value
    }

    fun needsReset(): Boolean = restored

    fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    fun isReady(): Boolean = refreshing

    fun prepareTabs() {
        categoryItems.clear()
    }

    /** The category entries are built from the tabs on the first call after prepareTabs. */
    fun tabs(): List<DorvaVexPager2TabItemState> {
        val items = tabListBuilder?.items ?: mutableListOf()
        if (categoryItems.isEmpty()) {
            items.forEach { categoryItems.add(RoamCategoryItemState(it.getTabId(), it.getTabId(), it.getTabTitle())) }
        }
        return items
    }

    fun categories(): List<RoamCategoryItemState> {
        tabs()
        return categoryItems
    }

    override fun getTabs(): List<DorvaVexPager2TabItemState> = tabs()

    /** With banners behind the tabs the titles keep their light colour. */
    fun isTabSelected(): Boolean = BookCache.getInstance().hasBanners()

    fun isBottomBarVisible(): Boolean =
        ModuleManager.getInstance().getModule(CheckInPresenter::class.java).isAvailable

    fun load() {
        vipValidAtLoad = UserAccountManager.getInstance().isVipValid
        vipAtLoad = UserAccountManager.getInstance().isVipFlag
    }

    /** True once when the VIP state seen by load has ended since, so the tabs are fetched again. */
    fun isPendingRefresh(): Boolean {
        if (vipAtLoad && !vipValidAtLoad && !UserAccountManager.getInstance().isVipFlag) {
            vipAtLoad = false
            return true
        }
        return false
    }

    fun refresh() {
        refreshRequests.postValue(true)
    }
}
