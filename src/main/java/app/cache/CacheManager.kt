/*
 * Holds one shared UrlRewriter for the app. initCache builds it lazily in a directory under the
 * app's cache directory, and getUrlRewriter returns it, or null until initCache has run.
 */
package app.cache

import android.content.Context
import rewriter.UrlRewriter
import app.storage2.AppInitializer
import java.io.File

class CacheManager {

    companion object {
        @JvmField
        val instance: CacheManager = CacheManager()

        @JvmStatic
        fun getInstance() = instance
    }

    var cache: UrlRewriter? = null

    fun getUrlRewriter() = cache

    fun initCache(context: Context?) {
        // Only the first call builds the rewriter; later calls keep the existing one.
        if (cache == null) {

            val cachePath = context?.cacheDir?.absolutePath ?: ""
            val cachePathStr = cachePath + AppInitializer.instance.getLocalizedString(30081)
            cache = UrlRewriter
                .Builder(context)
                .size(10)
                .directory(File(cachePathStr))
                .build()
        }
    }

}
