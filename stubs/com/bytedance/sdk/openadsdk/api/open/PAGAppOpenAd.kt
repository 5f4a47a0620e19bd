// Stand-in for Pangle's app-open ad (see PAGSdk.kt): a load succeeds once the SDK is started;
// show() reports the ad shown and then closed.
package com.bytedance.sdk.openadsdk.api.open

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PAGAppOpenRequest {
    var timeout = 0
        private set

    fun setTimeout(millis: Int) { timeout = millis }
}

interface PAGAppOpenAdLoadListener {
    fun onAdLoaded(ad: PAGAppOpenAd)
    fun onError(code: Int, message: String)
}

interface PAGAppOpenAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}

class PAGAppOpenAd private constructor() {
    private var listener: PAGAppOpenAdInteractionListener? = null

    fun setAdInteractionListener(listener: PAGAppOpenAdInteractionListener?) {
        this.listener = listener
    }

    fun show(activity: Activity) {
        PAGSdk.mainHandler.post {
            listener?.onAdShowed()
            listener?.onAdDismissed()
        }
    }

    companion object {
        @JvmStatic
        fun loadAd(slotId: String, request: PAGAppOpenRequest, listener: PAGAppOpenAdLoadListener) {
            PAGSdk.mainHandler.post {
                if (PAGSdk.isInitSuccess) listener.onAdLoaded(PAGAppOpenAd())
                else listener.onError(-1, "sdk not initialized")
            }
        }
    }
}
