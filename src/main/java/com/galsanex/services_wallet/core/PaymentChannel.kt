package com.galsanex.services_wallet.core

import android.app.Activity
import android.content.Intent
import app.config.AppConfig

/** One way to pay (Google Play, an e-wallet order, a currency order); the launcher picks one. */
interface PaymentChannel {
    fun pay(activity: Activity, config: AppConfig, listener: Callback)
    fun onResume(activity: Activity)
    fun onNewIntent(activity: Activity, intent: Intent?)
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun interface Callback {
        fun onResult(result: PayResult)
    }
}
