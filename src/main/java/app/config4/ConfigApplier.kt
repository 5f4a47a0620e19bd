/*
 * Copies configuration and session values into the shared AppInfo holder and answers two lookups:
 * rewriting file URLs through the cache's rewriter when the config enables it, and choosing the
 * API host by the production flag.
 */
package app.config4

import app.cache.CacheManager
import app.config3.AppConfigs
import app.http.AppInfo

object ConfigApplier {


    fun setAuthorization(authorization: String) {
        AppInfo.setToken(authorization)
    }

    fun setUserId(id: String?) {
        AppInfo.setSessionKey(id)
    }

    fun setLocale(lang: String, country: String) {
        AppInfo.setAppVersion(lang)
        AppInfo.accessToken = country
    }

    /**
     * Writes each config field into AppInfo, with the locale passing through setLocale, and only
     * then calls reset.
     */
    fun applyConfig(appConfig: AppConfigs, lang: String, country: String) {
        AppInfo.setCipherKey(appConfig.labelText)
        AppInfo.setClientId(appConfig.hostName)
        AppInfo.setRegion(appConfig.secretKey)
        setLocale(lang = lang, country = country)
        AppInfo.setDeviceId(appConfig.nameKey)
        AppInfo.setBaseUrl(appConfig.baseUrl)
        reset()
    }

    fun setup(appConfig: AppConfigs, lang: String, country: String) = applyConfig(appConfig, lang, country)

    fun reset() {
    }

    fun translateFileUrl(fileOriginUrl: String): String {
        var url = fileOriginUrl
        // Only rewrite when a rewriter is available and the config allows it
        if (CacheManager.getInstance().getUrlRewriter() != null && AppConfigs.getInstance().isFileUrlRewriteEnabled()) {
            // A null from the getter or from rewriteUrl keeps the original URL.
            url = CacheManager.getInstance().getUrlRewriter()?.rewriteUrl(fileOriginUrl) ?: url
        }
        return url
    }

    /**
     * Outside production every host maps to the configured apiUrl, and originHost is ignored.
     */
    fun resolveHost(originHost: String): String {
        return if (!AppConfigs.getInstance().isProduction) {
            AppConfigs.getInstance().apiUrl
        } else originHost
    }
}
