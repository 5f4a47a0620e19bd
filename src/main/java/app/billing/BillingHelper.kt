package app.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.config.AppConfig
import app.net.data.RBRepo
import app.order.PendingOrderStore
import app.tracking.GameEvents
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.galsanex.services_wallet.core.PayResult
import com.galsanex.services_wallet.core.PaymentChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The Google Play channel: buys the config's SKU through [BillingManager], then has the server
 * verify the purchase. A purchase the server hasn't confirmed (a pending one, or no answer) ends
 * Unconfirmed and is kept in [PendingOrderStore] for the next start.
 */
class BillingHelper private constructor() : PaymentChannel, BillingListener {

    companion object {
        private val INSTANCE = BillingHelper()

        @JvmStatic
        fun getInstance(): BillingHelper = INSTANCE
    }

    var connected = false
        private set

    /** Content the purchase was started from, logged once it is confirmed; -1 for none. */
    @JvmField
    var pendingResultCode = -1
    var pendingCode: Int
        get() = pendingResultCode
        set(value) { pendingResultCode = value }
    var requestType: Int
        get() = pendingResultCode
        set(value) { pendingResultCode = value }
    var requester: Int
        get() = pendingResultCode
        set(value) { pendingResultCode = value }

    private var listener: PaymentChannel.Callback? = null
    private var config: AppConfig? = null
    private var context: Context? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val priceListeners = mutableListOf<(String, List<SkuDetails>) -> Unit>()

    override fun pay(activity: Activity, config: AppConfig, listener: PaymentChannel.Callback) {
        val manager = BillingManager.getInstance()
        val subs = manager.getSubsSkuDetails(config.payId)
        val details = subs ?: manager.getInappSkuDetails(config.payId)
        if (details == null) {
            listener.onResult(PayResult.Failure(PayResult.Reason(config.payId)))
            return
        }
        this.listener = listener
        this.config = config
        context = activity.applicationContext
        val type = if (subs != null) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP
        val flow = manager.launchPurchaseFlow(activity, type, details)
        if (!flow.isSuccess) finish(PayResult.Failure(PayResult.Reason(flow.resultCode.toString())))
    }

    override fun onPurchaseUpdate(result: BillingResult, context: Context, updatedType: String, success: Boolean, purchases: List<Purchase>?) {
        if (listener == null) return
        if (!success) {
            finish(
                if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED || result.responseCode == BillingClient.BillingResponseCode.OK) PayResult.Unpaid(false)
                else PayResult.Failure(PayResult.Reason(result.debugMessage))
            )
            return
        }
        val purchase = purchases!!.first()
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            keepForNextStart(updatedType)
            finish(PayResult.Unconfirmed(false))
            return
        }
        scope.launch {
            RBRepo.verifyPurchase(purchase.purchaseToken, purchase.orderId) { bean ->
                if (bean.success) {
                    RBRepo.fetchAndSaveUserDetail { }
                    logContentAction()
                    finish(PayResult.Success(true))
                } else {
                    keepForNextStart(updatedType)
                    finish(PayResult.Unconfirmed(false))
                }
            }
        }
    }

    /** The order id of the last purchase, for the order checker. */
    fun lastOrderId(): String {
        val purchases = BillingManager.getInstance().getInappPurchases() + BillingManager.getInstance().subsPurchases
        return purchases.lastOrNull()?.orderId ?: ""
    }

    private fun keepForNextStart(updatedType: String) {
        if (updatedType == BillingClient.SkuType.INAPP) {
            PendingOrderStore.getInstance().inAppOrder = BillingManager.getInstance().getInappPurchasesJson()
        } else {
            PendingOrderStore.getInstance().afRefOrder = BillingManager.getInstance().getSubsPurchasesJson()
        }
    }

    private fun logContentAction() {
        val ctx = context ?: return
        if (pendingResultCode != -1) {
            GameEvents.logContentAction(ctx, config?.productId ?: "", pendingResultCode, System.currentTimeMillis())
            pendingResultCode = -1
        }
    }

    private fun finish(result: PayResult) {
        val callback = listener ?: return
        listener = null
        callback.onResult(result)
    }

    override fun onBillingSetup(context: Context, success: Boolean, result: BillingResult) {
        connected = success
    }

    override fun onSkuDetailsLoaded(context: Context, updatedType: String, skuDetails: List<SkuDetails>) {
        priceListeners.forEach { it(updatedType, skuDetails) }
    }

    /** A catalog that asks the store for prices hears of them here. */
    fun addPriceListener(listener: (String, List<SkuDetails>) -> Unit) {
        priceListeners.add(listener)
    }

    override fun onPurchaseFinished(context: Context, updatedType: String, success: Boolean, billingResult: BillingResult, updatedSku: String) {}

    override fun onPurchasesQueried(context: Context, updatedType: String?, result: BillingResult, purchases: List<Purchase>?) {}

    override fun onFeatureSupported(context: Context, updatedType: String, support: Boolean, result: BillingResult) {}

    override fun onResume(activity: Activity) {}

    override fun onNewIntent(activity: Activity, intent: Intent?) {}

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
}
