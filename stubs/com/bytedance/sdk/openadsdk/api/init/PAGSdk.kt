// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here: only
// the members the app calls. It loads and shows no real ad; it calls the app's callbacks on the
// main thread in the order the SDK's contract gives them.
package com.bytedance.sdk.openadsdk.api.init

import android.content.Context
import android.os.Handler
import android.os.Looper

class PAGConfig private constructor(val appId: String, val appIcon: Int) {
    class Builder {
        private var appId = ""
        private var appIcon = 0

        fun appId(appId: String) = apply { this.appId = appId }
        fun appIcon(resId: Int) = apply { appIcon = resId }
        fun debugLog(enabled: Boolean) = this
        fun supportMultiProcess(enabled: Boolean) = this
        fun build() = PAGConfig(appId, appIcon)
    }
}

object PAGSdk {
    interface PAGInitCallback {
        fun success()
        fun fail(code: Int, msg: String)
    }

    @Volatile
    var isInitSuccess = false
        private set

    internal val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val initCallbacks = mutableListOf<PAGInitCallback>()

    /** Told once the SDK has started, at once if it already has. */
    @JvmStatic
    fun addPAGInitCallback(callback: PAGInitCallback) {
        if (isInitSuccess) callback.success() else initCallbacks.add(callback)
    }

    @JvmStatic
    fun init(context: Context, config: PAGConfig, callback: PAGInitCallback?) {
        mainHandler.post {
            isInitSuccess = true
            callback?.success()
            initCallbacks.toList().also { initCallbacks.clear() }.forEach { it.success() }
        }
    }
}
