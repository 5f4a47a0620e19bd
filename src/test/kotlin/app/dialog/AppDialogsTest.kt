package app.dialog

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.model.AccountRecord
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun customAlertConfirmsWithItsTypeOrJustCloses() {
        val confirmed = mutableListOf<Int>()
        val dialog = CustomAlertDialog(activity, 3513).setTipTitle("Delete account")
            .setTip("This cannot be undone").setDismissOnConfirm(true)
            .setConfirmListener { confirmed += it }
        dialog.show()
        assertEquals("Delete account", dialog.findViewById<TextView>(res.ViewIds.tvTipTitle)!!.text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(res.ViewIds.tvCancel)!!.visibility)
        dialog.findViewById<View>(res.ViewIds.tvConfirm)!!.performClick()
        assertEquals(listOf(3513), confirmed)

        val plain = CustomAlertDialog(activity, 1)
        plain.show()
        plain.findViewById<View>(res.ViewIds.tvConfirm)!!.performClick()
        assertFalse(plain.isShowing)
    }

    @Test
    fun sharePopupReportsTheChosenOptionAndCloses() {
        val chosen = mutableListOf<String>()
        val popup = SharePopup(activity)
        popup.setCallback(object : SharePopup.ShareCallback {
            override fun onFirstSelected() { chosen += "first" }
            override fun onSecondSelected() { chosen += "second" }
        })
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        popup.showAt(parent)
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(res.ViewIds.tvSecond).performClick()
        assertEquals(listOf("second"), chosen)
        assertFalse(popup.isShowing)
    }

    @Test
    fun aForcedUpdateCannotBeClosedAndRenewOpensTheLink() {
        val info = AccountRecord().apply { active = false; note = "https://example.invalid/app"; owner = "" }
        val dialog = UpdateDialog(activity, info)
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(app.res.ViewIds.ivUpdateClose)!!.visibility)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(app.res.ViewIds.tvUpdateRenew)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString!!.endsWith("https://example.invalid/app"))
    }
}
