/*
 * Holds process-wide static settings and credentials: token, device id, keys, client id, base URL,
 * region and package data, plus one shared Logger. init copies the application context and builds
 * the string provider from the license. It then reads the package name, version code and the
 * modification time of the installed APK. Preference names, keys and log texts all come from
 * lookupString by index, which yields empty strings until a provider is set. getToken and setToken
 * use appContext, so init must have run with a non-empty license before either is called.
 */
package app.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.io.File;

import resources.StringResources;
import resources.StringResourcesFactory;
import android.text.TextUtils;

public class AppInfo {
    public static String token;
    public static String deviceId;
    public static String cipherKey;
    public static String sessionKey;
    public static String clientId;
    public static String appVersion;
    public static String packageName;
    public static String baseUrl;
    public static Context appContext;
    /**
     * Backs both getAccessToken and the getInstanceId/setInstanceId pair, so setting an instance
     * id also changes the access token.
     */
    public static String accessToken;
    public static StringResources provider;
    public static long installTime;
    public static int versionCode;
    public static String region;
    
    /**
     * Shared instance handed out by getLogger; it stays silent until setLogEnabled(true) is
     * called, because Logger starts disabled.
     */
    public static Logger logger = new Logger();

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getRegion() {
        return region;
    }

    public static void setRegion(String s) {
        region = s;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getInstanceId() {
        return accessToken;
    }

    public static void setInstanceId(String id) {
        accessToken = id;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String v) {
        baseUrl = v;
    }

    /**
     * Returns the provider's string for index n, or an empty string while provider is null, so
     * callers never receive null from this method.
     */
    @NonNull
    public static String lookupString(int n) {
        if (provider == null) {
            return "";
        }

        @NonNull String s = provider.getString(n);
        return s;
    }

    public static void init(@NonNull Context context, String license) {
        // TextUtils.isEmpty also covers null, so a missing license returns at once and leaves
        // appContext, provider and packageName unset.
        if (TextUtils.isEmpty(license)) {
            return;
        }
        appContext = context.getApplicationContext();

        provider = StringResourcesFactory.getInstance().create(context, license);

        // Only a non-null provider that reports itself invalid sets the logger tag (index 0) and
        // logs message index 1; that message reaches CrashReporter only if logging was already
        // enabled.
        if (provider != null && !provider.isValid()) {
            logger = getLogger();
            logger.setTag(lookupString(0));
            logger.logInfo(lookupString(1));
        }

        packageName = context.getPackageName();
        // A failed package lookup is logged and leaves versionCode or installTime at their earlier
        // values, zero unless they were set before.
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            // installTime is the APK file's last-modified time in milliseconds; File.lastModified
            // gives 0 when the file cannot be read.
            installTime = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir).lastModified();
        } catch (PackageManager.NameNotFoundException e) {
            logger.logError(e, "");
        }
    }

    /**
     * The value is cached in memory. Preferences are read only while the cache is empty, and the
     * result can still be null, also when the stored value is not a string.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            // Reads the preference file and key at indices 62 and 63, the same pair setToken
            // writes, so a saved token is found again after a restart.
            SharedPreferences sp = appContext.getSharedPreferences(lookupString(62), Context.MODE_PRIVATE);
            try {
                token = sp.getString(lookupString(63), null);
            } catch (ClassCastException e) {
                // A value of another type under the key is no token, as PrefsStore reads it.
                token = null;
            }
        }
        return token;
    }

    public static void setToken(String v) {
        // Empty or null values are ignored, so this method cannot clear the token. The memory
        // cache updates at once, while apply writes to disk asynchronously.
        if (!TextUtils.isEmpty(v)) {
            token = v;
            SharedPreferences sp = appContext.getSharedPreferences(lookupString(62), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(lookupString(63), v);
            editor.apply();
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String v) {
        deviceId = v;
    }

    public static String getCipherKey() {
        return cipherKey;
    }

    public static void setCipherKey(String v) {
        cipherKey = v;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String v) {
        sessionKey = v;
    }

    public static long getInstallTime() {
        return installTime;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String v) {
        appVersion = v;
    }

    public static void setLogEnabled(boolean enabled) {
        // HttpHelper captures this same instance when its class loads, so its logging follows this
        // switch for as long as AppInfo.logger is not reassigned.
        getLogger().setEnabled(enabled);
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String v) {
        clientId = v;
    }

    public static Logger getLogger() {
        return logger;
    }
}
