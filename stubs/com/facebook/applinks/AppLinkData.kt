// Stand-in for the Facebook SDK's deferred app links (see AppEventsLogger.kt for why the served
// package isn't used). Facebook's server, which would answer with the link an install came
// from, can't be reached: the answer is always "no deferred link".
package com.facebook.applinks

import android.content.Context
import android.net.Uri

class AppLinkData private constructor() {
    val targetUri: Uri? = null

    fun interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }

    companion object {
        @JvmStatic
        fun fetchDeferredAppLinkData(context: Context, completionHandler: CompletionHandler) {
            Thread { completionHandler.onDeferredAppLinkDataFetched(null) }.start()
        }
    }
}
