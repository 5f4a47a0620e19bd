package com.galsanex.module_gardarix.pcywbutil

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The subtitle files the detail screens fetch before playing: downloaded once per episode and MD5, then read from the cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubtitleCacheTest {
    private val cues = "1\n00:00:02,000 --> 00:00:04,000\nhello\n\n"
    private val md5 = MessageDigest.getInstance("MD5").digest(cues.toByteArray()).joinToString("") { "%02x".format(it) }
    private var served = 0
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            served++
            val body = cues.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val cache = SubtitleCache.getInstance()

    @Before
    fun startCache() = cache.init(RuntimeEnvironment.getApplication())

    @After
    fun stopServer() = server.stop(0)

    private fun download(id: String): Boolean? {
        val done = CountDownLatch(1)
        var result: Boolean? = null
        cache.download("video-7", id, "http://127.0.0.1:${server.address.port}/$id.srt", md5) { success, _, _, _, _ ->
            result = success
            done.countDown()
        }
        done.await(10, TimeUnit.SECONDS)
        return result
    }

    @Test
    fun anEpisodesSubtitleIsDownloadedOnceAndThenReadFromTheCache() {
        assertNull(cache.getFilePath("video-7", "e1", md5))
        assertTrue(cache.needsDownload("video-7", "e1", md5))

        assertEquals(true, download("e1"))
        assertEquals(cues, File(cache.getFilePath("video-7", "e1", md5)!!).readText())
        assertFalse(cache.needsDownload("video-7", "e1", md5))

        cache.download("video-7", "e1", "http://127.0.0.1:${server.address.port}/e1.srt", md5) { _, _, _, _, _ -> }
        assertTrue(cache.tasks.isEmpty())
        assertEquals(1, served)
    }

    @Test
    fun aFileWhoseMd5ChangedIsFetchedAgain() {
        assertEquals(true, download("e2"))
        assertNull(cache.getFilePath("video-7", "e2", "0".repeat(32)))
        assertTrue(cache.needsDownload("video-7", "e2", "0".repeat(32)))
    }
}
