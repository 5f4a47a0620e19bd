/*
 * Holds the state behind a membership purchase card: it loads plan sections through PaymentPlans,
 * records which SKU the user tapped and under which payment method, and starts billing with that
 * pick. The View watches LiveData for eligibility, current selection, billing outcome and
 * login-driven enablement, and every one of these is written with postValue so coroutine and
 * callback threads can update it. setModuleInfo supplies the request tags that launchBilling
 * copies into the billing config. requestSku and waitForGoogleSku decide eligibility, and the
 * counters they raise feed canRetry until resetCounters clears them.
 */
package vip.viewing

import analytics.EventDispatcher
import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.base.BaseApplication
import app.config.AppConfig
import app.config3.AppConfigs
import app.logger.Logger
import app.login.LoginStateHandler
import app.model.ProductDetails
import app.net.data.RBRepo
import androidx.lifecycle.MutableLiveData
import app.payment.PaymentPlans
import app.gardarix.entity.VipPrivilegeEntity
import app.gardarix.entity.VipSkuDetailEntity
import app.gardarix.entity.VipSkuGroupEntity
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.services_wallet.core.BillingResult
import com.galsanex.services_wallet.core.RBBillingLauncher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.storage2.AppInitializer
import module.ModuleManager
import section.adapter.SectionAdapter
import app.config4.ConfigApplier

class SysaRioCardViewModel : ViewModel() {

    /* =========================
     * 对外可观察状态（View 只订阅）
     * ========================= */

    private val eligibleState = MutableLiveData<Boolean>()
    val eligibleView: MutableLiveData<Boolean> = eligibleState

    private val selectionState = MutableLiveData<Pair<Int, Int>>()
    val selectionView: MutableLiveData<Pair<Int, Int>> = selectionState
    // 第一个：0=GOOGLE, 1=EWALLET
    // 第二个：列表选中位置

    private val typeState = MutableLiveData<Int>()
    val typeView: MutableLiveData<Int> = typeState
    // 0 = SUCCESS, 1 = CANCEL, 2 = ERROR

    private val enabledState = MutableLiveData<Boolean>()
    val enabledView: MutableLiveData<Boolean> = enabledState
    /* =========================
     * 支付数据管理器
     * ========================= */
    private val skuManager = PaymentPlans(
        { pos, entity -> selectGoogle(pos, entity) },
        { pos, entity -> selectEWallet(pos, entity) }
    )

    /**
     * Rebuilt from skuManager on every read, so each access reflects the latest loaded plans with
     * no caching here.
     */
    val skuSelectionState: List<SectionAdapter.Item<VipSkuGroupEntity>>
        get() = skuManager.buildDisplayItems()

    val skuItems: List<VipPrivilegeEntity>
        get() = skuManager.getPaymentMethods()

    val skuEntities: List<VipSkuGroupEntity>
        get() = skuManager.getSections()

    var moduleName: String = ""
        private set

    var contentId: String = ""
        private set

    var requestType: Int = 0
        private set

    private var requestTags: MutableList<Int> = mutableListOf()

    /**
     * Counts finished waitForGoogleSku rounds, whether ready or not; canRetry compares it and
     * failCount against maxRetries.
     */
    private var waitAttempts = 0

    // 为 true 时，没有 Google 分组即视为未就绪
    private var waitingEnabled = true

    /**
     * Both counters share this limit: canRetry stays true for waitAttempts 2 with failCount 3, and
     * turns false once waitAttempts reaches 3 or failCount reaches 4.
     */
    private val maxRetries = 3
    private var failCount: Int = 0

    /**
     * Each previous value keeps the pick that was current before the latest accepted click.
     */
    private var selectedType: Int = 0
    private var previousType: Int = selectedType

    private var selectedPos: Int = 0
    private var previousPos: Int = selectedPos

    private var selectedEntity: VipSkuDetailEntity? = null
    private var previousEntity: VipSkuDetailEntity? = selectedEntity

    private var featureEnabled = false

    /**
     * -2 means no code has been set, so getStatusCode falls back to account state until
     * setErrorCode stores another value.
     */
    private var errorCode = -2

    /**
     * Missing config or fields become empty strings, so with no config the label is the resolved
     * host of "" followed by nothing.
     */
    fun buildPaymentLabel(): String {
        val cfg: ProductDetails? =
            AppConfigs.getInstance().config

        return "${ConfigApplier.resolveHost(cfg?.title ?: "")}${cfg?.summary ?: ""}"
    }

    fun isReadyToPay(): Boolean {

        // Gives true only when a Google section has been loaded.
        if (waitingEnabled && !skuManager.hasGoogleSection() ) {
            // 正在等待 Google SKU
            return false
        }

        return skuManager.hasGoogleSection()
    }

    fun hasSelectedEntity(): Boolean {
        return selectedEntity != null
    }

    fun isContextEmpty(): Boolean {
        return TextUtils.isEmpty(contentId) && TextUtils.isEmpty(moduleName)
    }

    fun isRtl(): Boolean {
        return AppConfigs.getInstance().isRtl
    }

    fun selectEWallet(
        inAdapterPos: Int,
        paymentEntity: VipSkuDetailEntity
    ) {
        // A click is accepted only if at least one loaded section has payMethod 1; with none, or
        // an empty list, nothing changes and nothing is posted. The stored entity is the tapped
        // one, not the matching section.
        val size = skuEntities.size

        for (i in 0 until size) {
            if (skuEntities[i].payMethod == 1) {
                // 记录上一次点击的 SKU
                previousEntity = selectedEntity
                previousType = selectedType

                selectedType = 1
                selectedEntity = paymentEntity
                previousPos = selectedPos
                selectedPos = inAdapterPos

                selectionState.postValue(selectedType to selectedPos)
                break
            }
        }
    }

    /**
     * Google SKU 请选择
     * @param inAdapterPos 适配器位置
     */
    fun selectGoogle(
        inAdapterPos: Int,
        paymentEntity: VipSkuDetailEntity
    ) {
        // Same rule as selectEWallet, but for sections with payMethod 0.
        val size = skuEntities.size

        for (i in 0 until size) {
            if (skuEntities[i].payMethod == 0) {
                // 记录上一次点击的 SKU
                previousEntity = selectedEntity
                previousType = selectedType

                selectedType = 0
                selectedEntity = paymentEntity
                previousPos = selectedPos
                selectedPos = inAdapterPos

                selectionState.postValue(selectedType to selectedPos)
                break
            }
        }
    }


    /* =========================
     * SKU 请求
     * ========================= */

    fun requestSku() {
        viewModelScope.launch {
            // The callback sets waitingEnabled back to true, and a failed load raises failCount,
            // which can end retries in canRetry.
            skuManager.loadPlans { success ->
                waitingEnabled = true
                if (!success) {
                    failCount++
                }
                eligibleState.postValue(success)
            }
        }
    }

    fun refreshUserInfo() {
        viewModelScope.launch {
            RBRepo.checkLoginState {
                // Enablement follows the success flag of the login-state check.
                enabledState.postValue(it.success)
            }
        }
    }

    fun resetCounters() {
        waitAttempts = 0
        failCount = 0
    }

    fun refreshFeatureFlag() {
        // Cached snapshot read by shouldShow, so call this first if the VIP state may have
        // changed.
        featureEnabled = UserAccountManager
            .getInstance()
            .isVipValid()
    }

    fun setErrorCode(code: Int) {
        errorCode = code
    }

    fun setModuleInfo(
        module: String,
        id: String,
        type: Int,
        requestTag: MutableList<Int>
    ) {

        this@SysaRioCardViewModel.moduleName = module
        this@SysaRioCardViewModel.contentId = id
        this@SysaRioCardViewModel.requestType = type
        // Stores the caller's list reference, so later edits to that list appear in the next
        // billing config.
        this@SysaRioCardViewModel.requestTags = requestTag

    }

    fun shouldShow(app: BaseApplication): Boolean {
        // Hidden for logged-in users or when the cached flag is set; otherwise the live VIP
        // validity decides.
        if (ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()) return false

        if (hasFeatureFlag()) return false

        return UserAccountManager.getInstance().isVipValid()
    }

    fun getStatusCode(): Int =
        if (errorCode == -2) {
            // With errorCode still -2, a valid VIP gives -1 and an invalid one gives 0; after
            // setErrorCode(5) this returns 5.
            if (UserAccountManager.getInstance().isVipValid()) -1 else 0
        } else errorCode

    private fun hasFeatureFlag(): Boolean {
        return featureEnabled
    }

    fun waitForGoogleSku() {
        // Stays false until the next requestSku callback sets it back to true.
        waitingEnabled = false

        viewModelScope.launch {

            // 等待异步任务，这里不一直等待，只等待几次直到资格可参与
            val newSkuTasking = async {
                // Checks up to six times, one second apart, and stops at the first ready check, so
                // the wait lasts about 1 to 6 seconds.
                for (i in 0 until 6) {
                    delay(1000)
                    if (isReadyToPay()) break
                }
            }

            newSkuTasking.await()

            val isReadyVipPay = (isReadyToPay() || (isReadyToPay() && !canRetry()))
            // A logging failure is only recorded, so the attempt is still counted and eligibility
            // is still posted.
            try {
                EventDispatcher.logEventWithName(
                    AppContext.getInstance().getApp(),
                    if (isReadyVipPay) {
                        AppInitializer.instance.getLocalizedString(30816)
                    } else {
                        AppInitializer.instance.getLocalizedString(30817)
                    }
                )
            } catch (e: Exception) {
                Logger.logException(e)
            }
            waitAttempts++
            eligibleState.postValue(isReadyVipPay)
        }

    }

    /**
     * 是否需要重试
     */
    fun canRetry(): Boolean {
        return waitAttempts < maxRetries &&
                failCount <= maxRetries
    }

    fun launchBilling(
        activity: Activity,
        moduleName: String,
        referrerContentId: String
    ) {
        // With nothing selected, no billing starts and no result is posted.
        val entity = selectedEntity ?: return // 没选就不支付

        // innerPayMethod 0 uses backendSkuGoogleOnly; any other value, for example 1, uses
        // backendProductId.
        val productId =
            if (entity.innerPayMethod == 0) entity.backendSkuGoogleOnly else entity.backendProductId

        // moduleName and referrerContentId come from the arguments, not from the fields set by
        // setModuleInfo; only requestTags comes from this ViewModel.
        val config = AppConfig(
            productId = productId,
            type = 90000,
            payMethod = entity.innerPayMethod,
            payChannelType = entity.payChannelType,
            moduleName,
            referrerContentId,
            requestTags
        )

        config.title = AppInitializer.instance.getLocalizedString(30429)
        config.price = entity.vipNewPrice
        config.backendProductId = entity.backendProductId
        config.vipName = entity.vipName
        config.innerPayMethod = entity.innerPayMethod
        // The outcome returns through onBillingResult, which posts to typeView.
        RBBillingLauncher.getInstance().launch(activity, config) {
            result ->
            onBillingResult(result)
        }
    }

    private fun onBillingResult(result: BillingResult) {
        // Any result that is neither Success nor Failure maps to 1, the cancel code.
        typeState.postValue(
            when (result) {
                is BillingResult.Success -> 0
                is BillingResult.Failure -> 2
                else -> 1
            }
        )
    }
}
