package app.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.res.ViewIds
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoadingDialogTest {
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun showsTheMessageWithASpinningIconAndIgnoresBack() {
        val dialog = LoadingDialog.create(activity(), "Please wait")
        dialog.show()

        assertEquals("Please wait", dialog.findViewById<TextView>(ViewIds.tvLoadingMessage)!!.text.toString())
        val icon = dialog.findViewById<View>(ViewIds.ivLoading)!!
        assertEquals(View.VISIBLE, icon.visibility)
        assertNotNull("the icon rotates", icon.animation)

        dialog.onBackPressed()
        assertTrue("only the caller dismisses it", dialog.isShowing)
        dialog.dismiss()
        assertTrue(!dialog.isShowing)
    }
}
