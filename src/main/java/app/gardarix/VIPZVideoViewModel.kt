/*
 * Supplies tab labels for a tabbed screen and tracks whether the user's VIP flag lapses while the
 * screen is open. A RepoTabsLoader must be set before getTabLabels or getTabs runs. requestData
 * asks that loader to load and forwards its Boolean to result. loadVipState takes the snapshot
 * that checkVipExpired later compares against.
 */
package app.gardarix

import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.base.BaseViewModel
import androidx.lifecycle.MutableLiveData
import app.roam.state.RoamCategoryItemState
import app.roam.state.DorvaVexPager2TabItemState
import app.tabs.RepoTabsLoader
import app.dorvavex.TabColorStore
import app.tabstore.TabStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VIPZVideoViewModel : BaseViewModel(), TabStore {
    private val mutableResult = MutableLiveData<Boolean>()
    val result: MutableLiveData<Boolean> = mutableResult
    var enabled = false
    var tabSelected = false
    var items : MutableList<RoamCategoryItemState> = mutableListOf()
        private set
    private var tabLabelsUseCase: RepoTabsLoader? = null
    private var vipChecked: Boolean = false
    private var vipActive = false

    /**
     * vipChecked only ever turns true here, so once validity is seen, checkVipExpired reports
     * nothing for this instance.
     */
    override fun loadVipState() {
        if(UserAccountManager.getInstance().isVipValid()) {
            vipChecked = true
        }
        vipActive = UserAccountManager.getInstance().isVipFlag()
    }

    /**
     * Returns true at most once per lapse: the snapshot said active, validity was never confirmed,
     * and the flag now reads false. Clearing vipActive makes later calls return false.
     */
    override fun checkVipExpired() :Boolean{
        if(vipActive && !vipChecked) {
            val isVip = UserAccountManager.getInstance().isVipFlag()
            if(!isVip && vipActive) {
                vipActive = false
                return true
            }
        }
        return false
    }

    fun setupTabLabelsUseCase(tabLabelsUseCase: RepoTabsLoader) {
        this.tabLabelsUseCase = tabLabelsUseCase
    }

    fun requestData() {
        viewModelScope.launch {
            tabLabelsUseCase?.loadRepo(::onMangaMainFragNewData)
        }
    }

    private fun onMangaMainFragNewData(it: Boolean) {
        mutableResult.postValue(it)
    }

    /**
     * items is filled only when empty, so after clearItems the next call copies the loader's tabs
     * again. The return value is the loader's own list, not items.
     */
    fun getTabLabels(): List<DorvaVexPager2TabItemState> {
        if(items.isEmpty()) {
            for(index in 0 until tabLabelsUseCase!!.items.size) {
                val tab = tabLabelsUseCase!!.items[index]
                items.add(RoamCategoryItemState(tab.tabId, tab.tabId, tab.tabTitle))
            }
        }
        return tabLabelsUseCase!!.items
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * After 2000 ms off the main thread, result receives whether items is non-empty.
     */
    fun delayUpdate() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(2000)
            mutableResult.postValue(items.isNotEmpty())
        }
    }

    override var tabColorStore: TabColorStore? = null

    override fun getTabs() = getTabLabels()

    fun isVipActive() = vipActive

    fun setTabLabelsUseCase(tabLabelsUseCase: RepoTabsLoader) = setupTabLabelsUseCase(tabLabelsUseCase)
}
