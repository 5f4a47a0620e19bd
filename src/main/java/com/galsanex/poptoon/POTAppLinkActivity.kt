/*
 * Receives an incoming app link, either at creation or through onNewIntent. It reads four query
 * parameters from the link, logs an analytics event, and stores the link as referrer data. The
 * activity then finishes every time, launching the splash screen when the stack held at most one
 * activity. The handled flag is shared by every call on this instance, so the splash can start at
 * most once even if a new intent arrives. sendReferrer and reportLink pass 0 or 1 to the
 * attribution handler, depending on that same activity count.
 */
package com.galsanex.poptoon

import app.account.UserAccountManager
import app.activity.PortraitActivity
import analytics.EventDispatcher
import android.content.Intent
import android.os.Bundle
import app.adid.AttributionHandler
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.bizlibrary.userdata.referrers.ReferrerBean
import app.activity.ActivityStack
import app.update.SessionTimer
import app.storage2.AppInitializer
import java.net.URLEncoder

class POTAppLinkActivity : PortraitActivity() {

    /**
     * Becomes true on the first finishWithSplash call and is never reset, so any later call on
     * this instance only finishes.
     */
    var handled = false

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun isFullScreen2(): Boolean {
        return true
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)

        handleIncomingLink(intent)
    }

    fun finishWithSplash() {
        // The count is read before the lock is taken. A value of 1 or less means the splash is
        // started with three empty strings before finishing.
        val activityCount = ActivityStack.activityCount()

        var shouldLaunchSplash = false

        synchronized(this) {
            if (!handled) {
                handled = true
                shouldLaunchSplash = true
            }
        }

        if (shouldLaunchSplash && activityCount <= 1) {
            SplashActivity.startWithTask(this, "", "", "")
        }

        finish()
    }

    fun sendReferrer(fbDLData: ReferrerBean) {
        val activityCount = ActivityStack.activityCount()
        if (activityCount <= 1) {
            AttributionHandler.getInstance()
                .saveReferrer(baseApp, fbDLData, 0)
        } else {
            AttributionHandler.getInstance()
                .saveReferrer(baseApp, fbDLData, 1)
        }
    }

    fun handleIncomingLink(intent: Intent?) {
        // These three strings hold the same value. defaultSource also doubles as the fallback for
        // a missing intent or data URI, so a null intent always returns at the next check.
        val source = "${AttributionHandler.getInstance().defaultSource}"
        val secondarySource = "${AttributionHandler.getInstance().defaultSource}"
        val defaultSource = "${AttributionHandler.getInstance().defaultSource}"

        val dataString = intent?.data?.toString() ?: defaultSource

        // If the link is the default source, finish immediately
        if (dataString == defaultSource) {
            finishWithSplash()
            return
        }

        // True when no user id is stored; it is sent with the referrer.
        val loggedOut = UserAccountManager.getInstance().getUserId().isNullOrEmpty()

        var linkData = dataString
        var primaryParam = ""
        var secondaryParam = ""
        var tertiaryParam = ""
        var quaternaryParam = ""

        try {
            linkData = URLEncoder.encode(dataString)

            if (intent != null) {
                // Time elapsed since the recorded start time
                val elapsedTime =
                    System.currentTimeMillis() - SessionTimer.getInstance().getWallClockStart()

                // A missing parameter reads as "-1". For an opaque URI, getQueryParameter throws,
                // so the parameters keep their initial empty strings and the referrer is sent with
                // those.
                primaryParam = intent.data?.getQueryParameter(AppInitializer.getLocalizedString(30392)) ?: "-1"
                secondaryParam = intent.data?.getQueryParameter(AppInitializer.getLocalizedString(30393)) ?: "-1"
                tertiaryParam = intent.data?.getQueryParameter(AppInitializer.getLocalizedString(30394)) ?: "-1"
                quaternaryParam = intent.data?.getQueryParameter(AppInitializer.getLocalizedString(30395)) ?: "-1"

                val params = Bundle()
                params.putLong(AppInitializer.getLocalizedString(30360), elapsedTime)
                params.putString(AppInitializer.getLocalizedString(30379), linkData)

                // Without both the first and second parameters, only the elapsed time and the
                // encoded link are logged, and no referrer is saved.
                if (primaryParam == "-1" || secondaryParam == "-1") {
                    // Report a link without the required parameters
                    EventDispatcher.logEventWithParams(
                        AppContext.getInstance().getApp(),
                        AppInitializer.getLocalizedString(30265),
                        params
                    )
                    finishWithSplash()
                    return
                } else {
                    params.putString(AppInitializer.getLocalizedString(30380), primaryParam)
                    params.putString(AppInitializer.getLocalizedString(30381), secondaryParam)
                    params.putString(AppInitializer.getLocalizedString(30382), tertiaryParam)
                    params.putString(AppInitializer.getLocalizedString(30383), quaternaryParam)
                    // The constant 3 is stored under its localized key alongside the four
                    // parameters.
                    params.putInt(AppInitializer.getLocalizedString(30352), 3)
                    // Report the link parameters
                    EventDispatcher.logEventWithParams(
                        AppContext.getInstance().getApp(),
                        AppInitializer.getLocalizedString(30257),
                        params
                    )
                }
            } else {
                reportLink(source, secondarySource, linkData)
                finishWithSplash()
                return
            }
        } catch (e: Exception) {
            // The link is still recorded below with the values read so far
        }

        // Send referral data
        sendReferrer(
            ReferrerBean(
                linkData,
                secondaryParam,
                primaryParam,
                tertiaryParam,
                quaternaryParam,
                System.currentTimeMillis(),
                loggedOut,
                "",
                "",
                ""
            )
        )

        finishWithSplash()
    }


    /**
     * The first argument is 0 when at most one activity is on the stack, and 1 otherwise, the same
     * split that sendReferrer uses.
     */
    fun reportLink(data1: String, data2: String, data3: String) {
        if (ActivityStack.activityCount() <= 1) {
            AttributionHandler.getInstance().setFacebookData(0, data1, data2, data3)
        } else {
            AttributionHandler.getInstance().setFacebookData(1, data1, data2, data3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new link, which is then handled like the one at
        // creation. handled stays true, so no second splash starts.
        setIntent(intent)
        handleIncomingLink(intent)
    }

    companion object {
        val activityClass: Class<*>
            get() = POTAppLinkActivity::class.java

        /**
         * Returns the activity class cast to Class<Any>; the unchecked-cast warning is suppressed.
         */
        @Suppress("UNCHECKED_CAST")
        fun getInstance(): Class<Any> = activityClass as Class<Any>
    }
}
