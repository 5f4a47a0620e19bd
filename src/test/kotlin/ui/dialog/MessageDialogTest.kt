package ui.dialog

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import res.ViewIds

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    private val clicks = mutableListOf<Int>()
    private val dialog = MessageDialog.create(activity, object : MessageDialog.DialogButtonListener {
        override fun onDialogButtonClick(btnType: Int, extraArgs: Int, dialog: MessageDialog) {
            clicks += btnType
        }
    })

    private fun view(id: Int) = dialog.findViewById<View>(id)!!

    @Test
    fun showsWhatWasSetBeforeItOpenedAndReportsEachButton() {
        dialog.setTitle("Leave the VIP zone?")
        dialog.setPlainContent("You can come back later.", Gravity.START)
        dialog.setButtonTexts("Stay", "Leave")
        dialog.setCancelBehavior(true, true)
        dialog.show()

        assertEquals("Leave the VIP zone?", (view(ViewIds.title) as TextView).text.toString())
        assertEquals("You can come back later.", (view(ViewIds.message) as TextView).text.toString())
        assertEquals("Leave", (view(ViewIds.confirmButton) as TextView).text.toString())
        view(ViewIds.confirmButton).performClick()
        view(ViewIds.cancelButton).performClick()
        view(ViewIds.icon).performClick()
        view(ViewIds.mask).performClick()
        assertEquals(listOf(0, 1, 2, 1), clicks)
    }

    @Test
    fun anEmptyLabelHidesItsButtonAndBackReportsOnlyWithoutAClick() {
        dialog.setButtonTexts("", "OK")
        dialog.show()
        assertEquals(View.GONE, view(ViewIds.cancelButton).visibility)
        view(ViewIds.mask).performClick()
        assertEquals("the mask ignores taps unless outside taps cancel", emptyList<Int>(), clicks)

        dialog.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3), clicks)
        assertFalse("back closes a dialog whose cancel behaviour was never set", dialog.isShowing)
    }
}
