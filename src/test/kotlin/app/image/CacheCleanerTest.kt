package app.image

import android.app.Application
import android.content.ContextWrapper
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Settings shows the cache size on its cache row and clears it on confirm (SettingsActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheCleanerTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun sizeIsSummedInMegabytesAndClearingEmptiesTheCache() {
        context.externalCacheDir?.deleteRecursively()
        val nested = File(context.cacheDir, "covers").apply { mkdirs() }
        File(context.cacheDir, "a.bin").writeBytes(ByteArray(1024 * 1024))
        val inner = File(nested, "b.bin").apply { writeBytes(ByteArray(512 * 1024)) }

        assertEquals("1.5", CacheCleaner.getCacheSize(context))

        CacheCleaner.clearCache(context)
        assertFalse(inner.exists())
        assertEquals("0.0", CacheCleaner.getCacheSize(context))
    }

    @Test
    fun externalCacheCountsWhileStorageIsMounted() {
        context.cacheDir.deleteRecursively()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val external = context.externalCacheDir!!.apply { mkdirs() }
        File(external, "c.bin").writeBytes(ByteArray(3 * 1024 * 1024 / 10))

        assertEquals("0.3", CacheCleaner.getCacheSize(context))

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        assertEquals("0.0", CacheCleaner.getCacheSize(context))
    }

    @Test
    fun clearingWorksWhenMountedStorageHasNoCacheDirectory() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val noExternalCache = object : ContextWrapper(context) {
            override fun getExternalCacheDir(): File? = null
        }
        val cached = File(context.cacheDir, "d.bin").apply { writeBytes(ByteArray(10)) }

        CacheCleaner.clearCache(noExternalCache)

        assertFalse(cached.exists())
    }
}
