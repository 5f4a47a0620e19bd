/*
 * Records uncaught exceptions to a report file and then passes them on to the handler that was the
 * default before this one. `install` must run first: it stores the context and builds the header,
 * version and device text once. `uncaughtException` calls `buildReport`, which puts those pieces
 * before the stack trace, then calls `saveLog` to write the file, and then calls the previous
 * handler. The companion object gives one shared instance.
 */
package app.image

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import app.base.BaseApplication
import app.resources.Strings
import app.storage2.AppInitializer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

/**
 * UncaughtException处理类
 * 当程序发生Uncaught异常的时候，有该类来接管程序，并将错误报告记录到文件
 */
class CrashHandler : Thread.UncaughtExceptionHandler {

    private var crashCount = 0
    /**
     * Set only by `install`, and `saveLog` reads it, so a crash handled before `install` would
     * throw `UninitializedPropertyAccessException`.
     */
    private lateinit var mContext: BaseApplication
    private var appName = ""
    /**
     * Null when no default handler existed; the report is then written and nothing else handles
     * the exception.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * These report pieces stay empty until `install` fills them, and `buildReport` only reads
     * them.
     */
    private var sessionId = ""
    private var headerLine = ""
    private var versionLine = ""
    private var separator = ""
    private var lineBreak = ""
    private var deviceInfo = ""

    companion object{
        /**
         * SYNCHRONIZED makes concurrent first accesses create a single instance.
         */
        private val instanceLazy: Lazy<CrashHandler> = lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            CrashHandler()
        }

        val instance: CrashHandler
            get() = instanceLazy.value

        @JvmStatic
        fun getInstanceLazy() = instance
    }

    /**
     * 收集版本与设备信息，并注册为默认的异常处理器
     */
    fun install(context: BaseApplication) {
        this.mContext = context
        // Read before setDefaultUncaughtExceptionHandler(this) at the end, so this holds the
        // previous handler; reversing the order would make the handler delegate to itself. A
        // second start installs it again and keeps the handler found the first time.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler().takeIf { it !== this } ?: defaultHandler
        appName = mContext.resources.getString(Strings.appName)
        sessionId = AppInitializer.getLocalizedString(30459)
        headerLine = "${AppInitializer.getLocalizedString(30430)}$sessionId"
        versionLine = "${AppInitializer.getLocalizedString(30431)}$sessionId"
        separator = AppInitializer.getLocalizedString(30460)
        lineBreak = "${AppInitializer.getLocalizedString(30442)}${AppInitializer.getLocalizedString(30442)}"
        // The four Build values are joined by `separator`, and the line ends with `lineBreak`.
        deviceInfo =
            (Build.BRAND + separator + Build.PRODUCT + separator
                    + Build.CPU_ABI + separator + Build.FINGERPRINT) + lineBreak

        // If the package lookup fails, the header and version lines keep only their prefix and
        // session text, with no version numbers.
        try {
            val pInfo: PackageInfo? = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            if (pInfo != null) {
                headerLine += pInfo.versionCode.toString() + AppInitializer.getLocalizedString(30442)
                // A null or empty versionName is replaced by a fixed fallback string.
                versionLine += if (TextUtils.isEmpty(pInfo.versionName)) {
                    AppInitializer.getLocalizedString(30520)
                } else {
                    pInfo.versionName
                }
                versionLine += lineBreak
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Registered last, so every report field is complete before any crash can reach this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // The file is written before delegating because the previous handler may end the process.
        saveLog(buildReport(e))
        defaultHandler?.uncaughtException(t, e)
    }

    /**
     * The report is the header, version and device lines followed by the full printed stack trace,
     * including any chained causes.
     */
    fun buildReport(ex: Throwable): String {

        val exceptionLog = StringBuffer()
        exceptionLog.append(headerLine)
        exceptionLog.append(versionLine)
        exceptionLog.append(deviceInfo)

        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close()

        exceptionLog.append(writer.toString())

        return exceptionLog.toString()
    }

    /**
     * 将错误报告保存到文件中
     *
     * @param exceptionLog 错误报告
     */
    private fun saveLog(exceptionLog: String?) {
        crashCount++

        val fileDir = File(mContext.externalCacheDir?.path + AppInitializer.getLocalizedString(30070))
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                try {
                    fileDir.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        try {
            // The file name comes from the current time, so two crashes with the same formatted
            // time go to the same file.
            val nowStr = SimpleDateFormat(AppInitializer.getLocalizedString(30432)).format(Date())

            val fileName = String.format(
                AppInitializer.getLocalizedString(30071),
                nowStr
            )
            val reportFile = File(fileDir, fileName)

            if (!reportFile.exists()) {
                reportFile.createNewFile()
            }
            // The stream is opened without append, so an existing file with this name is
            // overwritten.
            val trace = FileOutputStream(reportFile)
            if (exceptionLog != null) {
                try {
                    trace.write(exceptionLog.toByteArray())
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    trace.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
