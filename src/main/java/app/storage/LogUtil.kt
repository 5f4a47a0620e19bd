package app.storage

import android.content.Context
import app.util.PackageInfoUtil

object LogUtil {
    /** The installed version code, or 0 when the package is unknown. */
    @JvmStatic
    fun getVersionCode(context: Context): Int = PackageInfoUtil.getPackageInfo(context, context.packageName)?.versionCode ?: 0
}
