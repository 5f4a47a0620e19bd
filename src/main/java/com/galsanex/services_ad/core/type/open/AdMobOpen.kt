/*
 * Keeps the open-ad settings (enabled flag, show count and show interval) and fills them from an
 * AdsOpenConfig, but only when the config's source type matches getAdType. register attaches the
 * instance to the process lifecycle, so its ON_START handler runs each time the app as a whole
 * returns to the foreground.
 */
package com.galsanex.services_ad.core.type.open

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdsOpenConfig
import app.base.BaseApplication

// 开屏广告适配
class AdMobOpen : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    companion object

    var enabled = false
    // 广告展示的次数
    var count = 0
    // 广告展示的间隔
    var intervalMillis: Long = 0

    /**
     * 开屏广告注册
     */
    fun register(app: BaseApplication) {
        // The app argument is not used; the observer is registered on the whole process's
        // lifecycle, not on one activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun applyConfig(adConfigs: AdsOpenConfig?) {
        // A null config leaves all three fields as they were.
        adConfigs ?: return
        val adType = getAdType()
        // A config for another ad source is ignored, so the previous values stay in place.
        if (adType != adConfigs.adSourceType) {
            return
        }
        enabled = adConfigs.isOpen
        count = adConfigs.adShowCount
        // Seconds become milliseconds, so 30 gives 30000. Converting to Long before multiplying
        // keeps large values from overflowing Int.
        intervalMillis = adConfigs.adShowInterval.toLong() * 1000
    }

    fun getAdType(): Int {
        // Always 0, so only configs whose adSourceType is 0 are applied.
        return 0
    }

    // 热启动
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
