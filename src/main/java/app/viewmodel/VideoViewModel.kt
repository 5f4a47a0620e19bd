/*
 * Supplies the tab list plus ad and loading state for a video home screen. setTabLabelsUseCase
 * must run first. requestData then asks the TabListBuilder to load in viewModelScope and routes
 * its result into loading. getTabs mirrors the builder's tabs into items once while items is
 * empty. init captures the user's VIP state, which checkAd uses to allow an ad at most once per
 * init.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.base.VideoBaseViewModel
import androidx.lifecycle.MutableLiveData
import app.roam.state.RoamCategoryItemState
import app.roam.state.DorvaVexPager2TabItemState
import app.tabs2.TabListBuilder
import app.dorvavex.TabColorStore
import app.tabstore.TabStore
import app.video.VideoCacheManager
import checkin2.CheckInPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import module.ModuleManager

class VideoViewModel : VideoBaseViewModel(), TabStore {
    var tabSelected = false
    var dataLoaded = false
    private var tabLabelsUseCase: TabListBuilder? = null
    private var vipChecked = false

    private var showAd = false
    /**
     * Returns true only if showAd was set in init, isVipValid was false then, and isVipFlag is
     * false now; it clears showAd, so later calls return false. Example: init with isVipFlag true
     * and isVipValid false; after isVipFlag turns false, the first call returns true and the next
     * false.
     */
    override fun checkAd(): Boolean {
        if (showAd && !vipChecked) {
            if (UserAccountManager.getInstance().isVipFlag) return false
            if (showAd) {
                showAd = false
                return true
            }
        }
        return false
    }

    val isBottomBarVisible get() = ModuleManager.getInstance().getModule(CheckInPresenter::class.java).isAvailable

    private val loadingData = MutableLiveData<Boolean>()
    val loading = loadingData

    fun delayUpdate() {
        // Waits 2000 ms, then reports loading as true only if getTabs has filled items.
        viewModelScope.launch(Dispatchers.Main) {
            delay(2000)
            loadingData.postValue(items.isNotEmpty())
        }
    }

    val items = mutableListOf<RoamCategoryItemState>()

    /**
     * setTabLabelsUseCase must run first or the !! throws. While items is empty, each element must
     * be a DorvaVexPager2TabItemState or the cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getTabs(): MutableList<DorvaVexPager2TabItemState> {
        // Filling only while empty makes clearItems the way to rebuild items on the next call.
        // Each entry takes tabId as both its first and second arguments, plus the tab title.
        if (items.isEmpty()) {
            repeat(tabLabelsUseCase!!.items.size) {
                val item = tabLabelsUseCase!!.items[it] as DorvaVexPager2TabItemState
                items.add(
                        RoamCategoryItemState(
                                item.tabId,
                                item.tabId,
                                item.tabTitle
                        )
                )
            }
        }
        return tabLabelsUseCase!!.items as MutableList<DorvaVexPager2TabItemState>
    }

    fun clearItems() {
        items.clear()
    }

    override fun init() {

        if (UserAccountManager.getInstance().isVipValid) {
            vipChecked = true
        }
        showAd = UserAccountManager.getInstance().isVipFlag
    }

    fun requestData() {
        viewModelScope.launch {
            // Does nothing if setTabLabelsUseCase has not run yet.
            tabLabelsUseCase?.loadRepoData(::onMangaMainFragNewData)
        }
    }

    private fun onMangaMainFragNewData(result: Boolean) {
        loadingData.postValue(result)
    }

    fun setTabLabelsUseCase(tabLabelsUseCase: TabListBuilder) {
        this.tabLabelsUseCase = tabLabelsUseCase
    }

    override var tabColorStore: TabColorStore? = null

    /**
     * Read fresh on each access from the cache's banner state.
     */
    val isLightMode get() = VideoCacheManager.getInstance().hasBanners()
}
