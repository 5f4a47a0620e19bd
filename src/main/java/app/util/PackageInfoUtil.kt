/*
 * Looks up package info with no extra flags. A null or uninstalled name prints the stack trace and
 * returns null.
 */
package app.util

import android.content.Context
import android.content.pm.PackageInfo

object PackageInfoUtil {
    fun getPackageInfo(context: Context, packageName: String?): PackageInfo? {
        var info: PackageInfo? = null
        try {
            info = context.packageManager.getPackageInfo(packageName!!, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return info
    }
}
