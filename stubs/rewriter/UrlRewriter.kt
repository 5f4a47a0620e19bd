package rewriter

import android.content.Context
import java.io.File

/**
 * Stand-in for the local caching proxy that served remote files through a disk cache. No proxy
 * runs here: a rewritten address is the original one.
 */
class UrlRewriter private constructor(val directory: File?, val size: Int) {

    fun rewriteUrl(url: String): String = url

    class Builder(context: Context?) {
        private var directory: File? = null
        private var size = 0

        fun size(size: Int) = apply { this.size = size }

        fun directory(directory: File) = apply { this.directory = directory }

        fun build() = UrlRewriter(directory, size)
    }
}
