package com.galsanex.module_draw.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.login.LoginStateHandler
import app.login2.LoginServiceImpl
import com.galsanex.bizlibrary.architecture.AppContext
import module.ModuleManager
import com.galsanex.module_draw.drawboard.view.DrawBoardView
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DrawFragmentTest {
    /** Records the strokes and shapes the board draws; the template picture is left out. */
    class RecordingCanvas : Canvas() {
        val calls = ArrayList<String>()
        override fun drawPath(path: Path, paint: Paint) { calls += "path ${paint.color}" }
        override fun drawRect(rect: RectF, paint: Paint) { calls += "rect ${paint.color}" }
        override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { calls += "rect ${paint.color}" }
    }

    private fun drawn(board: DrawBoardView) = RecordingCanvas().also { board.draw(it) }.calls
        .filter { it.endsWith(" ${android.graphics.Color.RED}") || it.endsWith(" ${android.graphics.Color.GREEN}") }

    private fun swipe(board: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0))
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    @Test
    fun drawFreehandAndARectangleThenUndoRedoClear() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppContext.getInstance().setApp(app)
        app.markSplashShown()
        ModuleManager.getInstance().registerModule(LoginStateHandler::class.java, LoginServiceImpl())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DrawFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val root = fragment.requireView()
        val board = root.findViewById<DrawBoardView>(R.id.drawBoard)

        swipe(board, 10f, 10f, 60f, 80f)
        assertEquals(listOf("path ${android.graphics.Color.RED}"), drawn(board))

        fragment.menuView.findViewById<View>(R.id.f_curry_test_iv_tool_menu_shape).performClick()
        root.findViewById<View>(R.id.f_curry_test_iv_drawing_pen).performClick()
        swipe(board, 20f, 20f, 90f, 70f)
        assertEquals(listOf("path ${android.graphics.Color.RED}", "rect ${android.graphics.Color.GREEN}"), drawn(board))

        root.findViewById<View>(R.id.f_curry_test_iv_drawing_board_back).performClick()
        assertEquals(listOf("path ${android.graphics.Color.RED}"), drawn(board))
        root.findViewById<View>(R.id.f_curry_test_iv_drawing_board_front).performClick()
        assertEquals(2, drawn(board).size)
        root.findViewById<View>(R.id.f_curry_test_iv_drawing_board_clear).performClick()
        assertEquals(emptyList<String>(), drawn(board))
        assertNotNull(board.resultBitmap)
    }
}
