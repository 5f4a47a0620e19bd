/*
 * Wraps one named SharedPreferences file with typed getters and chainable setters. Each setter
 * opens its own editor, applies it asynchronously and returns the store, so calls can be chained.
 * Most getters go through read, which turns a type mismatch into the default. Lists are stored as
 * one encrypted JSON string through SpLists.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.prefs.SpLists.readList
import app.prefs.SpLists.writeList

class PrefsStore(context: Context, preferenceName: String, mode: Int) {

    @JvmField
    var prefs: SharedPreferences = context.getSharedPreferences(preferenceName, mode)

    /**
     * A key that holds a value of another type reads as the default. While the string tables are
     * not loaded every key is "", so the stores' values share one key.
     */
    private inline fun <T> read(defValue: T, get: () -> T): T = try {
        get()
    } catch (e: ClassCastException) {
        defValue
    }

    /**
     * apply() updates the in-memory values at once and writes to disk later, so an immediate get
     * on this store sees the value; putInt("k", 1) followed by getString("k", "x") returns "x"
     * through read.
     */
    fun putString(key: String, value: String): PrefsStore {
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.apply()
        return this
    }

    fun getString(key: String, defValue: String) = read(defValue) { prefs.getString(key, defValue) }

    fun putBoolean(key: String, value: Boolean): PrefsStore {
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        editor.apply()
        return this
    }

    fun getBoolean(key: String, defValue: Boolean) = read(defValue) { prefs.getBoolean(key, defValue) }

    fun putInt(key: String, value: Int): PrefsStore {
        val editor = prefs.edit()
        editor.putInt(key, value)
        editor.apply()
        return this
    }

    fun getInt(key: String, defValue: Int) = read(defValue) { prefs.getInt(key, defValue) }

    fun putLong(key: String, value: Long): PrefsStore {
        val editor = prefs.edit()
        editor.putLong(key, value)
        editor.apply()
        return this
    }

    fun getLong(key: String, defValue: Long) = read(defValue) { prefs.getLong(key, defValue) }

    fun putStringSet(key: String, value: MutableSet<String>): PrefsStore {
        val editor = prefs.edit()
        editor.putStringSet(key, value)
        editor.apply()
        return this
    }

    /**
     * Not wrapped in read, so a key holding a non-set value throws ClassCastException here instead
     * of returning defValue.
     */
    fun getStringSet(key: String, defValue: MutableSet<String>) = prefs.getStringSet(key, defValue)

    fun <T> putList(key: String, value: List<T>): PrefsStore {
        prefs.writeList(key, value)
        return this
    }

    fun <T> getList(key: String, cls: Class<T>): MutableList<T> {
        // A key holding a non-string value yields an empty list; decryption or JSON parsing errors
        // from readList are not caught here.
        return read(mutableListOf()) { prefs.readList(key, cls) }
    }

    /**
     * Removes all given keys with one editor and a single apply, so the removal lands as one
     * batch.
     */
    fun remove(vararg key: String) {
        val editor = prefs.edit()
        for (tmp in key) {
            editor.remove(tmp)
        }
        editor.apply()
    }

    fun contains(key: String) = prefs.contains(key)
}
