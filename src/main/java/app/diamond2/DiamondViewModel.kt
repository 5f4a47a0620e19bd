/*
 * Drives a diamond recharge screen: it asks RechargeDataManager to load product groups and the
 * diamond balance, records the SKU and pay method the user taps through callbacks handed to that
 * manager, and builds a ModeConfig to start RBBillingLauncher. Results reach the screen through
 * LiveData streams for load success, the chosen pay method and position, the billing outcome and
 * the balance status. init should run before launchBilling so the request tags passed into
 * ModeConfig are set. Attempt and failure counters limit how often the product load is retried.
 */
package app.diamond2

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.base.BaseApplication
import app.diamond.RBDiamondSKUDetailEntity
import app.diamond.RBDiamondSKUGroupEntity
import app.launch.WalletState
import app.logger.Logger
import app.login.LoginStateHandler
import app.recharge.RechargeDataManager
import app.storage2.AppInitializer
import app.update2.ModeConfig
import analytics.EventDispatcher
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.services_wallet.core.BillingResult
import com.galsanex.services_wallet.core.RBBillingLauncher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import module.ModuleManager
import section.adapter.SectionAdapter

class DiamondViewModel : ViewModel() {

    var type = 0
        private set
    private var attempts = 0
    private var failures = 0
    private var payType = 0
    private var selectedItem: RBDiamondSKUDetailEntity? = null
    private var selectedPos = 0
    var isVipEnabled = false
        private set

    // results
    private val resultLive = MutableLiveData<Boolean>()
    val resultLiveView get() = resultLive

    /**
     * Pairs the pay method (0 or 1000) with the adapter position of the chosen item; posted by the
     * two tap callbacks.
     */
    private val pairLive = MutableLiveData<Pair<Int, Int>>()
    val pairLiveView get() = pairLive

    // billing result
    private val payTypeLive = MutableLiveData<Int>()
    /**
     * Carries the numeric billing outcome produced by onBillingResult.
     */
    val payTypeLiveView get() = payTypeLive

    // loading
    private val loadingLive = MutableLiveData<Boolean>()
    val loadingLiveView get() = loadingLive

    // config data
    private val listController = RechargeDataManager(::onGoogleTap, ::onEWalletTap)

    var moduleName = ""
        private set
    var referrerId = ""
        private set
    /**
     * Holds the list handed to init by reference and passes it unchanged into ModeConfig.
     */
    private var requestTags = ArrayList<Int>()
    private var initialFetch = true

    private val maxRetries = 3

    /**
     * Keep the selection as it was before the latest tap; each tap callback writes these before
     * overwriting the current values.
     */
    private var prevPayType = payType
    private var prevPos = selectedPos
    private var prevItem = selectedItem

    /**
     * The result always equals hasPaymentMethods(), since the first branch returns false exactly
     * when that call is false; waitForGoogleSku polls this.
     */
    fun canLoadMore(): Boolean {
        return when {
            initialFetch && !listController.hasPaymentMethods() -> false
            else -> listController.hasPaymentMethods()
        }
    }

    fun hasSelection(): Boolean {
        return selectedItem != null
    }

    fun isPremium(): Boolean {
        return ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()
    }

    fun hasNoIds(): Boolean {
        return TextUtils.isEmpty(referrerId) && TextUtils.isEmpty(moduleName)
    }

    /**
     * Selects the tapped SKU for pay method 1000 only if some loaded group has payMethod 1000; the
     * loop stops at the first match, so state changes once per tap, and with no match nothing is
     * stored or posted.
     */
    private fun onEWalletTap(inAdapterPos: Int, paymentEntity: RBDiamondSKUDetailEntity) {
        for (item in 0 until diamonds.size) {
            val details = diamonds[item]
            if (details.payMethod == 1000) {
                prevItem = selectedItem
                prevPayType = payType
                payType = 1000

                selectedItem = paymentEntity
                prevPos = selectedPos
                selectedPos = inAdapterPos
                pairLive.postValue(Pair(1000, selectedPos))
                break
            }
        }
    }

    /**
     * Same as onEWalletTap but for pay method 0; the group check uses diamonds, not the tapped
     * entity.
     */
    private fun onGoogleTap(inAdapterPos: Int, paymentEntity: RBDiamondSKUDetailEntity) {
        for (item in 0 until diamonds.size) {
            val details = diamonds[item]
            if (details.payMethod == 0) {
                prevItem = selectedItem
                prevPayType = payType
                payType = 0

                selectedItem = paymentEntity
                prevPos = selectedPos
                selectedPos = inAdapterPos
                pairLive.postValue(Pair(0, selectedPos))
                break
            }
        }
    }

    /**
     * Each false status adds one failure, which canRetry compares against maxRetries.
     */
    fun requestSku() {
        viewModelScope.launch {
            listController.queryProducts { status ->
                initialFetch = true
                if (!status) {
                    failures += 1
                }
                resultLive.postValue(status)
            }
        }
    }

    /**
     * Forwards the balance query status to loadingLive.
     */
    fun requestUpdateDiamond() {
        viewModelScope.launch {
            listController.queryDiamondBalance { status ->
                loadingLive.postValue(status)
            }
        }
    }

    fun resetCounters() {
        attempts = 0
        failures = 0
    }

    /**
     * Caches the VIP check that canShowBilling compares against the live value.
     */
    fun refreshVip() {
        isVipEnabled = UserAccountManager.getInstance().isVipValid()
    }

    fun init(module: String, id: String, type: Int, requestTag: ArrayList<Int>) {
        moduleName = module
        referrerId = id
        this.type = type
        requestTags = requestTag
    }

    /**
     * True only when the user is not logged in, the cached flag is false and VIP is valid now,
     * i.e. VIP became valid after refreshVip last ran or before it ever ran.
     */
    fun canShowBilling(app: BaseApplication): Boolean {
        /**
         * *not* loggedIn and VIP
         */
        if (!ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn() &&
                !isVipEnabled && UserAccountManager.getInstance().isVipValid()
        ) {
            return true
        }
        return false
    }

    /**
     * Polls canLoadMore once a second up to six times, so it waits about six seconds at most; if
     * payment methods appear after the third delay, the loop breaks near three seconds and pass is
     * true. One of two localized event names is logged per outcome, and a logging failure is only
     * recorded, not rethrown.
     */
    fun waitForGoogleSku() {
        initialFetch = false
        viewModelScope.launch {
            val waitJob = async {
                var retry = 0
                val backoffTime: Long = 1000
                while (retry < 6) {
                    delay(backoffTime)
                    if (canLoadMore()) {
                        break
                    }
                    retry++
                }
            }
            waitJob.await()

            val pass = canLoadMore() || (canLoadMore() && !canRetry())
            try {
                EventDispatcher.logEventWithName(AppContext.getInstance().getApp(), if (pass) {
                    AppInitializer.instance.getLocalizedString(30816)
                }else{
                    AppInitializer.instance.getLocalizedString(30817)
                })
            } catch (e: Exception) {
                Logger.logException(e)
            }

            attempts++
            resultLive.postValue(pass)
        }
    }

    /**
     * With maxRetries 3, attempts 0 to 2 allow a retry and failures up to 3 still pass; three
     * waitForGoogleSku runs make this false until resetCounters.
     */
    fun canRetry(): Boolean {
        return attempts < maxRetries && failures <= maxRetries
    }

    /**
     * Returns silently with no selection. Pay type 0 bills skuId on channel 0; any other pay type
     * bills currencyProductId on channel 1000.
     */
    fun launchBilling(activity: Activity, moduleName: String, referrerContentId: String) {
        if (selectedItem == null) {
            return
        }
        val codePid = when (payType) {
            0 -> selectedItem!!.skuId
            else -> selectedItem!!.currencyProductId
        }
        val channel =
                when (payType) {
                    0 -> 0
                    else -> 1000
                }

        val config = ModeConfig.create(
            codePid,
            90001,
            channel,
            channel,
            moduleName, referrerContentId, requestTags
        )
        config.setDescription(AppInitializer.instance.getLocalizedString(30429))
        config.setAmount(selectedItem!!.price)
        config.skuId = selectedItem!!.skuId
        config.amountText = selectedItem!!.price.toString()
        config.channel = channel
        viewModelScope.launch {
        }
        RBBillingLauncher.getInstance().launch(activity, config, ::onBillingResult)
    }

    /**
     * Maps Success to 0, ManualOrder to 2 and every other result to 1; postValue lets this run off
     * the main thread.
     */
    private fun onBillingResult(result: BillingResult) {
        val value =
                when (result) {
                    is BillingResult.Success -> {
                        0
                    }
                    is BillingResult.ManualOrder -> {
                        2
                    }
                    else -> {
                        1
                    }
                }

        payTypeLive.postValue(value)
    }

    /**
     * Rebuilt from the data manager on every access.
     */
    val diamondItems: List<SectionAdapter.Item<RBDiamondSKUGroupEntity>>
        get() = listController.buildItemList()

    val diamonds: List<RBDiamondSKUGroupEntity>
        get() = listController.channelItems

    /**
     * Reads the count from the WalletState module on each call.
     */
    fun getBalance(): Long {
        return ModuleManager.getInstance().getModule(WalletState::class.java).diamonds
    }

    companion object
}
