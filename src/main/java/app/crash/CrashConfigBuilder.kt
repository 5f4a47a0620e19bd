package app.crash

import android.util.Log

class CrashConfigBuilder private constructor() {
    private var tag = ""

    fun tag(tag: String) = apply { this.tag = tag }

    fun build() = CrashConfig(tag, true, Log.VERBOSE)

    companion object {
        @JvmStatic
        fun newBuilder() = CrashConfigBuilder()
    }
}
