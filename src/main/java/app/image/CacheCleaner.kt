/*
 * Clears and measures the app's internal cache directory, plus the external one only while
 * external storage reports MEDIA_MOUNTED. Deletion works depth-first, so each directory is emptied
 * before it is removed. Sizing sums the file lengths found by recursion. formatSize then turns the
 * byte total into a number with one decimal place followed by a localized unit string.
 */
package app.image

import android.content.Context
import android.os.Environment

import app.storage2.AppInitializer

import java.io.File
import java.math.BigDecimal

object CacheCleaner {
    fun clearCache(context: Context) {
        deleteRecursively(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteRecursively(context.externalCacheDir)
        }
    }

    private fun deleteRecursively(fileOrDirectory: File?): Boolean {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (child in fileOrDirectory.list()) {
                // Stops at the first child that cannot be deleted, so the remaining siblings and
                // every parent directory are left in place.
                if (!deleteRecursively(File(fileOrDirectory, child))) return false
            }
        }
        // A null File counts as success. File.delete only succeeds on an empty directory, which is
        // why the children are deleted first.
        return fileOrDirectory?.delete() ?: true
    }

    fun getCacheSize(context: Context): String {
        var cacheSize: Long = getDirSize(context.getCacheDir())
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getDirSize(context.externalCacheDir)
        }
        return formatSize(cacheSize.toDouble())
    }

    // 获取文件夹大小
    private fun getDirSize(file: File?): Long {
        var size: Long = 0
        try {
            // A null directory throws here and is caught below, so it adds 0. If an exception
            // happens partway through the loop, the size counted up to that point is kept.
            val children = file!!.listFiles()
            //如果是目录则递归计算其内容的总大小
            for (f in children) size += if (f.isDirectory) getDirSize(f) else f.length()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    private fun formatSize(size: Double) : String {

        val kiloByte = size / 1024
        val megaByte = kiloByte / 1024
        val gigaByte = megaByte / 1024
        // Below 1024^3 bytes the value is given in units of 1024^2 and rounded half-up. For
        // example, 5,242,880 bytes gives "5.0" followed by localized string 30425, and 524,288
        // bytes gives "0.5".
        if (gigaByte < 1) {
            val result2 = BigDecimal(java.lang.Double.toString(megaByte))
            return (result2.setScale(1, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + AppInitializer.instance.getLocalizedString(30425))
        }
        val teraByte = gigaByte / 1024
        // Totals from 1024^3 up to just under 1024^4 bytes are shown in units of 1024^3. Anything
        // larger falls through to units of 1024^4.
        if (teraByte < 1) {
            val result3 = BigDecimal(java.lang.Double.toString(gigaByte))
            return (result3.setScale(1, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + AppInitializer.instance.getLocalizedString(30426))
        }
        val result4 = BigDecimal(teraByte)
        return (result4.setScale(1, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + AppInitializer.instance.getLocalizedString(30427))
    }
}
