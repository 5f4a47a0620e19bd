/*
 * Stores lists in SharedPreferences as one string per key. The list is serialized to a JSON array
 * with Gson, encrypted with AesCipherUtil and saved; reading reverses these steps and converts
 * each array element to the requested class.
 */
package app.prefs

import android.content.SharedPreferences
import app.util.AesCipherUtil
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.StringReader

object SpLists {

    fun <T> SharedPreferences.readList(spListKey: String, cls: Class<T>): MutableList<T> {
        val json = getString(spListKey, "")
        val v = AesCipherUtil.decrypt(json)
        val list: MutableList<T> = ArrayList()
        // A missing or blank decrypted value gives an empty list; JSON that is not an array makes
        // asJsonArray throw.
        if (v == null || v.isBlank()) {
            return list
        }
        val parser = JsonParser.parseReader(StringReader(v))
        val arr = parser.asJsonArray
        for (item in arr) {
            list.add(Gson().fromJson(item, cls))
        }
        return list
    }

    fun <T> SharedPreferences.writeList(spListKey: String, list: List<T>) {
        val json = Gson().toJson(list)
        val v = AesCipherUtil.encrypt(json)
        val editor = edit()
        editor.putString(spListKey, v)
        editor.apply()
    }
}
