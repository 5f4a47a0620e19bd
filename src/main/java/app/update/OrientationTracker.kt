/*
 * Shared tracker that records whether the locale or the screen orientation changed across
 * configuration changes, keeping the last seen values for comparison. Callers read the two flags
 * and call reset to clear them, because onConfigChanged never sets the locale flag back to false.
 */
package app.update

import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.text.TextUtils
import app.base.BaseApplication
import app.image.LocaleHelper

class OrientationTracker {
    private var lastOrientation = ORIENTATION_PORTRAIT
    private var lastLocale = ""
    private var orientationChanged = false
    private var localeChanged = false


    // 屏幕方向是否发生了变化
    fun isOrientationChanged(): Boolean = orientationChanged


    // 语言是否发生了变化
    fun isLocaleChanged(): Boolean = localeChanged



    // 配置变化时调用
    fun onConfigChanged(app: BaseApplication, newConfig: Configuration) {
        val formerLocale = lastLocale

        refreshLocale()
        // On the first call only the locale is recorded, so neither flag changes and the
        // orientation is not stored.
        if (TextUtils.isEmpty(formerLocale)) return  // 之前没有记录过locale, 此处返回

        if (!TextUtils.equals(formerLocale, lastLocale)) localeChanged = true

        if (lastOrientation == newConfig.orientation) {
            orientationChanged = false
        } else {
            orientationChanged = true
            lastOrientation = newConfig.orientation
        }
    }

    fun reset() {
        localeChanged = false
        orientationChanged = false
    }

    // 重新加载并保存当前locale, 下次比较使用
    fun refreshLocale() {
        LocaleHelper.getInstance().reloadLocale()
        lastLocale = LocaleHelper.getInstance().getLanguage()
    }

    companion object {
        private val instance = OrientationTracker()
        fun getInstance() = instance
    }
}
