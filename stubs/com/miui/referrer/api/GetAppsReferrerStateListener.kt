// Stand-in for the listener of Xiaomi's GetApps install-referrer library, which no registry here
// serves. The AppsFlyer SDK implements it and can't load on the JVM without it; the library's
// client class stays absent, so AppsFlyer finds no GetApps store and skips that referrer.
package com.miui.referrer.api

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)
    fun onGetAppsServiceDisconnected()
}
