package app.crash

import android.util.Log

/** A log destination planted in CrashReporter; it writes to logcat what isLoggable lets through. */
abstract class BaseTree(val config: CrashConfig) {

    open fun isLoggable(priority: Int, tag: String?): Boolean = config.enabled && priority >= config.priority

    fun log(priority: Int, message: String, error: Throwable?) {
        if (!isLoggable(priority, config.tag)) return
        Log.println(priority, config.tag, if (error == null) message else message + "\n" + Log.getStackTraceString(error))
    }
}
