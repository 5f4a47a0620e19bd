package com.galsanex.services_wallet.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import app.billing.BillingHelper
import app.billing.BillingManager
import app.config.AppConfig
import app.payment2.WalletPaymentHandler
import app.update2.AppUpdater
import app.update2.ForceAppUpdater
import app.update2.ModeConfig
import com.galsanex.services_wallet.utils.orderchecker.OrderChecker.OrderData
import com.galsanex.services_wallet.utils.orderchecker.OrderCheckerActivity

/**
 * Starts a purchase on the channel its pay method needs and tells the screen how it ended:
 * Google Play for pay method 0, a currency order for diamonds ([ModeConfig]), an e-wallet order
 * for pay method 1000 and an order of the chosen pay channel for the rest. The screen hosting the purchase
 * forwards its lifecycle here, so an order paid outside the app is checked when it comes back.
 * A paid order the server hasn't confirmed shows in the order checker.
 */
class RBBillingLauncher private constructor() {

    companion object {
        private val INSTANCE = RBBillingLauncher()

        @JvmStatic
        fun getInstance(): RBBillingLauncher = INSTANCE

        @JvmStatic
        fun getSingleInstance(): RBBillingLauncher = INSTANCE
    }

    private var initialized = false
    private var host: Activity? = null
    private var channel: Any? = null

    val isConnected: Boolean
        get() = BillingHelper.getInstance().connected

    /** Connects to Google Play once; later calls find it set up. */
    fun init(context: Context) {
        if (initialized) return
        initialized = true
        BillingManager.getInstance().init(context.applicationContext as Application)
        BillingManager.getInstance().addListener(BillingHelper.getInstance())
    }

    fun launch(activity: Activity, config: AppConfig, callback: (BillingResult) -> Unit) {
        init(activity)
        host = activity
        val deliver = { result: BillingResult ->
            if (host === activity) {
                host = null
                channel = null
            }
            callback(result)
        }
        when {
            config.payMethod == 0 -> pay(activity, config, BillingHelper.getInstance(), deliver)
            config is ModeConfig -> pay(activity, config, ForceAppUpdater.getInstance(), deliver)
            config.payMethod == 1000 -> pay(activity, config, AppUpdater.getInstance(), deliver)
            else -> {
                val provider = WalletPaymentHandler.getInstance()
                channel = provider
                provider.pay(activity, config) { result ->
                    deliver(
                        when (result) {
                            is PaymentResult.Success -> BillingResult.Success
                            is PaymentResult.Failure -> BillingResult.Failure(result.error.message)
                            is PaymentResult.Pending -> manualOrder(activity, config, provider.pendingUrl)
                            is PaymentResult.Unpaid -> BillingResult.Cancelled
                        }
                    )
                }
            }
        }
    }

    fun startPurchase(activity: Activity, config: AppConfig, callback: (BillingResult) -> Unit) = launch(activity, config, callback)

    private fun pay(activity: Activity, config: AppConfig, payChannel: PaymentChannel, deliver: (BillingResult) -> Unit) {
        channel = payChannel
        payChannel.pay(activity, config) { result ->
            deliver(
                when (result) {
                    is PayResult.Success -> BillingResult.Success
                    is PayResult.Failure -> BillingResult.Failure(result.reason.message)
                    is PayResult.Unconfirmed -> manualOrder(activity, config, orderIdOf(payChannel))
                    is PayResult.Unpaid -> BillingResult.Cancelled
                }
            )
        }
    }

    private fun orderIdOf(payChannel: PaymentChannel): String = when (payChannel) {
        is AppUpdater -> payChannel.url
        is ForceAppUpdater -> payChannel.url
        else -> BillingHelper.getInstance().lastOrderId()
    }

    private fun manualOrder(activity: Activity, config: AppConfig, orderId: String): BillingResult {
        OrderCheckerActivity.start(activity, OrderData(config.payMethod, orderId))
        return BillingResult.ManualOrder(orderId)
    }

    /** The screen is back: an order paid outside the app is checked now. */
    fun onResume(activity: Activity) {
        if (host !== activity) return
        when (val current = channel) {
            is PaymentChannel -> current.onResume(activity)
            is PaymentProvider -> current.queryOrder(activity)
        }
    }

    fun onNewIntent(activity: Activity, intent: Intent?) {
        if (host !== activity) return
        when (val current = channel) {
            is PaymentChannel -> current.onNewIntent(activity, intent)
            is PaymentProvider -> current.onNewIntent(activity, intent)
        }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (host !== activity) return
        when (val current = channel) {
            is PaymentChannel -> current.onActivityResult(activity, requestCode, resultCode, data)
            is PaymentProvider -> current.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    /** The screen is gone: its purchase no longer reports to it. */
    fun onDestroy(activity: Activity) {
        if (host !== activity) return
        host = null
        channel = null
    }

    /** Pausing, starting and stopping a screen changes nothing in a purchase. */
    fun onPause(activity: Activity) {}
    fun onStart(activity: Activity) = init(activity)
    fun onStop(activity: Activity) {}

    fun resume(activity: Activity) = onResume(activity)
    fun pause(activity: Activity) = onPause(activity)
    fun start(activity: Activity) = onStart(activity)
    fun stop(activity: Activity) = onStop(activity)
    fun attach(activity: Activity) = init(activity)
    fun handleIntent(activity: Activity, intent: Intent?) = onNewIntent(activity, intent)
    fun handleNewIntent(activity: Activity, intent: Intent?) = onNewIntent(activity, intent)
    fun handleResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) = onActivityResult(activity, requestCode, resultCode, data)
    fun reset(activity: Activity) = onDestroy(activity)
    fun unbind(activity: Activity) = onDestroy(activity)
    fun detach(activity: Activity) = onDestroy(activity)
    fun onFinish(activity: Activity) = onDestroy(activity)
}
