/*
 * Records user actions as analytics events: each log method reads the current user ID from
 * UserAccountManager, packs it with a timestamp and action-specific values into a fresh Bundle,
 * and hands that Bundle with an event name to Analytics.sharedInstance.sendEvent. Every key and
 * event name is fetched by numeric id through AppInitializer.getString, and the same ids are
 * reused across methods, so changing one id changes that field in every event using it. Integer
 * content type codes become names through contentTypeName, which the trackerEventName extension
 * also falls back to. Nothing is stored between calls.
 */
package app.tracking

import android.content.Context
import android.os.Bundle
import app.account.UserAccountManager
import app.storage2.AppInitializer

object GameEvents {
    /**
     * Exposes the object itself as a static field for Java callers; it is the same object as
     * GameEvents, not a second instance.
     */
    @JvmField
    val instance = this

    /**
     * Stamps the event with the wall-clock time at the moment of the call; null gameId or gameName
     * values are still put into the Bundle under their keys.
     */
    fun logGameStart(context: Context, gameId: String?, gameName: String?) {
        val eventTime = System.currentTimeMillis()
        val userAccount = UserAccountManager.sharedInstance
        // With no user ID the empty string is sent, so the user key is present in every event this
        // object builds.
        val userId = userAccount.getUserId() ?: ""
        val bundle = Bundle()
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putLong(AppInitializer.getString(30401), eventTime)
        // The game id goes under the same key the content methods use for their content value, and
        // the game name under the key logGenreSelected uses for the genre name.
        bundle.putString(AppInitializer.getString(30396), gameId)
        bundle.putString(AppInitializer.getString(30351), gameName)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30296), bundle)
    }

    /**
     * Like logGameStart but with only the genre name and no id; the time is again taken from the
     * clock here.
     */
    fun logGenreSelected(context: Context, genresName: String?) {
        val eventTime = System.currentTimeMillis()
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""
        val bundle = Bundle()
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putLong(AppInitializer.getString(30401), eventTime)
        bundle.putString(AppInitializer.getString(30351), genresName)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30297), bundle)
    }

    /**
     * Unlike the two methods above, the timestamp comes from the caller, so events can carry a
     * time other than the send time; the type code is turned into a name first, so even an unknown
     * code yields a string.
     */
    fun logReadContent(context: Context, content: String, type: Int, time: Long) {
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""

        val trackName = contentTypeName(type)
        val bundle = Bundle()
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putLong(AppInitializer.getString(30401), time)
        bundle.putString(AppInitializer.getString(30396), content)
        bundle.putString(AppInitializer.getString(30361), trackName)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30287), bundle)
    }

    /**
     * Builds exactly the same four fields as logReadContent; only the event name id differs.
     */
    fun logShareContent(context: Context, content: String, type: Int, time: Long) {
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""

        val trackName = contentTypeName(type)
        val bundle = Bundle()
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putLong(AppInitializer.getString(30401), time)
        bundle.putString(AppInitializer.getString(30396), content)
        bundle.putString(AppInitializer.getString(30361), trackName)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30295), bundle)
    }

    /**
     * Same fields as logReadContent and logShareContent; the event name id alone tells a like
     * apart.
     */
    fun logLikeContent(context: Context, content: String, type: Int, time: Long) {
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""

        val trackName = contentTypeName(type)
        val bundle = Bundle()
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putLong(AppInitializer.getString(30401), time)
        bundle.putString(AppInitializer.getString(30396), content)
        bundle.putString(AppInitializer.getString(30361), trackName)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30294), bundle)
    }

    /**
     * Same four fields as the other content methods, sent under its own event name id.
     */
    fun logCommentContent(context: Context, content: String, type: Int, time: Long) {
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""

        val trackName = contentTypeName(type)
        val bundle = Bundle()
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putLong(AppInitializer.getString(30401), time)
        bundle.putString(AppInitializer.getString(30396), content)
        bundle.putString(AppInitializer.getString(30361), trackName)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30289), bundle)
    }

    /**
     * Adds the chapter under its own key next to the usual content fields; the order of the puts
     * does not matter because each value is stored under its key.
     */
    fun logChapterRead(
        context: Context,
        content: String,
        chapter: String,
        type: Int,
        time: Long,
    ) {
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""

        val bundle = Bundle()
        val trackName = contentTypeName(type)
        bundle.putLong(AppInitializer.getString(30401), time)
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putString(AppInitializer.getString(30396), content)
        bundle.putString(AppInitializer.getString(30402), chapter)
        bundle.putString(AppInitializer.getString(30361), trackName)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30293), bundle)
    }

    /**
     * Sends start and end as two separate values and no general time field or type name; the
     * duration is not computed here, so start 1000 and end 4000 arrive as 1000 and 4000, not 3000.
     */
    fun logChapterDuration(
        context: Context,
        content: String,
        chapterId: String,
        startTime: Long,
        endTime: Long,
    ) {
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""

        val bundle = Bundle()
        bundle.putLong(AppInitializer.getString(30404), startTime)
        bundle.putLong(AppInitializer.getString(30403), endTime)
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putString(AppInitializer.getString(30396), content)
        bundle.putString(AppInitializer.getString(30402), chapterId)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30288), bundle)

    }

    /**
     * Same fields as logReadContent, only put in a different order, which has no effect on the
     * Bundle.
     */
    fun logContentAction(context: Context, content: String, type: Int, time: Long) {
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""

        val trackName = contentTypeName(type)
        val bundle = Bundle()
        bundle.putString(AppInitializer.getString(30361), trackName)
        bundle.putLong(AppInitializer.getString(30401), time)
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putString(AppInitializer.getString(30396), content)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30291), bundle)
    }

    /**
     * Carries the tag id instead of a content type name; logTagView builds the identical Bundle
     * and differs only in the event name id.
     */
    fun logTagClick(context: Context, content: String, tagId: String, time: Long) {
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""

        val bundle = Bundle()
        bundle.putLong(AppInitializer.getString(30401), time)
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putString(AppInitializer.getString(30396), content)
        bundle.putString(AppInitializer.getString(30405), tagId)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30290), bundle)
    }

    /**
     * Records only the user, the clock time at the call and the position string; no content value
     * is attached.
     */
    fun logClickPosition(context: Context, clickPosition: String) {
        val clickTime = System.currentTimeMillis()
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""
        val bundle = Bundle()
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putLong(AppInitializer.getString(30401), clickTime)
        bundle.putString(AppInitializer.getString(30281), clickPosition)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30280), bundle)
    }

    fun logTagView(context: Context, content: String, tagId: String, time: Long) {
        val userAccount = UserAccountManager.sharedInstance
        val userId = userAccount.getUserId() ?: ""

        val bundle = Bundle()
        bundle.putLong(AppInitializer.getString(30401), time)
        bundle.putString(AppInitializer.getString(30375), userId )
        bundle.putString(AppInitializer.getString(30396), content)
        bundle.putString(AppInitializer.getString(30405), tagId)

        Analytics.sharedInstance.sendEvent(context, AppInitializer.getString(30299), bundle)
    }

    // Maps a content type code to its tracking name; unknown codes get a formatted fallback name.
    fun contentTypeName(type: Int): String {
        // Lookup is a flat table of codes to string ids. Codes 19 and 27 are absent, so code 19
        // takes the fallback: the pattern from id 30496 is formatted with the string from id 30326
        // and the number 19. Codes 305 and 405 both map to id 30343 and so yield the same name.
        return when (type) {
            28 -> AppInitializer.getString(30327)
            29 -> AppInitializer.getString(30347)
            100 -> AppInitializer.getString(30331)
            300 -> AppInitializer.getString(30328)
            700 -> AppInitializer.getString(30349)
            1 -> AppInitializer.getString(30300)
            2 -> AppInitializer.getString(30301)
            3 -> AppInitializer.getString(30302)
            4 -> AppInitializer.getString(30303)
            5 -> AppInitializer.getString(30304)
            6 -> AppInitializer.getString(30305)
            7 -> AppInitializer.getString(30306)
            8 -> AppInitializer.getString(30307)
            9 -> AppInitializer.getString(30308)
            10 -> AppInitializer.getString(30309)
            11 -> AppInitializer.getString(30310)
            12 -> AppInitializer.getString(30311)
            13 -> AppInitializer.getString(30312)
            14 -> AppInitializer.getString(30313)
            15 -> AppInitializer.getString(30314)
            16 -> AppInitializer.getString(30315)
            17 -> AppInitializer.getString(30316)
            18 -> AppInitializer.getString(30317)
            20 -> AppInitializer.getString(30319)
            21 -> AppInitializer.getString(30320)
            22 -> AppInitializer.getString(30321)
            23 -> AppInitializer.getString(30322)
            24 -> AppInitializer.getString(30323)
            25 -> AppInitializer.getString(30324)
            26 -> AppInitializer.getString(30325)
            102 -> AppInitializer.getString(30332)
            103 -> AppInitializer.getString(30333)
            104 -> AppInitializer.getString(30334)
            105 -> AppInitializer.getString(30335)
            106 -> AppInitializer.getString(30329)
            107 -> AppInitializer.getString(30348)
            205 -> AppInitializer.getString(30336)
            206 -> AppInitializer.getString(30337)
            207 -> AppInitializer.getString(30338)
            302 -> AppInitializer.getString(30344)
            303 -> AppInitializer.getString(30345)
            304 -> AppInitializer.getString(30346)
            305 -> AppInitializer.getString(30343)
            400 -> AppInitializer.getString(30339)
            401 -> AppInitializer.getString(30340)
            402 -> AppInitializer.getString(30330)
            403 -> AppInitializer.getString(30341)
            404 -> AppInitializer.getString(30342)
            405 -> AppInitializer.getString(30343)
            406 -> AppInitializer.getString(30318)
            else -> String.format(AppInitializer.getString(30496), AppInitializer.getString(30326), type)
        }
    }
}
