package app.network

import android.content.Context
import android.util.Log

/**
 * The app's numbered strings and its shared logger. The strings live in an encoded asset
 * (load(context, "a1-result.png")) that this build does not decode, so no table is loaded and
 * every lookup answers "".
 */
object StringTable {
    private val strings = HashMap<Int, String>()
    private var caching = true
    private val logger = Logger()

    @JvmStatic
    fun setCaching(enabled: Boolean) {
        caching = enabled
    }

    /** The asset's encoding is not read here: the table stays empty. */
    @JvmStatic
    fun load(context: Context, assetName: String) {
        strings.clear()
    }

    @JvmStatic
    fun get(id: Int): String = strings[id] ?: ""

    @JvmStatic
    fun getString(id: Int): String = get(id)

    @JvmStatic
    fun logger(): Logger = logger

    @JvmStatic
    fun getLogger(): Logger = logger

    @JvmStatic
    fun getInstance(): Logger = logger

    /** Writes to logcat under the tag from string 0, which is empty while no table is loaded. */
    class Logger {
        private val tag get() = get(0)

        fun d(e: Throwable, message: String) = Log.d(tag, message, e)
        fun error(e: Throwable, message: String) = Log.e(tag, message, e)
        fun log(message: String) = Log.i(tag, message)
        fun log(e: Throwable, message: String) = Log.i(tag, message, e)
        fun logError(e: Throwable, message: String) = Log.e(tag, message, e)
        fun logException(e: Throwable, message: String) = Log.w(tag, message, e)
        fun warn(message: String) = Log.w(tag, message)
        fun logMessage(message: String) = Log.i(tag, message)
    }
}
