/*
 * Backs a diamond purchase screen. It loads SKU and country product lists through a
 * ProductListBuilder, picks a default payment option, and launches a purchase for the payment set
 * with updatePayment. Results reach observers through three LiveData values: skuStatus for SKU
 * loading and polling, googleSkuReady for diamond data, and payResult for the purchase outcome
 * code. The attempts and failures counters bound retries: requestSku, waitForGoogleSku and
 * shouldRefreshAgain advance them, and resetCounters clears them. Request context from
 * setRequestInfo is kept in fields and copied into each purchase config, so it must be set before
 * purchase.
 */
package diamond.v2.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.base.BaseApplication
import app.config3.AppConfigs
import app.country.CatalogEntry
import app.billing2.PaymentCache
import app.diamond.RBDiamondSKUDetailEntity
import app.diamond.RBDiamondSKUGroupEntity
import app.launch.WalletState
import androidx.lifecycle.MutableLiveData
import app.login.LoginStateHandler
import app.logger.Logger
import app.payment3.ProductListBuilder
import app.update2.ModeConfig
import analytics.EventDispatcher
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.services_wallet.core.BillingResult
import com.galsanex.services_wallet.core.RBBillingLauncher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.storage2.AppInitializer
import module.ModuleManager
import section.adapter.SectionAdapter

class DiamondV2ViewModel : ViewModel() {

    companion object

    /**
     * Shared limit for both counters checked in canRetry.
     */
    private val maxAttempts = 3

    /**
     * Counts completed waitForGoogleSku polls.
     */
    private var attempts = 0
    /**
     * Counts failed requestSku loads and each shouldRefreshAgain call.
     */
    private var failures = 0
    /**
     * Each requestSku callback sets this to true, and waitForGoogleSku clears it before polling.
     */
    private var waitingForSku = true

    private val skuStatus = MutableLiveData<Boolean>()
    val skuStatusView: MutableLiveData<Boolean> get() = skuStatus

    private val payResult = MutableLiveData<Int>()
    val payResultView: MutableLiveData<Int> get() = payResult

    private val googleSkuReady = MutableLiveData<Boolean>()
    val googleSkuReadyView: MutableLiveData<Boolean> get() = googleSkuReady

    /**
     * The payment option chosen through updatePayment; purchase returns without doing anything
     * while this is null.
     */
    private var payment: RBDiamondSKUDetailEntity? = null

    private val countryRepository = ProductListBuilder(null, null)
    var selectedCountry: CatalogEntry? = null

    private var featureEnabled = false
    var moduleName = ""
        private set
    var contentId = ""
        private set
    var productType = 0
        private set
    private var requestTags = ArrayList<Int>()

    /**
     * Maps the billing outcome to a code: Success posts 0, Failure posts 2, and any other result,
     * including null, posts 1.
     */
    private fun onPaymentResult(result: BillingResult?) {
        when (result) {
            is BillingResult.Success -> payResult.postValue(0)
            is BillingResult.Failure -> payResult.postValue(2)
            else -> payResult.postValue(1)
        }
    }

    fun getCountries(): MutableList<CatalogEntry> {
        return PaymentCache.getInstance().regionData.countryList
    }

    fun getProductsForCountry(country: CatalogEntry): List<RBDiamondSKUGroupEntity> {
        // A country with a null code is looked up with an empty code, and a null lookup result
        // becomes an empty list.
        return countryRepository.buildChannelsForCountry(country.code ?: "") ?: emptyList()
    }

    fun isGoogleSkuAvailable(): Boolean {
        if (waitingForSku && !countryRepository.hasSkuList()) {
            return false
        }
        return countryRepository.hasSkuList()
    }

    fun hasPayment(): Boolean {
        return payment != null
    }

    fun isSubscribed(): Boolean {
        return ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()
    }

    fun isModuleEmpty(): Boolean {
        return android.text.TextUtils.isEmpty(contentId) && android.text.TextUtils.isEmpty(moduleName)
    }

    fun isRtl(): Boolean {
        return AppConfigs.getInstance().isRtl
    }

    fun requestSku() {
        viewModelScope.launch {
            // postValue lets this callback update observers even when it runs off the main thread.
            countryRepository.initSku { ok ->
                waitingForSku = true
                if (!ok) {
                    failures++
                }
                skuStatus.postValue(ok)
            }
        }
    }

    fun requestUpdateDiamond() {
        viewModelScope.launch {
            countryRepository.initDiamond { ok ->
                googleSkuReady.postValue(ok)
            }
        }
    }

    fun resetCounters() {
        attempts = 0
        failures = 0
    }

    /** A failed balance refresh is tried again while retries are left; each one counts. */
    fun shouldRefreshAgain(): Boolean {
        // The counter is raised before the check, so failures at 3 becomes 4 and canRetry then
        // returns false.
        failures++
        return canRetry()
    }

    fun resetRetryState() = resetCounters()

    fun refreshFeatureFlag() {
        featureEnabled = UserAccountManager.getInstance().isVipValid()
    }

    fun setRequestInfo(module: String, id: String, type: Int, requestTag: ArrayList<Int>) {
        moduleName = module
        contentId = id
        productType = type
        requestTags = requestTag
    }

    fun shouldShowDiamond(app: BaseApplication): Boolean {
        // Returns true only when the user is logged out, featureEnabled is false and the VIP check
        // passes. featureEnabled takes the same VIP value in refreshFeatureFlag, so calling that
        // while VIP is valid makes this return false.
        if (ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()) return false
        if (featureEnabled) return false
        return UserAccountManager.getInstance().isVipValid()
    }

    fun waitForGoogleSku() {
        waitingForSku = false
        viewModelScope.launch {
            // Poll once a second, at most six times, until the SKU list is available
            async {
                // Waits up to six seconds in total and stops early once the SKU list appears.
                for (i in 0 until 6) {
                    delay(1000)
                    if (isGoogleSkuAvailable()) break
                }
            }.await()

            val success = isGoogleSkuAvailable() || (isGoogleSkuAvailable() && !canRetry())
            try {
                EventDispatcher.logEventWithName(
                    AppContext.getInstance().getApp(),
                    if (success) AppInitializer.instance.getLocalizedString(30816) else AppInitializer.instance.getLocalizedString(30817)
                )
            } catch (e: Exception) {
                Logger.logException(e)
            }
            // Each completed poll uses one attempt, so after three polls canRetry stays false
            // until resetCounters runs.
            attempts++
            skuStatus.postValue(success)
        }
    }

    fun canRetry(): Boolean {
        // Example: attempts 2 and failures 3 give true, while attempts 3, or failures 4, give
        // false.
        return attempts < maxAttempts && failures <= maxAttempts
    }

    fun purchase(activity: Activity, moduleName: String, referrerContentId: String) {
        if (payment == null) return

        val payItem = payment!!
        // Pay method 0 buys by the Google SKU id, and any other method uses the currency product
        // id.
        val productId = if (payItem.innerPayMethod == 0) payItem.skuId else payItem.currencyProductId
        val config = ModeConfig.create(
            productId,
            90001,
            payItem.innerPayMethod,
            payItem.payChannelType,
            moduleName,
            referrerContentId,
            requestTags
        )
        config.setDisplayName(AppInitializer.instance.getLocalizedString(30429))
        config.setAmount(payItem.price)
        config.skuId = payItem.skuId
        config.priceText = payItem.price.toString()
        config.payMethod = payItem.innerPayMethod

        // The launcher's result goes through onPaymentResult, so observers of payResultView
        // receive 0, 1 or 2.
        RBBillingLauncher.getInstance().startPurchase(activity, config) { result ->
            onPaymentResult(result)
        }
    }

    fun updatePayment(paymentEntity: RBDiamondSKUDetailEntity) {
        payment = paymentEntity
    }

    fun groupProducts(data: List<RBDiamondSKUGroupEntity>): MutableList<SectionAdapter.Item<RBDiamondSKUGroupEntity>> {
        return countryRepository.buildSections(data)
    }

    fun getDiamondBalance(): Long {
        return ModuleManager.getInstance().getModule(WalletState::class.java).diamonds
    }

    fun getDefaultCountry(): CatalogEntry? {
        return countryRepository.getFirstItem()
    }

    fun getCountryProducts(): List<RBDiamondSKUGroupEntity> {
        // Takes the first country, or an empty list when there is none or its code is null.
        return countryRepository.getFirstItem()?.let { country ->
            country.code?.let {
                countryRepository.buildChannelsForCountry(it)
            }
        } ?: emptyList()
    }

    fun getDefaultPayment(): RBDiamondSKUDetailEntity? {
        var src: List<RBDiamondSKUGroupEntity> = getAllProducts()
        // Falls back to the first country's products when no SKU list is loaded, the list is
        // empty, or the first group has no payments. The result is the first payment of the first
        // group, or null.
        if (!countryRepository.hasSkuList() || src.isEmpty() || src[0].paymentList.isEmpty()) {
            src = getCountryProducts()
            if (src.isEmpty()) return null
        }
        return src[0].paymentList.firstOrNull()
    }

    fun getAllProducts(): MutableList<RBDiamondSKUGroupEntity> {
        return countryRepository.loadSkuList()
    }
}
