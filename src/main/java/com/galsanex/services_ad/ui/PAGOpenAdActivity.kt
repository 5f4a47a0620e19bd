/*
 * Shows a full-screen app-open ad once the ad SDK finishes initializing, then closes itself.
 * onCreate creates a manager bound to this activity and schedules a close message 5 s ahead. It
 * then waits for the init callback, loads an ad, and shows it once loaded. When the ad appears,
 * the pending close is cancelled, so the ad stays until dismissed. A failed load or a dismissal
 * finishes the screen.
 */
package com.galsanex.services_ad.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.activity.OrientationLockedActivity
import ads.SdkInitManager
import app.res.LayoutIds
import com.galsanex.services_ad.pangle.PAGAppOpenAdManager

class PAGOpenAdActivity : OrientationLockedActivity() {

    private lateinit var mPAGAppOpenAdManager: PAGAppOpenAdManager

    // 自动关闭的超时时间
    private val timeoutMillis: Long = 5000
    private var handler: Handler? = null
    private val closeMessage = 1

    override val isSupportTranslucentActivity: Boolean
        get() = false

    override fun initView(savedInstanceState: Bundle) {

    }

    override fun initData(savedInstanceState: Bundle) {

    }

    override fun isDefaultStyle(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.initializationStatusJson)
        // A new manager has an empty cache, so its loadAd always sends a request and reports back.
        // A cached ad would make it return without any callback.
        mPAGAppOpenAdManager = PAGAppOpenAdManager(this)

        // The handler is bound to the current thread's looper. That is the main thread in
        // onCreate, so myLooper is not null here.
        handler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                if (msg.what == closeMessage) {
                    this@PAGOpenAdActivity.finish()
                }
            }
        }

        (handler as Handler).sendEmptyMessageDelayed(closeMessage, timeoutMillis)

        SdkInitManager.setInitCallback(object : SdkInitManager.InitCallback {
            override fun onSuccess() {
                // If the timeout already closed the screen before init finished, no ad is loaded.
                if (this@PAGOpenAdActivity.isFinishing || this@PAGOpenAdActivity.isDestroyed) return

                mPAGAppOpenAdManager.loadAd(object : PAGAppOpenAdManager.FetchCallback {
                    override fun onLoadFailed() {
                        this@PAGOpenAdActivity.finish()
                    }

                    override fun onLoaded() {
                        // A load that arrives after the timeout closed the screen is not shown.
                        if (this@PAGOpenAdActivity.isFinishing || this@PAGOpenAdActivity.isDestroyed) return
                        mPAGAppOpenAdManager.showAd(object : PAGAppOpenAdManager.OpenAdListener {
                            override fun onAdClose() {
                                this@PAGOpenAdActivity.finish()
                            }

                            // Cancels the 5 s auto-close so a visible ad is not cut off. Only the
                            // show event does this, so a slow load still ends in a close.
                            override fun onAdShow() {
                                (handler as Handler).removeMessages(closeMessage)
                            }
                        })
                    }
                })
            }
        })
    }
}
