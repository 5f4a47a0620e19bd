/*
 * Backs a VIP purchase card by loading SKUs through a SkuCatalog, picking a default payment entry
 * and launching billing with a config built from the chosen entry. The entry comes from the loaded
 * product groups, or else from the first promotion's country products. Outcomes reach the UI
 * through loadingState, which carries a success flag, and resultState, which carries a numeric
 * code. requestSku and waitForGoogleSku share the firstCheck flag and the counters that canRetry
 * reads. purchase reads requestTags from setContext and returns silently until setPayment has run.
 */
package app.sysario.viewmodel

import app.config.AppConfig
import app.billing2.CatalogStore
import app.country.CatalogEntry
import analytics.EventDispatcher
import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.base.BaseApplication
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.login.LoginStateHandler
import app.logger.Logger
import app.storage2.AppInitializer
import app.gardarix.entity.VipPrivilegeEntity
import app.gardarix.entity.VipSkuDetailEntity
import app.gardarix.entity.VipSkuGroupEntity
import billing.SkuCatalog
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.services_wallet.core.BillingResult
import com.galsanex.services_wallet.core.RBBillingLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import module.ModuleManager
import section.adapter.SectionAdapter

class SysaRioCard3rdViewModel : ViewModel() {

    /**
     * postValue is needed because waitForGoogleSku posts from Dispatchers.IO, where setValue would
     * throw.
     */
    private val loadingData = MutableLiveData<Boolean>()
    val loadingState: MutableLiveData<Boolean> get() = loadingData

    /**
     * onBillingResult posts 0 for success, 2 for failure and 1 for any other result type.
     */
    val resultData = MutableLiveData<Int>()
    val resultState: MutableLiveData<Int> get() = resultData

    var requestType: Int = 0
        private set
    var moduleName: String = ""
        private set
    var contentId: String = ""
        private set
    private var requestTags: ArrayList<Int> = arrayListOf()

    private var payment: VipSkuDetailEntity? = null

    /**
     * attempts counts finished waitForGoogleSku polls and failures counts unsuccessful initSkus
     * callbacks; resetCounters clears both.
     */
    private var attempts: Int = 0
    private var failures: Int = 0
    /**
     * Set back to true by every initSkus callback and cleared when waitForGoogleSku starts.
     */
    private var firstCheck = true
    private val maxAttempts = 3

    /**
     * VIP state cached by refreshVipStatus.
     */
    private var vipActive = false
    private val isVipActive: Boolean get() = vipActive

    var selectedCountry : CatalogEntry? = null

    private val repository = SkuCatalog(null, null)

    fun requestSku() {
        viewModelScope.launch {
            // The callback counts an unsuccessful load toward canRetry and reports the outcome
            // through loadingState.
            repository.initSkus { success ->
                firstCheck = true
                if (!success) failures++
                loadingData.postValue(success)
            }
        }
    }

    fun resetCounters() { attempts = 0 ; failures = 0 }

    /**
     * Caches the current VIP state.
     */
    fun refreshVipStatus() {
        vipActive = UserAccountManager.getInstance().isVipValid()
    }

    fun setContext(module: String, id: String, type: Int, requestTag: ArrayList<Int>) {
        moduleName  = module
        contentId   = id
        requestType = type
        requestTags = requestTag
    }

    fun shouldShowCard(app: BaseApplication): Boolean {
        // A logged-in user never gets the card, whatever the VIP state.
        if (ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()) return false

        /** vip则不需要展示 */
        val vipActive = isVipActive
        if (vipActive) return false

        return UserAccountManager.getInstance().isVipValid()

    }

    fun setPayment(paymentEntity: VipSkuDetailEntity) { this.payment = paymentEntity }

    fun toPaymentItems(data: List<VipSkuGroupEntity>): List<SectionAdapter.Item<VipSkuGroupEntity>> {
        return repository.buildGridItems(data)
    }

    fun getPaymentsForCountry(country: CatalogEntry): List<VipSkuGroupEntity> {
        // A null product list for the country becomes an empty list.
        return repository.loadCountryProducts(country.getCountryCode()) ?: emptyList()
    }

    val countryList: List<CatalogEntry>
        get() = CatalogStore.getInstance().data.countryList

    val userDisplayName: String
        get() {
            val title = AppConfigs.getInstance().getConfig()?.getTitle() ?: ""
            val summary = AppConfigs.getInstance().getConfig()?.getSummary() ?: ""
            // The resolved title is joined to the summary with no separator, and a missing config
            // contributes empty strings for both.
            return ConfigApplier.resolveHost(title) + summary
        }

    val paymentOptions: List<VipPrivilegeEntity>
        get() = repository.getPaymentMethods()

    val isPurchaseAllowed: Boolean
        get() {
            if (firstCheck) {
                if (!repository.hasSkus()) return false
            }
            return repository.hasSkus()
        }

    val hasPayment: Boolean
        get() = payment != null

    /**
     * Both fields start empty, so this is true until setContext supplies a module or an id.
     */
    val isInputEmpty: Boolean
        get() = TextUtils.isEmpty(contentId) && TextUtils.isEmpty(moduleName)

    val isRtl: Boolean
        get() = AppConfigs.getInstance().isRtl

    val currentCountry: CatalogEntry?
        get() = repository.getFirstPromotion()

    val countryPayments: List<VipSkuGroupEntity>
        get() = repository.firstPromotion?.countryCode
            ?.let { repository.loadCountryProducts(it) }
            ?: emptyList()

    val paymentGroups: List<VipSkuGroupEntity>
        get() = repository.buildProductList()

    val defaultPayment: VipSkuDetailEntity?
        get() {
            // Falls back to the promotion country's products when no SKUs are loaded or the first
            // group has no payments. For example, with SKUs loaded but an empty first payment
            // list, it returns the first payment of the first country group, or null when that
            // group has none.
            var data: List<VipSkuGroupEntity?> = paymentGroups
            if (!repository.hasSkus() || data.isEmpty() || data[0]!!.paymentList.isEmpty()) {
                data = countryPayments
                if (data.isEmpty()) return null
            }
            return data[0]!!.paymentList.firstOrNull()
        }

    val vipStatusCode: Int
        get() = if (UserAccountManager.getInstance().isVipValid()) -1 else 0

    /**
     * With maxAttempts 3, retry stays allowed while attempts is 0 to 2 and failures is at most 3,
     * so the third finished poll or the fourth failure ends it.
     */
    fun canRetry(): Boolean = attempts < maxAttempts && failures <= maxAttempts

    fun purchase(activity: Activity, moduleName: String, referrerContentId: String) {
        val entity = payment ?: return
        // An inner pay method of 0 selects the SKU-only id and any other value the backend product
        // id, which is also set as productId below.
        val skuId = if (entity.getInnerPayMethod() == 0) entity.getBackendSkuGoogleOnly() else entity.getBackendProductId()
        val config = AppConfig(
            skuId,
            90000,
            entity.getInnerPayMethod(), entity.getPayChannelType(),
            moduleName, referrerContentId, requestTags
        )
        config.setTitle(AppInitializer.getLocalizedString(30429))
        config.setPrice(entity.getVipNewPrice())
        config.productId = entity.getBackendProductId()
        config.name = entity.getVipName()
        config.type = entity.getInnerPayMethod()
        // The callback routes into onBillingResult, which posts the mapped code to resultState.
        RBBillingLauncher.getInstance().launch(activity, config) { result: BillingResult ->
            this.onBillingResult(result)
        }
    }

    private fun onBillingResult(result: BillingResult) {
        val code = when (result) {
            is BillingResult.Success -> 0
            is BillingResult.Failure -> 2
            else -> 1
        }
        resultData.postValue(code)

    }

    fun waitForGoogleSku() {
        // The next initSkus callback sets this back to true.
        firstCheck = false
        viewModelScope.launch(Dispatchers.IO) {
            // Waits POLL_INTERVAL_MS before each check, so with 6 attempts of 1000 ms it gives up
            // after about six seconds, or stops earlier once SKUs are present.
            val job = async {
                var i = 0
                while (i < POLL_ATTEMPTS) {
                    delay(POLL_INTERVAL_MS)
                    if (isPurchaseAllowed) break
                    i++
                }
            }
            job.await()
            val allowed = isPurchaseAllowed || (isPurchaseAllowed && !canRetry())
            try {
                // The event name is the localized string for the allowed or not-allowed outcome,
                // and a logging failure is only recorded, so the result below is still posted.
                val key = if (allowed) 30816 else 30817
                EventDispatcher.logEventWithName(
                    AppContext.getInstance().getApp(),
                    AppInitializer.getLocalizedString(key)
                )
            } catch (e: Exception) {
                Logger.logException(e)
            }

            // Counts this finished poll toward canRetry's limit before the outcome is reported.
            attempts++
            loadingData.postValue(allowed)
        }

    }

    companion object {
        private const val POLL_ATTEMPTS = 6
        private const val POLL_INTERVAL_MS = 1000L
    }
}

/**
 * File-private accessors map the getter-style calls used above onto plain properties.
 */
private fun AppConfigs.getConfig() = config
private fun CatalogEntry.getCountryCode() = code ?: ""
/**
 * Renamed on the JVM because its default getter name would clash with the getCountryCode extension
 * above, which also takes a CatalogEntry.
 */
@get:JvmName("countryCodeOrNull")
private val CatalogEntry.countryCode: String? get() = code
private val SkuCatalog.firstPromotion: CatalogEntry? get() = getFirstPromotion()
private fun VipSkuDetailEntity.getInnerPayMethod() = innerPayMethod
private fun VipSkuDetailEntity.getPayChannelType() = payChannelType
private fun VipSkuDetailEntity.getBackendSkuGoogleOnly() = backendSkuGoogleOnly
private fun VipSkuDetailEntity.getBackendProductId() = backendProductId
private fun VipSkuDetailEntity.getVipNewPrice() = vipNewPrice
private fun VipSkuDetailEntity.getVipName() = vipName
