// Stand-in for the Facebook SDK's app-event logger. facebook-core is served, but its logger
// refuses every call until FacebookSdk is started with the product's Facebook app id and client
// token, which this build doesn't have. This one writes each event to the log; nothing is sent.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import android.util.Log

class AppEventsLogger private constructor(private val packageName: String) {

    fun logEvent(eventName: String?) = logEvent(eventName, null)

    fun logEvent(eventName: String?, parameters: Bundle?) {
        Log.i(TAG, "$packageName $eventName ${parameters?.keySet()?.associateWith { parameters.get(it) } ?: ""}")
    }

    companion object {
        private const val TAG = "AppEventsLogger"

        @JvmStatic
        fun newLogger(context: Context) = AppEventsLogger(context.packageName)
    }
}
