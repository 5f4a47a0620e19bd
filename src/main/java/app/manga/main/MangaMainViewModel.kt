/*
 * Backs the manga main screen by holding the tab list from a HomeLoader, load-state flags and VIP
 * state read from UserAccountManager, and by storing a fetched task list as AppConfigs app data. A
 * HomeLoader must be set before requestData or getTabs: requestData then does nothing, but getTabs
 * throws. Observers learn results through resultData, which gets each fetchHome value, and
 * newData, which signals that the task-list request answered.
 */
package app.manga.main

import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import androidx.lifecycle.ViewModel
import app.bookcache.BookCache
import app.config3.AppConfigs
import app.config3.AppData
import app.config4.ConfigApplier
import app.manga.HomeLoader
import app.net.data.RBRepo
import app.roam.state.RoamCategoryItemState
import app.roam.state.DorvaVexPager2TabItemState
import app.dorvavex.TabColorStore
import app.tabstore.TabStore
import checkin2.CheckInPresenter
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import module.ModuleManager

class MangaMainViewModel : ViewModel(), TabStore {

    override var tabColorStore: TabColorStore? = null

    /**
     * Filled with postValue, so the fetchHome callback may arrive off the main thread.
     */
    @JvmField val resultData = MutableLiveData<Boolean>()
    @JvmField val newData = MutableLiveData<Boolean>()

    private fun onMangaMainFragNewData(value: Boolean) {
        resultData.postValue(value)
    }

    fun getResultData(): MutableLiveData<Boolean> = resultData

    val extraItems: MutableList<RoamCategoryItemState> = ArrayList()

    @JvmField var firstLoadDone = false
    fun isFirstLoadDone(): Boolean = firstLoadDone
    fun setFirstLoadDone(done: Boolean) {
        firstLoadDone = done
    }

    private var configLoaded = false
    fun isConfigLoaded(): Boolean = configLoaded
    fun setConfigLoaded(loaded: Boolean) {
        configLoaded = loaded
    }

    private var needsUpdate = false
    private var hasPendingConfig = false

    // Returns true once when the flag recorded by syncConfigState has since turned off.
    fun checkPendingConfig(): Boolean {
        if (hasPendingConfig && !needsUpdate) {
            val vipFlag = UserAccountManager.getInstance().isVipFlag
            if (!vipFlag && hasPendingConfig) {
                hasPendingConfig = vipFlag
                return true
            }
        }
        return false
    }

    private var tabLabelsUseCase: HomeLoader? = null

    fun setTabLabelsUseCase(tabLabelsUseCase: HomeLoader) {
        this.tabLabelsUseCase = tabLabelsUseCase
    }

    fun initTabLabelsUseCase(tabLabelsUseCase: HomeLoader) = setTabLabelsUseCase(tabLabelsUseCase)

    /** With banners behind the tabs the titles keep their light colour. */
    fun isTabAvailable(): Boolean = BookCache.getInstance().hasBanners()

    fun requestData() {
        // Launched in viewModelScope, so the fetch is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            tabLabelsUseCase?.fetchHome(::onMangaMainFragNewData)
        }
    }

    override fun getTabs(): List<DorvaVexPager2TabItemState> {
        // extraItems is filled only on the first call while empty, and each tab becomes an item
        // whose first two arguments are both the tab id.
        if (extraItems.isEmpty()) {
            val baseStateList = tabLabelsUseCase!!.tabs
            var i = 0
            while (i < baseStateList.size) {
                val baseState = baseStateList[i]
                extraItems.add(RoamCategoryItemState(baseState.getTabId(), baseState.getTabId(), baseState.getTabTitle()))
                i++
            }
        }
        return tabLabelsUseCase!!.tabs
    }

    fun syncConfigState() {
        if (UserAccountManager.getInstance().isVipValid) {
            // needsUpdate is never reset, so after one sync with a valid VIP, checkPendingConfig
            // returns false for the rest of this ViewModel.
            needsUpdate = true
        }
        hasPendingConfig = UserAccountManager.getInstance().isVipFlag
    }

    val isFeatureEnabled: Boolean get() = BookCache.getInstance().hasBanners()
    fun hasCachedItems(): Boolean = BookCache.getInstance().getFilters().isNotEmpty()
    val isLoggedIn: Boolean get() =
            ModuleManager.getInstance().getModule(CheckInPresenter::class.java).isAvailable

    fun fetchConfigAfterLogin() {
        viewModelScope.launch {
            RBRepo.fetchTaskList { header ->
                if (header.success) {
                    val gameConfigList = header.data
                    // Missing fields fall back to false and empty strings, so with no credentials
                    // the value is just the resolved host for the name.
                    val enabled = gameConfigList?.isEnabled() ?: false
                    val name = gameConfigList?.getName() ?: ""
                    val accountId = gameConfigList?.credentials?.getAccountId() ?: ""
                    val appData = AppData()
                    appData.name = name
                    appData.enabled = enabled
                    appData.value = ConfigApplier.resolveHost(name) + accountId
                    AppConfigs.getInstance().setAppData(appData)
                }
                // Posted whether or not the request succeeded, so it marks that the fetch
                // finished, not that app data changed.
                newData.postValue(true)
            }
        }
    }

    fun getNewData(): MutableLiveData<Boolean> = newData
}
