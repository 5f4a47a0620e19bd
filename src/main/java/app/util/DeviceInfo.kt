package app.util

import android.os.Build
import android.text.TextUtils
import app.storage2.AppInitializer
import java.util.Locale

/**
 * Read-only view of build and locale facts about the device, with the supported ABIs joined into
 * one string.
 */
object DeviceInfo {

    /**
     * Language code of the current default locale.
     */
    fun getLanguage2(): String = Locale.getDefault().language

    val brand: String
        get() = Build.BRAND

    val fingerprint: String
        get() = Build.FINGERPRINT

    val abis: String
        get() {
            // LinkedHashSet drops ABIs listed more than once while keeping first-seen order:
            // 32-bit, then 64-bit, then the general list.
            val abis = LinkedHashSet<String>()
            var index = 0
            for (abi in Build.SUPPORTED_32_BIT_ABIS) {
                if (!TextUtils.isEmpty(abi)) {
                    abis.add(abi)
                }
            }
            for (abi in Build.SUPPORTED_64_BIT_ABIS) {
                if (!TextUtils.isEmpty(abi)) {
                    abis.add(abi)
                }
            }
            for (abi in Build.SUPPORTED_ABIS) {
                if (!TextUtils.isEmpty(abi)) {
                    abis.add(abi)
                }
            }
            val builder = StringBuilder()
            val max = abis.size - 1
            val iter = abis.iterator()
            while (iter.hasNext()) {
                val abi = iter.next()
                builder.append(abi)
                // The separator is added only between entries, never after the last. An empty set
                // gives an empty string.
                if (index < max) {
                    builder.append(AppInitializer.instance.getLocalizedString(30456))
                }
                index++
            }

            return builder.toString()
        }

    val model: String
        get() = Build.MODEL

    val osVersion: String
        get() = Build.VERSION.RELEASE

    val sdkInt: Int
        get() = Build.VERSION.SDK_INT

}
