/*
 * Shared object that encrypts and decrypts Base64 text with a key that initKey derives once from a
 * package name and salt. The cipher transformation, key algorithm and digest algorithm come from
 * localized strings. encrypt and decrypt catch every exception, log it and return an empty string,
 * which is also what they return if initKey never set a key.
 */
package app.util

import android.text.TextUtils
import android.util.Base64
import app.logger.Logger
import app.storage2.AppInitializer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipherUtil {
    /**
     * Null until initKey runs; it stays empty if hashing failed, which lets a later initKey try
     * again.
     */
    private var key: String? = null
    /**
     * Base64-decodes without line wraps, decrypts and reads the bytes as UTF-8, the inverse of
     * encrypt.
     */
    fun decrypt(cipherText: String?): String {
        try {
            val appInit = AppInitializer.instance
            val transformation = appInit.getLocalizedString(30449)
            val keyAlgorithm = appInit.getLocalizedString(30451)
            val encryptedBytes = Base64.decode(cipherText, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(transformation)
            val keySpec = SecretKeySpec(key!!.toByteArray(), keyAlgorithm)
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            val decrypted = cipher.doFinal(encryptedBytes)
            return String(decrypted)
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return ""
    }

    fun encrypt(plainText: String): String {
        try {
            val appInit = AppInitializer.instance
            val transformation = appInit.getLocalizedString(30449)
            val keyAlgorithm = appInit.getLocalizedString(30451)
            val cipher = Cipher.getInstance(transformation)
            val keySpec = SecretKeySpec(key!!.toByteArray(), keyAlgorithm)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            val encryptedBytes = cipher.doFinal(plainText.toByteArray())
            // NO_WRAP keeps the output on one line, matching the flag that decrypt uses.
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return ""
    }

    fun initKey(pkg: String, salt: String) {
        // The first successful derivation wins, and later calls with other arguments are ignored.
        if (!TextUtils.isEmpty(key)) {
            return
        }
        var local = if (TextUtils.isEmpty(salt)) "" else salt
        // For salt "k" and pkg "x.y", the input becomes "k0x.y3".
        local += "0" + pkg
        local += pkg.length
        local = hexDigest(local)
        // Only the first 16 hex characters are kept, and each one becomes one key byte.
        key = local.take(16)
    }

    private fun hexDigest(strText: String?): String {
        var ret = ""
        if (strText!!.isNotEmpty()) {
            try {
                val appInit = AppInitializer.instance
                val digestAlgorithm = appInit.getLocalizedString(30450)
                val messageDigest = MessageDigest.getInstance(digestAlgorithm)
                messageDigest.update(strText.toByteArray())
                val arrBytes = messageDigest.digest()

                val holder = StringBuilder()
                for (b: Byte in arrBytes) {
                    // The mask maps signed bytes to 0..255, so -16 becomes "f0"; values under 16
                    // get a leading zero.
                    val strTemp = Integer.toHexString((0x000000FF.toInt() and b.toInt()))
                    if (strTemp.length == 1) {
                        holder.append(0)
                    }

                    holder.append(strTemp)
                }
                ret = holder.toString()
            } catch (e: NoSuchAlgorithmException) {
                Logger.logException(e)
            }

        }
        return ret
    }
}
