package app.network

import android.util.Base64
import app.api.TimeResponse
import app.api.ValuePayload
import app.bean.ResponseBean
import app.net.data.RBRepo
import kotlinx.coroutines.runBlocking
import app.http.AesCrypto
import app.http.AppInfo
import app.http.HttpHelper
import codec.Base64Codec
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resources.StringResources
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.GZIPOutputStream

/**
 * The request cycle as the network layer runs it: a payload built into a request, encrypted,
 * sent, the answer decrypted, parsed into its model, and the codes copied onto it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RequestExecutorTest {
    private val key = "0123456789abcdef"
    private val iv = "fedcba9876543210"

    /** The test's own names for the protocol strings the build leaves hidden. */
    private val testStrings = mapOf(2 to "AES/CBC/PKCS5Padding", 5 to "POST", 45 to iv, 21 to "data",
        38 to "code", 41 to "msg", 61 to "time", 27 to "Content-Type", 28 to "text/plain",
        29 to "X-Token", 30 to "X-Params", 31 to "%s=%s")
    private var server: HttpServer? = null

    @Before
    fun setUp() {
        AppInfo.appContext = RuntimeEnvironment.getApplication()
        AppInfo.packageName = "com.galsanex.poptoon"
        AppInfo.setAppVersion("1.0")
        AppInfo.setDeviceId("device")
        AppInfo.setInstanceId("instance")
        AppInfo.setCipherKey(key)
        AppInfo.setToken("token")
    }

    @After
    fun tearDown() {
        server?.stop(0)
        AppInfo.provider = null
        AppInfo.setBaseUrl(null)
    }

    private fun answerWith(body: JSONObject, gzip: Boolean): List<String> {
        val received = mutableListOf<String>()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val sent = exchange.requestBody.readBytes()
                received.add(AesCrypto.decryptToString(Base64Codec.decode(sent), key, iv, Charsets.UTF_8))
                var out = AesCrypto.encryptToBase64(body.toString().toByteArray(), key, iv).toByteArray()
                if (gzip) {
                    val zipped = ByteArrayOutputStream()
                    GZIPOutputStream(zipped).use { it.write(out) }
                    out = zipped.toByteArray()
                }
                exchange.sendResponseHeaders(200, out.size.toLong())
                exchange.responseBody.use { it.write(out) }
            }
            start()
        }
        AppInfo.provider = object : StringResources() {
            override fun getString(id: Int) = testStrings[id] ?: ""
        }
        AppInfo.setBaseUrl("http://127.0.0.1:${server!!.address.port}/")
        return received
    }

    @Test
    fun requestWithoutServerAddressEndsUnsuccessfulWithoutACall() {
        val response = RequestExecutor.requestAppConfig(ValuePayload().apply { token = "t" })

        assertFalse(response.isSuccess)
        assertEquals(0, response.code())
        assertEquals(0, response.serverTime)
    }

    @Test
    fun requestIsSentEncryptedAndTheGzippedAnswerParsedIntoItsModel() {
        val answer = JSONObject().put("code", HttpHelper.getSuccessCode()).put("time", 77L)
            .put("data", JSONObject().put("", 1234L))
        val received = answerWith(answer, gzip = true)

        val response = RequestExecutor.requestAppConfig(ValuePayload().apply { token = "t" })

        assertTrue(response.isSuccess)
        assertEquals(1234L, response.serverTime)
        assertEquals(77L, response.serverTimestamp)
        val sent = JSONObject(received.single())
        assertEquals("t", sent.getJSONObject("data").getString(""))
    }

    @Test
    fun repositoryHandsTheParsedAnswerToItsCaller() {
        answerWith(JSONObject().put("code", HttpHelper.getSuccessCode()).put("data", JSONObject().put("", 99L)), gzip = false)
        var answer: ResponseBean<TimeResponse>? = null

        runBlocking { RBRepo.fetchAccountStatusInCoroutine { answer = it } }

        assertTrue(answer!!.success)
        assertEquals(99L, answer!!.data!!.serverTime)
    }

    @Test
    fun serverErrorCodeReachesTheModelUnparsed() {
        answerWith(JSONObject().put("code", 7).put("msg", "no"), gzip = false)

        val response = RequestExecutor.requestAppConfig(ValuePayload().apply { token = "t" })

        assertFalse(response.isSuccess)
        assertEquals(HttpHelper.getHttpOk(), response.code())
        assertEquals(7, response.errorCode())
        assertFalse(response.isLoaded)
    }

    @Test
    fun aesAndBase64RoundTrip() {
        val text = "{\"a\":1}".toByteArray()
        val withoutCipherName = AesCrypto.encrypt(text, key, iv)
        AppInfo.provider = object : StringResources() {
            override fun getString(id: Int) = testStrings[id] ?: ""
        }
        val sealed = AesCrypto.encryptToBase64(text, key, iv)

        assertArrayEquals(text, AesCrypto.decrypt(Base64Codec.decode(sealed.toByteArray()), key, iv))
        assertEquals(null, withoutCipherName)
        assertEquals(0, Base64Codec.decode("not base64 !".toByteArray()).size)
        assertArrayEquals(Base64.decode(sealed, Base64.NO_WRAP), Base64Codec.decode(sealed.toByteArray()))
    }

    @Test
    fun gzipBodiesAreInflatedAndOthersPassThrough() {
        val plain = "hello".toByteArray()
        val zipped = ByteArrayOutputStream().also { b -> GZIPOutputStream(b).use { it.write(plain) } }.toByteArray()

        assertArrayEquals(plain, HttpHelper.gunzip(zipped))
        assertArrayEquals(plain, HttpHelper.gunzip(plain))
        assertEquals(null, HttpHelper.gunzip(ByteArray(0)))
    }

    @Test
    fun retryRuleGivesUpOnClientErrorsOnly() {
        assertTrue(RequestExecutor.isRetryable(0))
        assertTrue(RequestExecutor.isRetryable(200))
        assertTrue(RequestExecutor.isRetryable(503))
        assertFalse(RequestExecutor.isRetryable(404))
    }
}
