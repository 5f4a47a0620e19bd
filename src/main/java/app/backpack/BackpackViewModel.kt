/*
 * Holds the backpack screen's state: the fetched item list, the item the user tapped, and three
 * LiveData streams filled from repository callbacks. requestBackpack fills items and
 * backpackState. requestExchangeItem sends the selected item's propsId and reports the outcome
 * through exchangeCount. requestUpdateUserInfo forwards its boolean result to enabled. selectItem
 * must run before requestExchangeItem or isSelectedItemSpecial can act on an item, and
 * clearSelection undoes it.
 */
package app.backpack

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.backpack.repository.BackpackRepository
import androidx.lifecycle.MutableLiveData
import app.login.LoginStateHandler
import app.props.model.PropsEntity
import kotlinx.coroutines.launch
import module.ModuleManager

class BackpackViewModel : ViewModel() {
    private val backpackStateSource = MutableLiveData<Int>()
    /**
     * Exposes the same instance as the private source, so any observer can also write to it.
     */
    val backpackState: MutableLiveData<Int> = backpackStateSource
    private val exchangeCountSource = MutableLiveData<Int>()
    /**
     * Receives 1 after a successful exchange, otherwise the error's httpOrServerType, or 0 when
     * the failed result carries no error.
     */
    val exchangeCount: MutableLiveData<Int> = exchangeCountSource
    private val enabledSource = MutableLiveData<Boolean>()
    val enabled: MutableLiveData<Boolean> = enabledSource
    private val repository = BackpackRepository()

    /**
     * 保存用户背包数据
     *
     */
    var items = mutableListOf<PropsEntity>()

    /**
     * 当前用户选择的背包物品
     *
     */
    private var selection: Pair<Int, PropsEntity>? = null

    /**
     * 供外部选中某件背包物品
     *
     */
    fun selectItem(tapPosition: Int, data: PropsEntity) {
        // Replaces any earlier selection, so only the latest tap is kept.
        selection = Pair(tapPosition, data)
    }

    /**
     * 供外部清空背包选中选项
     *
     */
    fun clearSelection() {
        selection = null
    }

    /**
     * 获取当前用户选择的背包物品下标
     *
     */
    fun getSelectedPosition(): Int = selection?.first ?: 0

    /**
     * 获取当前用户选择的背包物品
     *
     */
    fun getSelectedItem(): PropsEntity? = selection?.second

    /**
     * 判断当前未登录时不展示背包中的道具列表
     *
     */
    fun isLoggedOut(): Boolean {
        val loginHandler = ModuleManager.getInstance().getModule(LoginStateHandler::class.java)
        return !loginHandler.isLoggedIn()
    }

    /**
     * 判断当前选中的道具是否为标记为[PROPS_TYPE_SPECIAL]特殊类型?
     *
     */
    fun isSelectedItemSpecial(): Boolean {
        // With no selection the left side is null, so this returns false.
        return getSelectedItem()?.propsType == PROPS_TYPE_SPECIAL
    }

    /**
     * 向服务器请求后台用户背包数据
     *
     */
    fun requestBackpack() {
        // Runs in viewModelScope, so the request is cancelled when this ViewModel is cleared;
        // results go out through postValue, which accepts calls from any thread.
        viewModelScope.launch {
            repository.fetchBackpack { result ->
                if (0 == result.dataState) {
                    // A dataState of 0 appends the fetched items to the existing list. The state
                    // is posted to backpackState in every case, so observers also see failures.
                    items.addAll(result.dataSet)
                }
                backpackStateSource.postValue(result.dataState)
            }
        }
    }

    /**
     * 向服务器请求使用当前背包某个道具
     *
     */
    fun requestExchangeItem() {
        viewModelScope.launch {
            // With nothing selected, no request is made and exchangeCount gets no new value.
            getSelectedItem()?.let {
                repository.exchangeItem(it.propsId) { result ->
                    if (result.success) {
                        exchangeCountSource.postValue(1)
                    } else {
                        exchangeCountSource.postValue(result.error?.httpOrServerType ?: 0)
                    }
                }
            }
        }
    }

    /**
     * 更新我的信息
     *
     */
    fun requestUpdateUserInfo() {
        viewModelScope.launch {
            // The callback's value goes to enabled unchanged.
            repository.updateUserInfo { enabledSource.postValue(it) }
        }
    }

    /**
     * 判断当前选中的物品为单叠加列表(道具叠加为1)
     *
     */
    fun isSingleStack(tapPosition: Int) = items[tapPosition].propsCount <= 1

    companion object {
        /**
         * Compared with propsType in isSelectedItemSpecial.
         */
        private const val PROPS_TYPE_SPECIAL = 2
    }
}
