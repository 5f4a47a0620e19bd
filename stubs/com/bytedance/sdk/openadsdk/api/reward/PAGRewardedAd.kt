// Stand-in for Pangle's rewarded ad (see PAGSdk.kt): a load succeeds once the SDK is started;
// show() reports the ad shown, the reward earned, and the ad closed.
package com.bytedance.sdk.openadsdk.api.reward

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PAGRewardedRequest

class PAGRewardItem

interface PAGRewardedAdLoadListener {
    fun onAdLoaded(ad: PAGRewardedAd?)
    fun onError(code: Int, message: String?)
}

interface PAGRewardedAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
    fun onUserEarnedReward(pagRewardItem: PAGRewardItem?)
    fun onUserEarnedRewardFail(i: Int, s: String?)
}

class PAGRewardedAd private constructor() {
    private var listener: PAGRewardedAdInteractionListener? = null

    fun setAdInteractionListener(listener: PAGRewardedAdInteractionListener?) {
        this.listener = listener
    }

    fun show(activity: Activity) {
        PAGSdk.mainHandler.post {
            listener?.onAdShowed()
            listener?.onUserEarnedReward(PAGRewardItem())
            listener?.onAdDismissed()
        }
    }

    companion object {
        @JvmStatic
        fun loadAd(slotId: String, request: PAGRewardedRequest, listener: PAGRewardedAdLoadListener) {
            PAGSdk.mainHandler.post {
                if (PAGSdk.isInitSuccess) listener.onAdLoaded(PAGRewardedAd())
                else listener.onError(-1, "sdk not initialized")
            }
        }
    }
}
