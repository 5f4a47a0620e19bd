package com.galsanex.services_wallet.core

import android.app.Activity
import android.content.Intent
import app.config.AppConfig

/** A payment by order of a country's pay channel; the order is queried when the buyer returns. */
interface PaymentProvider {
    fun pay(activity: Activity, request: AppConfig, callback: PaymentCallback)
    fun queryOrder(activity: Activity)
    fun onNewIntent(activity: Activity, intent: Intent?)
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun interface PaymentCallback {
        fun onPaymentCompleted(result: PaymentResult)
    }
}
