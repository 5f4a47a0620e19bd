package app.table

import android.content.Context

/**
 * Loads the string tables shipped as encoded assets. Their encoding is not read in this build, so
 * every table comes back empty and not loaded.
 */
class TableLoader private constructor() {

    fun load(context: Context, fileName: String): Table? = Table(emptyMap(), false)

    companion object {
        private val instance = TableLoader()

        @JvmStatic
        fun getInstance() = instance
    }
}
