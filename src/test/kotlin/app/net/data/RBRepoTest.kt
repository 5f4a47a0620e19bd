package app.net.data

import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.bean.FailureBean
import app.bean.ResponseBean
import app.http.HttpHelper
import app.model.ComicDetail
import app.model.ContentInfo
import app.network.BaseModel
import com.galsanex.bizlibrary.architecture.AppContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * How RBRepo hands a request's outcome to the screens: the three tries, the failure the caller
 * gets when no server address is set (as in this build), and failures the app handles as a whole.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RBRepoTest {
    private fun answer(status: Int, serverCode: Int = 0) = BaseModel().apply {
        setResultCode(status)
        setErrorCode(serverCode)
    }

    @Test
    fun failingRequestIsTriedThreeTimesAndItsLastAnswerKept() = runBlocking {
        var calls = 0
        val result = RBRepo.retryRequestInCoroutine(3) { calls++; answer(503) }

        assertEquals(3, calls)
        assertEquals(503, result!!.code())
    }

    @Test
    fun triesStopAtSuccessAndAtAClientError() = runBlocking {
        var calls = 0
        RBRepo.retryRequestInCoroutine(3) { calls++; answer(HttpHelper.getHttpOk(), HttpHelper.getSuccessCode()) }
        assertEquals(1, calls)

        RBRepo.retryRequestInCoroutine(3) { calls++; answer(404) }
        assertEquals(2, calls)
    }

    @Test
    fun requestThatThrowsStillAnswersTheScreen() = runBlocking {
        val results = mutableListOf<BaseModel?>()

        RBRepo.executeRequest<BaseModel>({ results.add(it) }) { throw IllegalStateException("unreadable answer") }

        assertEquals(listOf<BaseModel?>(null), results)
    }

    @Test
    fun withoutServerAddressTheScreenGetsOneFailure() = runBlocking {
        val results = mutableListOf<ResponseBean<ComicDetail>>()

        RBRepo.fetchBookDetail("7") { results.add(it) }

        assertEquals(1, results.size)
        assertFalse(results[0].success)
        assertNull(results[0].data)
        assertEquals(FailureBean(2, 0, ""), results[0].error)
    }

    @Test
    fun javaWorkerThreadCallReturnsAfterItsCallback() {
        val results = mutableListOf<ResponseBean<ContentInfo>>()

        RBRepo.createPayOrder(1, "order") { results.add(it) }

        assertEquals(listOf(ResponseBean<ContentInfo>(false, null, FailureBean(2, 0, ""))), results)
    }

    @Test
    fun failureTheAppHandlesAsAWholeIsBroadcastInsteadOfReturned() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppContext.getInstance().setApp(app)
        var called = false

        RBRepo.handleResult(answer(0, 127)) { _: ResponseBean<BaseModel> -> called = true }

        assertFalse(called)
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.single().`package`)
    }
}
