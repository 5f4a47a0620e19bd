package ui.dialog2

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.config.ViewIds
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PromptDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun eachButtonClosesTheDialogAndReportsItsChoice() {
        val choices = mutableListOf<Pair<Int, Int>>()
        val dialog = PromptDialog.create(activity, 2, object : PromptDialog.Callback {
            override fun onChoice(btnType: Int, type: Int) { choices += btnType to type }
        }, null)
        dialog.show()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(ViewIds.negativeButton)!!.visibility)

        dialog.findViewById<View>(ViewIds.positiveButton)!!.performClick()
        assertFalse(dialog.isShowing)
        dialog.show()
        dialog.findViewById<View>(ViewIds.negativeButton)!!.performClick()
        assertEquals(listOf(0, 1), choices.map { it.first })
    }

    @Test
    fun theProgressModeOffersNoButtons() {
        val dialog = PromptDialog.create(activity, 1, object : PromptDialog.Callback {
            override fun onChoice(btnType: Int, type: Int) {}
        }, null)
        dialog.show()
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(ViewIds.positiveButton)!!.visibility)
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(ViewIds.negativeButton)!!.visibility)
        dialog.findViewById<View>(ViewIds.close)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
