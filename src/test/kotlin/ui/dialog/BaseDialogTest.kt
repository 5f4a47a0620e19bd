package ui.dialog

import androidx.appcompat.app.AppCompatActivity
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseDialogTest {
    @Test
    fun showAndDismissRunOnceEachAndCancelBeforeShowDoesNothing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        var dismissed = 0
        val dialog = BaseDialog(activity)
        dialog.setOnDismissListener { dismissed++ }

        dialog.cancel()
        assertFalse(dialog.isShowingFlag())
        dialog.show()
        dialog.show()
        assertTrue(dialog.isShowing && dialog.isShowingFlag())
        dialog.dismiss()
        dialog.dismiss()
        assertFalse(dialog.isShowing || dialog.isShowingFlag())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, dismissed)
    }
}
