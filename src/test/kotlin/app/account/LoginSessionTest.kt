package app.account

import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.bean.FailureBean
import app.digits.DigitKeys
import app.http.AppInfo
import app.model.ExtendedSettings
import app.storage2.AppInitializer
import com.galsanex.bizlibrary.architecture.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LoginSessionTest {

    private lateinit var app: BaseApplication

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        AppContext.getInstance().setApp(app)
        AppInitializer.initialize(app)
    }

    private fun answer(userId: String?, token: String?, width: Int) = ExtendedSettings().apply {
        title = userId
        extra = token
        this.width = width
    }

    @Test
    fun signInKeepsIdTokenAndDigitsOfTheId() {
        val session = LoginSession()
        session.updateSession(app, true, answer("a10", "tok-1", 1), null)

        assertEquals("a10", session.userId)
        assertEquals("tok-1", session.token)
        assertEquals("a10", session.customerUserId)
        assertTrue(session.isVipFlag)
        assertEquals(listOf(DigitKeys.NON_DIGIT, DigitKeys.DIGIT_1, DigitKeys.DIGIT_0), session.dicode)
        assertEquals("tok-1", AppInfo.getToken())
        assertNull(session.failure2)
    }

    @Test
    fun failedSignInKeepsTheSessionAndRecordsTheFailure() {
        val session = LoginSession()
        session.updateSession(app, true, answer("42", "tok-2", 0), null)
        val failure = FailureBean(2, 134, "")

        session.updateSession(app, false, null, failure)

        assertEquals("42", session.userId)
        assertEquals("tok-2", session.token)
        assertFalse(session.isVipFlag)
        assertSame(failure, session.failure2)
    }

    @Test
    fun onlyAFailedAnswerWithDataAddsItsIdToTheHistoryOnce() {
        val history = UserIdHistory()
        history.rememberUserId(app, true, answer("7", "t", 0), null)
        history.rememberUserId(app, false, null, FailureBean(2, 1, ""))
        assertTrue(history.userIds.isEmpty())

        history.rememberUserId(app, false, answer("7", "t", 0), null)
        history.rememberUserId(app, false, answer("7", "t", 0), null)
        history.rememberUserId(app, false, answer("8", "t", 0), null)
        assertEquals(listOf("7", "8"), history.userIds)
    }
}
