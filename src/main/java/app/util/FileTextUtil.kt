package app.util

import java.io.File

/** Reads the cached index files. */
object FileTextUtil {
    /** The text of dir/name, or "" when the file is missing or unreadable. */
    @JvmStatic
    fun readText(dir: String, name: String): String = try {
        File(dir, name).takeIf { it.isFile }?.readText() ?: ""
    } catch (e: Exception) {
        ""
    }
}
