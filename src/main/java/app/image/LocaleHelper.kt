package app.image

import android.content.Context
import android.content.res.Resources
import app.base.BaseApplication
import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.net.data.RBRepo
import app.storage.LogUtil
import app.storage.ResourceCache
import androidx.core.os.ConfigurationCompat
import androidx.core.text.TextUtilsCompat
import langpack.LangPackInfo
import java.io.File
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.storage2.AppInitializer

class LocaleHelper {

    private var app: BaseApplication? = null
    private var language: String? = ""
    private var country: String? = ""
    private var storedLangPackVersion: String? = ""
    private var langPackDir: String? = ""

    private var versionCode = 0
    private var packageName: String = ""
    private var requestDone = false

    fun getApp(): BaseApplication {
        return app!!
    }

    fun getCountry(): String {
        // A null or empty value makes every call read the system locale again.
        if (language.isNullOrEmpty() || country.isNullOrEmpty()) {
            refreshLocale()
        }
        return country ?: ""
    }

    fun getLanguage(): String {
        if (language.isNullOrEmpty() || country.isNullOrEmpty()) {
            refreshLocale()
        }
        return language ?: ""
    }

    fun isRequestDone(): Boolean {
        return requestDone
    }

    fun getCurrentLocale(): java.util.Locale? {
        val list = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        return if (list.isEmpty) {
            null
        } else list[0]
    }

    fun refreshLocale() {
        country = getCurrentLocale()?.country
        language = getCurrentLocale()?.language
    }

    fun init(app: BaseApplication) {
        this.app = app
        initPaths(app)
        storedLangPackVersion = app.getUserPrefs().getString(AppInitializer.instance.getLocalizedString(30057), "")
        // Must come before requestLangPack, which reads language with !!.
        refreshLocale()
        requestLangPack()
        // The !! throws if the system locale list is empty, since refreshLocale then leaves both
        // values null.
        ConfigApplier.setLocale(language!!, country!!)
    }

    private fun initPaths(context: Context) {
        packageName = context.packageName
        versionCode = LogUtil.getVersionCode(context)
        val filesDir = context.filesDir.absolutePath
        // Dots are removed from the package name, e.g. "com.example.app" becomes the folder
        // "comexampleapp" under filesDir.
        val exportDir = filesDir + File.separator + context.packageName.replace(".", "")
        langPackDir = exportDir
        val file = File(langPackDir)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    fun isRtl(app: BaseApplication): Boolean {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == (android.util.LayoutDirection.RTL)
    }

    private fun onRequestResult(resp: ResponseBean<LangPackInfo?>) {
        // A failed response leaves requestDone false; any successful response sets it, whether or
        // not a pack was loaded.
        if (!resp.success) {
            return
        }
        val data = resp.data
        val lp = data?.localeCode ?: ""
        val credentials = data?.credentials
        val lpVersion = credentials?.accountName ?: ""
        val fileName = credentials?.email ?: ""
        val fileNameTag = credentials?.accountId ?: ""
        if (fileNameTag.isNotEmpty() && lp.isNotEmpty()) {
            val flagApi = ConfigApplier.resolveHost(lp)
            // For example package "a.b", version 12 and file "x" give "a.b_12_x".
            val targetLangPackName = "${packageName}_${versionCode}_${fileName}"
            // The stored version is current: load the existing pack without downloading
            if (storedLangPackVersion == lpVersion) {
                // requestDone is set even if this load fails.
                ResourceCache.getInstance().loadFile(langPackDir, targetLangPackName, language)
                requestDone = true
                return
            }
            val fetchLinkTag = "$flagApi$fileNameTag"
            if (ResourceCache.getInstance().downloadFile(fetchLinkTag, langPackDir, targetLangPackName)) {
                if (ResourceCache.getInstance().loadFile(langPackDir, targetLangPackName, language)) {
                    // The version is saved only when download and load both succeed, so after any
                    // failure the next init downloads again.
                    getApp().getUserPrefs().putString(AppInitializer.instance.getLocalizedString(30057), lpVersion)
                }
            }
            requestDone = true
            return
        }
        requestDone = true
    }

    private fun requestLangPack() {
        GlobalScope.launch {
            RBRepo.fetchLanguagePack(language!!, true) { resp ->
                onRequestResult(resp)
            }
        }
    }

    fun setLanguage(app: BaseApplication) = init(app)

    fun reloadLocale() {
        refreshLocale()
        ConfigApplier.setLocale(language!!, country!!)
    }

    companion object {
        @JvmField
        val instance: LocaleHelper = LocaleHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
