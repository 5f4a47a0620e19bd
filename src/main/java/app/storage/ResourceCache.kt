package app.storage

import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The downloaded language pack: a JSON object of texts keyed by the stored string they replace.
 * Lookups answer null until a pack is loaded.
 */
class ResourceCache private constructor() {
    private val texts = HashMap<String, String>()

    fun get(key: String): String? = synchronized(texts) { texts[key] }

    /** Loads dir/name; a missing or unreadable file leaves the texts as they were. */
    fun loadFile(dir: String?, name: String, language: String?): Boolean {
        val file = File(dir ?: return false, name)
        if (!file.isFile) return false
        val json = try {
            JSONObject(file.readText())
        } catch (e: Exception) {
            return false
        }
        synchronized(texts) {
            texts.clear()
            json.keys().forEach { texts[it] = json.optString(it) }
        }
        return true
    }

    /** Saves what url answers as dir/name. */
    fun downloadFile(url: String, dir: String?, name: String): Boolean {
        if (dir == null || url.isEmpty()) return false
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return false
                val part = File(dir, "$name.part")
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                part.renameTo(File(dir, name))
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private val instance = ResourceCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
