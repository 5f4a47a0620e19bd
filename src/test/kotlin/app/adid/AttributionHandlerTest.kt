package app.adid

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.bizlibrary.userdata.referrers.ReferrerBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AttributionHandlerTest {
    private val app: BaseApplication = ApplicationProvider.getApplicationContext()
    private val handler = AttributionHandler.getInstance()

    // What the start's core init does before the handler is used.
    @Before
    fun startCore() {
        AppContext.getInstance().init(app)
        app.initialize()
    }

    @Test
    fun referrerFromAnAppLinkIsKeptAndReadBack() {
        val link = URLEncoder.encode("https://poptoon.example/open?type=1&id=42")
        // POTAppLinkActivity's order: link, id, type, referrer id, channel, time, logged out.
        val referrer = ReferrerBean(link, "42", "1", "ad-7", "ch", 1000L, true, "", "", "")

        handler.saveReferrer(app, referrer, 0)

        assertTrue(handler.hasContent("42"))
        assertTrue(handler.hasReferrer())
        assertEquals(listOf(link, "1", "42"), handler.getContentList())
        assertTrue(app.userPrefs.contains(AppInitializer.getLocalizedString(30101)))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun conversionDataSettlesAttributionAndIsStored() {
        val store = app.preferenceRepository.settingsStore
        handler.init(app, store, Activity::class.java as Class<Any>)

        handler.onConversionDataSuccess(mapOf("media_source" to "ads"))

        assertTrue(handler.isReady)
        assertEquals(
            URLEncoder.encode("{\"media_source\":\"ads\"}"),
            store.getString(AppInitializer.getLocalizedString(30034), "")
        )
        // A deep link handled after a successful conversion leaves an ordinary user unflagged.
        handler.handleDeepLinkResult("{}", null)
        assertFalse(handler.isUserFlagged())
    }

    @Test
    fun repeatedOrEmptyContentIdLeavesTheContentAlone() {
        handler.updateContent("1", "7")
        handler.updateContent("2", "7")
        handler.updateContent("3", "")
        assertEquals("1", handler.getContentList()[1])
        assertEquals("7", handler.getContentList()[2])
    }
}
