/*
 * Gathers install attribution and deep-link data from AppsFlyer, Adjust and Facebook deferred app
 * links into one process-wide object, saves it and logs analytics events about it. init or init2
 * must run first: it sets the record store that getRecordStore dereferences, starts the SDKs,
 * fetches the deferred link and restores saved referrers. The SDK callbacks then fill
 * conversionData, attributionJson and the deep-link fields, and set the flags that isReady,
 * isReadyForReport and isUserFlagged read. Referrers from deep links go through recordReferrer or
 * saveReferrer, which update the current content fields and rewrite the whole referrer map,
 * encrypted, in user prefs.
 */
package app.adid

import attribution.AttributionManager
import kotlin.random.Random
import analytics.AdjustTracker
import analytics.EventDispatcher
import app.account.UserAccountManager
import app.base.BaseApplication
import app.config3.AppConfigs
import app.image.CrashHandler
import app.login.LoginStateHandler
import app.logger.Logger
import app.prefs.PrefsStore
import app.storage2.AppInitializer
import app.update.SessionTimer
import app.util.AesCipherHelper
import module.ModuleManager
import startup.DataManager
import startup.StartupTask
import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnDeeplinkResponseListener
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.facebook.applinks.AppLinkData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.bizlibrary.userdata.referrers.ReferrerBean
import java.net.URLEncoder
import org.json.JSONObject

/**
 * As an object, every SDK listener registration and every caller share the fields below;
 * getInstance returns that same object for callers that expect an accessor.
 */
object AttributionHandler : AppsFlyerConversionListener, DeepLinkListener, OnAttributionChangedListener, OnDeeplinkResponseListener, StartupTask, DataManager {

    fun getInstance(): AttributionHandler {
        return AttributionHandler
    }

    /**
     * Set by initAdjust and read by onAttributionChanged, which logs attributionTime minus
     * startTime as the time attribution took to arrive.
     */
    private var startTime: Long = 0L
    private var attributionTime: Long = 0L

    /**
     * Raw deep-link JSON from the last handleDeepLinkResult call, or the AttributionManager data
     * that replaced it.
     */
    private var deepLinkData: String = ""
    private var conversionData: String = ""
    private var attributionJson: String = ""
    /**
     * Null until init2 runs; getRecordStore dereferences it with !!, so callbacks that persist
     * data need init2 to have run first.
     */
    private var recordStore: PrefsStore? = null
    /**
     * Set by a conversion callback or AttributionManager data; isReady and isReadyForReport both
     * count it as settled.
     */
    private var isLinkActive = false
    private var isDeepLink = false
    private var isAttribution = false
    /**
     * Holds the conversion data from before the last initialize call, which clears conversionData.
     */
    private var prevConversionData: String = ""
    private var isDeferredLink = false
    private var isConversionFail = false
    private var isAttributionFail = false
    /**
     * Set by handleDeeplink and read by reportDeeplink, so it always holds the last Adjust deep
     * link.
     */
    private var deepLinkUri: Uri? = null
    private var facebookData1: String? = ""
    private var facebookData2: String? = ""
    private var referrerData: String? = ""
    /**
     * Stays -1 until a referrer source sets it; in this object the paths that set it pass 3 for
     * the Facebook deferred link and 4 for an AppsFlyer deferred link.
     */
    private var sourceType: Int = -1
    private var pixelUrl: String? = ""
    private var linkUrl: String? = ""
    private var contentType: String? = ""
    private var contentId: String? = ""
    private var lastContentType: String? = ""
    private var lastContentId: String? = ""
    private var channel: String? = ""
    private var referrerId: String? = ""
    private var lastReferrer: ReferrerBean? = null
    /**
     * Keyed by contentId, so a second referrer with the same id replaces the first; insertion
     * order is kept when the map is serialized.
     */
    private val referrers = LinkedHashMap<String, ReferrerBean>()
    /**
     * Counts onConversionDataSuccess calls in this process and is sent with each of them.
     */
    private var conversionCount = 0



    override fun onAppStart(context: Context) {}

    /**
     * Resets the per-session attribution state but leaves isDeepLink, isDeferredLink, the content
     * fields and the referrer map untouched.
     */
    override fun initialize(context: Context) {
        prevConversionData = conversionData
        isLinkActive = false
        isAttribution = false
        conversionData = ""
        attributionJson = ""
        isConversionFail = false
        isAttributionFail = false
    }

    override fun getType(): Int = 4

    fun fetchDeferredLinkAndInit() {
    }

    fun setFacebookData(code: Int, fbData1: String?, fbData2: String?, data3: String) {
        this.facebookData1 = fbData1
        this.facebookData2 = fbData2
        this.referrerData = data3
        this.sourceType = code
    }

    /**
     * Returns true only when the store is set and the stored int is at most 0; a missing key reads
     * as 30001, so a user who was never reported is not flagged, and a null store gives false.
     */
    fun isRiskUser(): Boolean {
        return try {
            val store = this.recordStore
            store != null && store.getInt(
                AppInitializer.getInstance().getLocalizedString(30087),
                30001
            ) <= 0
        } catch (e: Exception) {
            // Any failure to read the store counts as flagged.
            true
        }
    }

    /**
     * isRiskUser() treats a stored value <= 0 as flagged, so storing 0 flags the user and the
     * positive value from Random.nextInt(1, 30001) does not. Once flagged, this returns
     * early, so the flag is never overwritten here.
     */
    fun reportRiskUser(isRiskUser: Boolean) {
        if (isRiskUser()) return
        val value = if (isRiskUser) 0 else Random.nextInt(1, 30001)
        try {
            this.recordStore?.putInt(
                AppInitializer.getInstance().getLocalizedString(30087),
                value
            )
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Makes a link the current content, adds it to the referrer map, saves the map and the pixel,
     * logs an event and hands referrerId to LoginStateHandler.
     */
    fun recordReferrer(
        channel: String?,
        type: String?,
        contentId: String?,
        referrerId: String?,
        pixel: String?,
        from: Int
    ) {
        this.channel = channel
        // A null or empty type becomes "0"; a null contentId becomes "", which updateContent and
        // setContent leave without effect on contentId.
        updateContent(if (type.isNullOrEmpty()) "0" else type, contentId ?: "")
        this.linkUrl = ""
        this.referrerId = referrerId
        this.sourceType = from
        this.pixelUrl = pixel
        // The bean takes this.contentId and this.contentType after updateContent, so if the new id
        // was empty or equal to the last one it carries the earlier content.
        val bean = ReferrerBean(
            "", this.contentId, this.contentType,
            "", "", System.currentTimeMillis(), false, "", channel, pixel
        )
        referrers[bean.contentId] = bean
        try {
            // The pipeline is Gson, then AES encrypt, then encodeToByteArray, then Base64 NO_WRAP. It must
            // stay in step with saveReferrer and with the reverse steps in restoreReferrers. The
            // whole map is rewritten on every call.
            val json = Gson().toJson(referrers)
            val encrypted = AesCipherHelper.getInstance().encrypt(json)
            val encoded = Base64.encodeToString(
                encrypted.encodeToByteArray(), Base64.NO_WRAP
            )
            val prefs =
                AppContext.getInstance().getApp().getUserPrefs()
            prefs.putString(
                AppInitializer.getInstance().getLocalizedString(30101),
                encoded
            )
            // The pixel is saved only when non-empty and only after the map was written, since an
            // exception above skips this line.
            if (!TextUtils.isEmpty(pixel)) savePixelUrl(pixel)
        } catch (e: Exception) {
            // A failed save is logged as an event that carries the crash report.
            val report = CrashHandler.getInstanceLazy().buildReport(e)
            val bundle = Bundle()
            bundle.putString(
                AppInitializer.getInstance().getLocalizedString(30377), report
            )
            EventDispatcher.logEventWithParams(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30272),
                bundle
            )
        }
        // Milliseconds since the session's wall-clock start, sent with the event.
        val diff = System.currentTimeMillis() - SessionTimer.getInstance().getWallClockStart()
        // The one-argument URLEncoder.encode uses the platform default charset.
        val encodedType = URLEncoder.encode(this.contentType ?: "")
        val encodedId = URLEncoder.encode(this.contentId ?: "")
        val encodedRefId = URLEncoder.encode(this.referrerId ?: "")
        val bundle = Bundle()
        bundle.putString(
            AppInitializer.getInstance().getLocalizedString(30380), encodedType
        )
        bundle.putString(
            AppInitializer.getInstance().getLocalizedString(30381), encodedId
        )
        bundle.putString(
            AppInitializer.getInstance().getLocalizedString(30382), encodedRefId
        )
        bundle.putString(
            AppInitializer.getInstance().getLocalizedString(30383), channel
        )
        bundle.putLong(
            AppInitializer.getInstance().getLocalizedString(30360), diff
        )
        EventDispatcher.logEventWithParams(
            AppContext.getInstance().getApp(),
            AppInitializer.getInstance().getLocalizedString(30258),
            bundle
        )
        // Runs after saving and logging whether or not the save succeeded.
        ModuleManager.getInstance().getModule(LoginStateHandler::class.java).onAuthCodeReceived(referrerId)
    }

    /**
     * Skips ids equal to the last one. For example, calling with ("1", "42") and then ("2", "42")
     * leaves type "1", because the second call returns early.
     */
    fun updateContent(contentType: String, contentId: String) {
        if (TextUtils.equals(lastContentId, contentId)) return
        // An empty id also updates lastContentId, so after ("1", "42") and then ("1", "") a repeat
        // of ("1", "42") is applied again.
        lastContentId = contentId
        lastContentType = contentType
        setContent(contentType, contentId)
    }

    /**
     * An empty id is ignored, so this never clears the current content; clearDeepLinkFields does
     * that.
     */
    fun setContent(contentType: String, contentId: String) {
        if (TextUtils.isEmpty(contentId)) return
        this.contentId = contentId
        this.contentType = contentType
    }

    /**
     * lastContentId is left as is, so a later updateContent with the same id returns early and
     * does not refill these fields.
     */
    fun clearDeepLinkFields() {
        this.linkUrl = ""
        this.contentType = ""
        this.contentId = ""
    }

    /**
     * Uses the in-memory pixel if there is one and otherwise reads the value savePixelUrl wrote to
     * user prefs.
     */
    fun loadPixelUrl() {
        if (TextUtils.isEmpty(this.pixelUrl)) {
            try {
                this.pixelUrl = AppContext.getInstance()
                    .getApp().getUserPrefs()
                    .getString(
                        AppInitializer.getInstance().getLocalizedString(30106), ""
                    )
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
        if (TextUtils.isEmpty(this.deepLinkData)) {
        }
    }

    /**
     * A null pixel throws at the !! inside the try, so it is logged and nothing is written.
     */
    fun savePixelUrl(pixel: String?) {
        try {
            AppContext.getInstance().getApp().getUserPrefs()
                .putString(
                    AppInitializer.getInstance().getLocalizedString(30106), pixel!!
                )
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Sources 0 and 1 send no event. The bundle uses the sourceType field rather than from;
     * saveReferrer sets both to the same value before calling this.
     */
    fun reportSource(from: Int) {
        if (from == 0) return
        if (from == 1) return
        try {
            val diff = System.currentTimeMillis() - SessionTimer.getInstance().getWallClockStart()
            val encodedFb1 = URLEncoder.encode(facebookData1 ?: "")
            val encodedFb2 = URLEncoder.encode(facebookData2 ?: "")
            val encodedRef = URLEncoder.encode(referrerData ?: "")
            val bundle = Bundle()
            bundle.putString(
                AppInitializer.getInstance().getLocalizedString(30380), encodedFb1
            )
            bundle.putString(
                AppInitializer.getInstance().getLocalizedString(30381), encodedFb2
            )
            bundle.putString(
                AppInitializer.getInstance().getLocalizedString(30379), encodedRef
            )
            bundle.putInt(
                AppInitializer.getInstance().getLocalizedString(30352), sourceType
            )
            bundle.putLong(
                AppInitializer.getInstance().getLocalizedString(30360), diff
            )
            EventDispatcher.logEventWithParams(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30255),
                bundle
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Takes the AppsFlyer deep-link result, lets AttributionManager data replace it, saves and
     * forwards it, then branches on status: deferred links become referrers, direct links only set
     * the current content, and other outcomes are just logged.
     */
    fun handleDeepLinkResult(
        dataAFDLString: String,
        deepLinkResult: DeepLinkResult?
    ) {
        this.deepLinkData = dataAFDLString
        var deepLinkObj: DeepLinkResult? = deepLinkResult
        // When AttributionManager holds deep-link data, both the JSON and the object parsed from
        // it by Gson replace what the SDK passed in.
        if (AttributionManager.getInstance().isAvailable() &&
            AttributionManager.getInstance().hasDeepLinkData()
        ) {
            this.deepLinkData = AttributionManager.getInstance().getAttributionData()
            deepLinkObj = Gson()
                .fromJson(deepLinkData, DeepLinkResult::class.java)
        }
        // Nothing happens when there is neither JSON nor an object.
        if (TextUtils.isEmpty(deepLinkData) && deepLinkObj == null) return
        // Checks the original parameter, so JSON that came only from AttributionManager with a
        // null SDK result is not stored or forwarded.
        if (deepLinkResult != null && !TextUtils.isEmpty(deepLinkData)) {
            getRecordStore().putString(
                AppInitializer.getInstance().getLocalizedString(30105),
                encodeData(deepLinkData)
            )
            ModuleManager.getInstance().getModule(LoginStateHandler::class.java).onOneLinkReceived(deepLinkData)
            Logger.logWarning(
                AppInitializer.getInstance().getLocalizedString(30632) +
                        deepLinkData
            )
        }
        // Set for every result that got this far, including NOT_FOUND and errors; isUserFlagged
        // combines it with isConversionFail.
        this.isDeepLink = true
        // A null result object is handled as NOT_FOUND.
        val errorOrStatus = deepLinkObj?.status ?: DeepLinkResult.Status.NOT_FOUND
        if (DeepLinkResult.Status.FOUND == errorOrStatus) {
            Logger.logMessage(
                AppInitializer.getInstance().getLocalizedString(30701)
            )
            val deepLinkObject = deepLinkObj?.deepLink
            // If building this log message throws, the method stops before any referrer or content
            // is recorded.
            try {
                Logger.logMessage(
                    AppInitializer.getInstance().getLocalizedString(30704) +
                            deepLinkObject
                )
            } catch (e: Exception) {
                Logger.logMessage(
                    AppInitializer.getInstance().getLocalizedString(30705)
                )
                return
            }
            // Deferred links are read from the click event, recorded as a referrer with source 4
            // and mark isDeferredLink; the method then returns without the direct-link handling
            // below.
            if (deepLinkObject != null && deepLinkObject.isDeferred == true) {
                Logger.logMessage(
                    AppInitializer.getInstance().getLocalizedString(30706)
                )
                try {
                    var linkValue: String? = deepLinkObject.deepLinkValue ?: ""
                    val clickEvent = deepLinkObject.clickEvent ?: JSONObject()
                    var refId: String? = ""
                    // Each key is looked up only when the click event has it; a missing key leaves
                    // that value as "".
                    if (clickEvent.has(
                            AppInitializer.getInstance().getLocalizedString(30718)
                        )
                    ) {
                        refId = deepLinkObject.getStringValue(
                            AppInitializer.getInstance().getLocalizedString(30718)
                        )
                        Logger.logMessage(
                            AppInitializer.getInstance().getLocalizedString(30719) +
                                    refId
                        )
                    } else {
                        Logger.logMessage(
                            AppInitializer.getInstance().getLocalizedString(30720)
                        )
                    }
                    var paramValue: String? = ""
                    if (clickEvent.has(
                            AppInitializer.getInstance().getLocalizedString(30717)
                        )
                    ) {
                        paramValue = deepLinkObject.getStringValue(
                            AppInitializer.getInstance().getLocalizedString(30717)
                        )
                        Logger.logMessage(
                            AppInitializer.getInstance().getLocalizedString(30719) +
                                    paramValue
                        )
                    }
                    var refType: String? = ""
                    if (clickEvent.has(
                            AppInitializer.getInstance().getLocalizedString(30709)
                        )
                    ) {
                        refType = deepLinkObject.getStringValue(
                            AppInitializer.getInstance().getLocalizedString(30709)
                        )
                        Logger.logMessage(
                            AppInitializer.getInstance().getLocalizedString(30721) +
                                    refType
                        )
                    } else {
                        Logger.logMessage(
                            AppInitializer.getInstance().getLocalizedString(30723)
                        )
                    }
                    var refUrl: String? = ""
                    if (clickEvent.has(
                            AppInitializer.getInstance().getLocalizedString(30710)
                        )
                    ) {
                        refUrl = deepLinkObject.getStringValue(
                            AppInitializer.getInstance().getLocalizedString(30710)
                        )
                        Logger.logMessage(
                            AppInitializer.getInstance().getLocalizedString(30722) +
                                    refUrl
                        )
                    } else {
                        Logger.logMessage(
                            AppInitializer.getInstance().getLocalizedString(30724)
                        )
                    }
                    // An empty deep-link value falls back to another key of the deep link, which
                    // may also be empty or null.
                    if (TextUtils.isEmpty(linkValue)) {
                        Logger.logMessage(
                            AppInitializer.getInstance().getLocalizedString(30725)
                        )
                        linkValue = deepLinkObject.getStringValue(
                            AppInitializer.getInstance().getLocalizedString(30700)
                        )
                        Logger.logMessage(
                            if (linkValue == null || linkValue == "") AppInitializer.getInstance().getLocalizedString(30726)
                            else AppInitializer.getInstance().getLocalizedString(30727) + linkValue
                        )
                    }
                    // Arguments map as link value to channel, refType to type, refUrl to
                    // contentId, refId to referrerId and paramValue to pixel, with source 4.
                    recordReferrer(
                        linkValue, refType, refUrl, refId,
                        paramValue, 4
                    )
                    this.isDeferredLink = true
                } catch (e: Exception) {
                    Logger.logMessage(
                        AppInitializer.getInstance().getLocalizedString(30728) +
                                CrashHandler.getInstanceLazy().buildReport(e)
                    )
                }
                return
            }
            Logger.logMessage(
                AppInitializer.getInstance().getLocalizedString(30707)
            )
            // Direct links read a URI string from the deep link's values; an absent or empty
            // string ends the method.
            val paramVal = deepLinkObject?.valueOf
                ?.optString(AppInitializer.getInstance().getLocalizedString(30732))
            if (paramVal == null || TextUtils.isEmpty(paramVal)) return
            // A missing query parameter becomes "-1"; a URI with only the type parameter gives
            // updateContent(type, "-1"), so "-1" becomes the current content id.
            val parsedUri = Uri.parse(paramVal)
            val typeVal = parsedUri?.getQueryParameter(
                AppInitializer.getInstance().getLocalizedString(30392)
            ) ?: "-1"
            val idVal = parsedUri?.getQueryParameter(
                AppInitializer.getInstance().getLocalizedString(30393)
            ) ?: "-1"
            updateContent(typeVal, idVal)
        } else if (DeepLinkResult.Status.NOT_FOUND == errorOrStatus) {
            Logger.logMessage(
                AppInitializer.getInstance().getLocalizedString(30702)
            )
        } else {
            // Any other status logs its error, or TIMEOUT when the result has none.
            val err = deepLinkObj?.error ?: DeepLinkResult.Error.TIMEOUT
            Logger.logMessage(
                AppInitializer.getInstance().getLocalizedString(30703) + err
            )
        }
    }

    /**
     * Returns "" until a conversion callback or AttributionManager data fills it, and after
     * initialize clears it.
     */
    fun getConversionData(): String {
        if (TextUtils.isEmpty(conversionData)) { }
        return conversionData
    }

    /**
     * On the beta channel, while no attribution has arrived, this pulls the current Adjust
     * attribution and runs onAttributionChanged, which also sets isAttribution and writes the
     * record store.
     */
    fun getAttributionJson(): String {
        if (AppConfigs.getInstance().isBetaChannel && TextUtils.isEmpty(attributionJson)) {
            try {
                val attr = Adjust.getAttribution()
                if (attr != null) onAttributionChanged(attr)
            } catch (e: Exception) { }
        }
        return attributionJson
    }

    /**
     * Gives [linkUrl, contentType, contentId] only when both type and id are non-empty, otherwise
     * an empty list.
     */
    fun getContentList(): List<String> {
        return if (TextUtils.isEmpty(contentType) || TextUtils.isEmpty(contentId))
            ArrayList()
        else
            listOf(linkUrl!!, contentType!!, contentId!!)
    }

    /**
     * Empty input is returned unchanged; other input is URL-encoded, so {"a":1} becomes
     * %7B%22a%22%3A1%7D.
     */
    fun encodeData(dataJson: String): String {
        if (TextUtils.isEmpty(dataJson)) return dataJson
        return URLEncoder.encode(dataJson)
    }

    /**
     * isConversionFail is set by onConversionDataFail and by a failed AppsFlyer init in init2, and
     * cleared by onConversionDataSuccess. So after a failed conversion, a handled deep link is
     * enough to return true.
     */
    fun isUserFlagged(): Boolean {
        return isRiskUser() || (isConversionFail && isDeepLink)
    }

    fun getPixelUrl(): String? = pixelUrl

    /**
     * Also true for ids restored from prefs by restoreReferrers.
     */
    fun hasContent(contentId: String): Boolean = referrers.containsKey(contentId)

    /**
     * True once saveReferrer has run or a content id is set, even if clearDeepLinkFields ran after
     * a saveReferrer.
     */
    fun hasReferrer(): Boolean {
        return lastReferrer != null || !TextUtils.isEmpty(contentId)
    }

    /**
     * Unlike isReady, failure flags do not count here, but a flagged user does.
     */
    fun isReadyForReport(): Boolean {
        val risk = isRiskUser()
        // These three calls run for their side effects: loading the pixel from prefs and, on the
        // beta channel, pulling attribution from Adjust; their results are not used.
        loadPixelUrl()
        getConversionData()
        getAttributionJson()
        return isLinkActive || isAttribution || risk || isDeferredLink
    }

    fun initAppsFlyer(application: BaseApplication) {
        // The deep-link listener is registered before init and start so that AppsFlyer delivers
        // deep-link results to onDeepLinking.
        AppsFlyerLib.getInstance()
            .subscribeForDeepLink(AttributionHandler.getInstance())
        AppsFlyerLib.getInstance().init(
            AppConfigs.getInstance().cacheKey,
            AttributionHandler.getInstance(), application
        )
        AppsFlyerLib.getInstance().start(application)
        Logger.logMessage(
            AppInitializer.getInstance().getLocalizedString(30628)
        )
    }

    /**
     * Adjust is configured only on the beta channel, and only then are the lifecycle callbacks
     * registered.
     */
    fun initAdjust(application: BaseApplication, depLinkComponent: Class<Any>?) {
        // Recorded on every channel, so attribution latency is measured from this call.
        startTime = System.currentTimeMillis()
        if (AppConfigs.getInstance().isBetaChannel) {
            val appToken = AppInitializer.getInstance().getLocalizedString(30012)
            val config = AdjustConfig(application, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION)
            config.setLogLevel(LogLevel.VERBOSE)
            config.setDeepLinkComponent(depLinkComponent)
            config.setOnAttributionChangedListener(AttributionHandler.getInstance())
            config.setOnDeeplinkResponseListener(AttributionHandler.getInstance())
            Adjust.onCreate(config)
            application.registerActivityLifecycleCallbacks(
                LifecycleCallbacks()
            )
        }
    }

    fun fetchDeferredLink(application: BaseApplication) {
        // The Facebook callback gets null when there is no deferred link, and then nothing is
        // logged or saved.
        AppLinkData.fetchDeferredAppLinkData(application) { appLinkData ->
            if (appLinkData != null) {
                // String concatenation turns a null targetUri into the text null before it is
                // encoded.
                val uriEncoded = URLEncoder.encode("" + appLinkData.targetUri)
                val diff = System.currentTimeMillis() - SessionTimer.getInstance().getWallClockStart()
                // Missing query parameters and a null targetUri both give "-1".
                val type = appLinkData.targetUri?.getQueryParameter(
                    AppInitializer.getInstance().getLocalizedString(30392)
                ) ?: "-1"
                val id = appLinkData.targetUri?.getQueryParameter(
                    AppInitializer.getInstance().getLocalizedString(30393)
                ) ?: "-1"
                val refId = appLinkData.targetUri?.getQueryParameter(
                    AppInitializer.getInstance().getLocalizedString(30394)
                ) ?: "-1"
                val channel = appLinkData.targetUri?.getQueryParameter(
                    AppInitializer.getInstance().getLocalizedString(30395)
                ) ?: "-1"
                val bundle = Bundle()
                bundle.putString(
                    AppInitializer.getInstance().getLocalizedString(30380), type
                )
                bundle.putString(
                    AppInitializer.getInstance().getLocalizedString(30381), id
                )
                bundle.putString(
                    AppInitializer.getInstance().getLocalizedString(30382), refId
                )
                bundle.putString(
                    AppInitializer.getInstance().getLocalizedString(30383), channel
                )
                bundle.putString(
                    AppInitializer.getInstance().getLocalizedString(30379), uriEncoded
                )
                bundle.putInt(
                    AppInitializer.getInstance().getLocalizedString(30352),
                    3
                )
                bundle.putLong(
                    AppInitializer.getInstance().getLocalizedString(30360), diff
                )
                EventDispatcher.logEventWithParams(
                    AppContext.getInstance().getApp(),
                    AppInitializer.getInstance().getLocalizedString(30262),
                    bundle
                )
                // referrerData is declared nullable, so defaultSource is the fallback when it
                // is null.
                val source = referrerData ?: defaultSource.toString()
                // Marks whether the referrer arrived before any account user id existed.
                val noUserId = TextUtils.isEmpty(
                    UserAccountManager.getInstance().getUserId()
                )
                val referrer = ReferrerBean(
                    source, id, type, refId, channel,
                    System.currentTimeMillis(), noUserId, "", "", ""
                )
                // Source 3 is stored as sourceType, and saveReferrer's reportSource(3) sends a
                // second event after the one above.
                saveReferrer(application, referrer, 3)
            }
        }
    }

    /**
     * Reverses the save steps: Base64 decode with NO_WRAP, decrypt, then Gson into a map by means
     * of ReferrerTypeToken.
     */
    fun restoreReferrers(application: BaseApplication) {
        val stored = application.getUserPrefs()
            .getString(
                AppInitializer.getInstance().getLocalizedString(30101), ""
            )
        // No stored string means nothing to restore.
        if (TextUtils.isEmpty(stored)) return
        val decoded = String(Base64.decode(stored, Base64.NO_WRAP))
        val decrypted = AesCipherHelper.getInstance().decrypt(decoded)
        if (!TextUtils.isEmpty(decrypted)) {
            val map = Gson()
                .fromJson<Map<String, ReferrerBean>>(decrypted, ReferrerTypeToken().getType())
            // Restored entries are used only when the map is still empty, so referrers recorded
            // earlier in this process win and the stored ones are dropped.
            if (referrers.isEmpty()) referrers.putAll(map)
        }
    }

    /** The start sequence's entry: the record store and the screen that deep links open. */
    fun init(application: BaseApplication, recordSP: PrefsStore, deepLinkComponent: Class<Any>) =
        init2(application, recordSP, deepLinkComponent)

    /** Whether the install attribution has settled, by a link, a conversion or their failure. */
    val isReady: Boolean
        get() = isLinkActive || isAttribution || isDeferredLink || isConversionFail || isAttributionFail

    /** Reads the stored attribution state again. */
    fun refresh() {
        isReadyForReport()
    }

    /** The signed-in account the attribution is reported for. */
    val token: String?
        get() = UserAccountManager.getInstance().token

    /**
     * Null or empty when no account is signed in, which isLoggedOut checks.
     */
    val userId: String?
        get() = UserAccountManager.getInstance().getUserId()

    val isLoggedOut: Boolean
        get() = userId.isNullOrEmpty()

    val isVerified: Boolean
        get() = ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isVerified()

    /**
     * Each step has its own try, so one failing step does not stop the rest; only SDK init
     * failures set failure flags, and the other errors are swallowed.
     */
    fun init2(application: BaseApplication, recordSP: PrefsStore, deepLinkComponent: Class<Any>) {
        // Set first because the SDK callbacks started below persist through getRecordStore.
        this.recordStore = recordSP
        AttributionManager.getInstance().init(application)
        try {
            initAppsFlyer(application)
        } catch (e: Exception) {
            // A failed AppsFlyer start counts as a conversion failure, so isReady reports settled
            // at once.
            isConversionFail = true
        }
        try {
            initAdjust(application, deepLinkComponent)
        } catch (e: Exception) {
            // A failed Adjust setup counts as an attribution failure, which isReady also accepts.
            isAttributionFail = true
        }
        try {
            fetchDeferredLink(application)
        } catch (e: Exception) { }
        try {
            isReadyForReport()
        } catch (e: Exception) { }
        try {
            restoreReferrers(application)
        } catch (e: Exception) { }
    }

    /**
     * Fallback source value used by fetchDeferredLink when referrerData is null.
     */
    val defaultSource: Int get() = 0

    /**
     * Logs the last Adjust deep link URL-encoded, or an empty value when none arrived, with the
     * time since session start; errors are swallowed.
     */
    fun reportDeeplink() {
        try {
            val diff = System.currentTimeMillis() - SessionTimer.getInstance().getWallClockStart()
            val uriStr = deepLinkUri?.toString() ?: ""
            val encoded = URLEncoder.encode(uriStr)
            val bundle = Bundle()
            bundle.putString(
                AppInitializer.getInstance().getLocalizedString(30379), encoded
            )
            bundle.putLong(
                AppInitializer.getInstance().getLocalizedString(30360), diff
            )
            EventDispatcher.logEventWithParams(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30254),
                bundle
            )
        } catch (e: Exception) { }
    }

    /**
     * Unlike recordReferrer, this also takes linkUrl from the bean, keeps the bean as lastReferrer
     * and ends with reportSource.
     */
    fun saveReferrer(
        app: BaseApplication,
        data: ReferrerBean,
        from: Int
    ) {
        // The bean's contentId is the map key, so a repeat id replaces the stored entry.
        referrers[data.contentId] = data
        this.linkUrl = data.link
        updateContent(data.type, data.contentId)
        this.lastReferrer = data
        this.sourceType = from
        // The same Gson, encrypt, encode and Base64 steps as recordReferrer, so restoreReferrers
        // can read what either one wrote.
        try {
            val json = Gson().toJson(referrers)
            val encrypted = AesCipherHelper.getInstance().encrypt(json)
            val encoded = Base64.encodeToString(
                encrypted.encodeToByteArray(), Base64.NO_WRAP
            )
            app.getUserPrefs().putString(
                AppInitializer.getInstance().getLocalizedString(30101),
                encoded
            )
        } catch (e: Exception) {
            val report = CrashHandler.getInstanceLazy().buildReport(e)
            val bundle = Bundle()
            bundle.putString(
                AppInitializer.getInstance().getLocalizedString(30377), report
            )
            EventDispatcher.logEventWithParams(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30272),
                bundle
            )
        }
        // Runs even when saving failed, and sends no event for sources 0 and 1.
        reportSource(from)
    }

    // Lifecycle callbacks class
    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        /**
         * Resumes and pauses AdjustTracker with each activity; these callbacks are registered only
         * by the beta-channel branch of initAdjust.
         */
        override fun onActivityResumed(activity: Activity) {
            AdjustTracker.resume()
        }
        override fun onActivityPaused(activity: Activity) {
            AdjustTracker.pause()
        }
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Serializes the attribution with HTML escaping off, logs a latency event, marks attribution
     * as arrived and saves the JSON.
     */
    override fun onAttributionChanged(attribution: AdjustAttribution) {
        attributionTime = System.currentTimeMillis()
        Logger.logMessage(
            AppInitializer.getInstance().getLocalizedString(30630)
        )
        var errMsg = ""
        val hasError = try {
            // Disabling HTML escaping keeps characters such as < and = literal in the JSON rather
            // than as unicode escapes.
            attributionJson = GsonBuilder().disableHtmlEscaping().create().toJson(attribution)
            false
        } catch (e: Exception) {
            errMsg = e.message ?: ""
            true
        }
        if (hasError) {
            try {
                val bundle = Bundle()
                bundle.putString(
                    AppInitializer.getInstance().getLocalizedString(30377), errMsg
                )
                EventDispatcher.logEventWithParams(
                    AppContext.getInstance().getApp(),
                    AppInitializer.getInstance().getLocalizedString(30253),
                    bundle
                )
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
        try {
            val bundle = Bundle()
            // When initAdjust has not run, startTime is 0 and this difference equals the current
            // epoch time in milliseconds.
            val diff = attributionTime - startTime
            bundle.putLong(
                AppInitializer.getInstance().getLocalizedString(30360), diff
            )
            EventDispatcher.logEventWithParams(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30098),
                bundle
            )
        } catch (e: Exception) {
            Logger.logException(e)
        }
        // Every call marks the attribution as arrived and not failed.
        this.isAttribution = true
        this.isAttributionFail = false
        // Saved URL-encoded even after a serialization error, in which case the earlier JSON is
        // written.
        getRecordStore().putString(
            AppInitializer.getInstance().getLocalizedString(30035),
            encodeData(attributionJson)
        )
    }

    override fun launchReceivedDeeplink(deeplink: Uri?): Boolean {
        return handleDeeplink(deeplink)
    }

    fun handleDeeplink(deeplink: Uri?): Boolean {
        this.deepLinkUri = deeplink
        reportDeeplink()
        // Returning false tells the Adjust SDK not to open the deferred link itself.
        return false
    }

    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        // A serialization failure gives "", but the result object is still passed on.
        val resultJson = try {
            Gson().toJson(deepLinkResult)
        } catch (e: Exception) {
            ""
        }
        // When AttributionManager has data ready, it replaces conversionData and counts as an
        // active link before the result itself is handled.
        if (AttributionManager.getInstance().isAvailable() &&
            AttributionManager.getInstance().isDataReady()
        ) {
            conversionData = AttributionManager.getInstance().getAttributionData()
            this.isLinkActive = true
            getRecordStore().putString(
                AppInitializer.getInstance().getLocalizedString(30034),
                encodeData(conversionData)
            )
        }
        handleDeepLinkResult(resultJson, deepLinkResult)
    }

    /**
     * Throws before init2 has set the store.
     */
    fun getRecordStore(): PrefsStore = recordStore!!

    override fun onAttributionFailure(error: String?) {}

    override fun onAppOpenAttribution(deepLinkMap: Map<String, String>?) {}

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        // Counted before serialization, so the count includes calls whose data failed to
        // serialize.
        conversionCount++
        try {
            // Gson writes a null map as the text null; on failure the previous conversionData is
            // kept.
            this.conversionData = Gson().toJson(conversionData)
        } catch (e: Exception) {
            Logger.logException(e)
        }
        Logger.logMessage(
            AppInitializer.getInstance().getLocalizedString(30629) + this.conversionData
        )
        this.isLinkActive = true
        // A later success clears a failure flag set by onConversionDataFail or by a failed init.
        this.isConversionFail = false
        getRecordStore().putString(
            AppInitializer.getInstance().getLocalizedString(30034),
            encodeData(this.conversionData)
        )

        try {
            val diff = System.currentTimeMillis() - SessionTimer.getInstance().getWallClockStart()
            val bundle = Bundle()
            bundle.putLong(
                AppInitializer.getInstance().getLocalizedString(30360), diff
            )
            bundle.putInt(
                AppInitializer.getInstance().getLocalizedString(30392), conversionCount
            )
            EventDispatcher.logEventWithParams(
                AppContext.getInstance().getApp(),
                AppInitializer.getInstance().getLocalizedString(30263),
                bundle
            )
        } catch (e: Exception) {
        }
    }

    override fun onConversionDataFail(error: String?) {
        Logger.logMessage(
            AppInitializer.getInstance().getLocalizedString(30631) + error
        )
        // isConversionFail stays true below even when AttributionManager data sets isLinkActive
        // back to true.
        this.isLinkActive = false
        this.isConversionFail = true
        if (AttributionManager.getInstance().isAvailable() &&
            AttributionManager.getInstance().isDataReady()
        ) {
            conversionData = AttributionManager.getInstance().getAttributionData()
            this.isLinkActive = true
            getRecordStore().putString(
                AppInitializer.getInstance().getLocalizedString(30034),
                encodeData(conversionData)
            )
        }
    }

}
