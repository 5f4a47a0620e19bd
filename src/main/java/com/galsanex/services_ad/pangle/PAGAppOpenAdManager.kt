/*
 * Loads and shows a Pangle app-open ad on one activity, holding at most one loaded ad and its load
 * time in memory. loadAd requests an ad unless one is cached and reports the result through
 * FetchCallback. showAd drops a cached ad older than 24 hours and starts a reload; otherwise it
 * attaches an interaction listener, shows the ad on the stored activity and clears the cache. On
 * dismissal, handleDismissed clears the showingAd flag, preloads the next ad and notifies the
 * OpenAdListener. showingAd sits in the companion object, so every instance shares it.
 */
package com.galsanex.services_ad.pangle

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import app.logger.Logger
import app.storage2.AppInitializer
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest

class PAGAppOpenAdManager (private val currentActivity: Activity) : LifecycleObserver {

    interface FetchCallback {
        fun onLoadFailed()
        fun onLoaded()
    }

    /**
     * Null means no ad is cached. It is set on a successful load and cleared after a show or on
     * expiry.
     */
    private var appOpenAd: PAGAppOpenAd? = null
    /**
     * Stays 0 until the first successful load; after that it is the load time in epoch
     * milliseconds.
     */
    private var loadTime: Long = 0

    fun loadAd(realTimeFetchListener: FetchCallback?) {
        Logger.logMessage(AppInitializer.instance.getLocalizedString(31030))
        // A cached ad blocks a new request. The cache is cleared after show, or when showAd finds
        // it older than 24 hours, so repeated calls before then just log and return.
        if (appOpenAd != null) {
            return
        }
        val adRequest = PAGAppOpenRequest()
        adRequest.setTimeout(5000)
        PAGAppOpenAd.loadAd(AppInitializer.instance.getLocalizedString(30011), adRequest, object : PAGAppOpenAdLoadListener {
            override fun onAdLoaded(ad: PAGAppOpenAd) {
                appOpenAd = ad
                // Recorded so showAd can reject the ad once it is more than 24 hours old.
                loadTime = System.currentTimeMillis()
                realTimeFetchListener?.onLoaded()
            }

            override fun onError(code: Int, message: String) {
                Logger.logMessage(AppInitializer.instance.getLocalizedString(60086) + code + AppInitializer.instance.getLocalizedString(60087) + message)
                // The cache stays null after an error, so the next loadAd sends a new request.
                realTimeFetchListener?.onLoadFailed()
            }
        })
    }

    fun handleDismissed(managerOpenAdInteractionListener: OpenAdListener?) {
        showingAd = false
        // Preloads an ad for the next show with no callback; the result is only cached.
        loadAd(null)
        managerOpenAdInteractionListener?.onAdClose()
    }

    fun showAd(managerOpenAdInteractionListener: OpenAdListener?) {
        // The check is skipped until some ad has loaded at least once, because loadTime is 0
        // before that.
        if (loadTime > 0) {
            val oldTime = System.currentTimeMillis() - loadTime
            // 86400000 ms is 24 h. An ad loaded 25 h ago gives oldTime 90000000, which is over the
            // limit.
            if (oldTime > 86400000) {
                //超过24小时,返回
                Logger.logMessage(AppInitializer.instance.getLocalizedString(31031))
                appOpenAd = null
                // A fresh ad is requested, but nothing is shown on this call.
                loadAd(null)
                return
            }
        }
        val ad: PAGAppOpenAd? = appOpenAd
        if (ad != null) {
            Logger.logMessage(AppInitializer.instance.getLocalizedString(31013))

            ad.setAdInteractionListener(object : PAGAppOpenAdInteractionListener {
                override fun onAdClicked() {
                    Logger.logMessage(AppInitializer.instance.getLocalizedString(31014))
                }

                override fun onAdDismissed() {
                    Logger.logMessage(AppInitializer.instance.getLocalizedString(31010))
                    handleDismissed(managerOpenAdInteractionListener)
                }

                override fun onAdShowed() {
                    Logger.logMessage(AppInitializer.instance.getLocalizedString(31012))
                    showingAd = true
                    managerOpenAdInteractionListener?.onAdShow()
                }
            })

            ad.show(currentActivity)

            // The cache is cleared right after show, so the same ad is never shown twice and the
            // next loadAd is not blocked.
            appOpenAd = null

        } else {
            Logger.logMessage(AppInitializer.instance.getLocalizedString(31032))
            // With nothing cached, the request only fills the cache for a later showAd; nothing is
            // shown now.
            loadAd(null)
        }
    }

    interface OpenAdListener {
        fun onAdClose()
        fun onAdShow()
    }

    companion object {
        /**
         * Set to true when an ad appears and to false on dismissal, across all manager instances.
         */
        private var showingAd = false
    }
}
