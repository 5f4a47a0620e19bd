package app.image

import android.app.Application
import app.base.BaseApplication
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The linked-accounts page copies the user id when its id row is tapped (LinkedActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ClipboardHelperTest {

    @Test
    fun copiesTheTextShownAtTapTimeAndConfirmsWithAToast() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val idView = TextView(context).apply { text = "old" }
        idView.text = "UID-20481"

        ClipboardHelper.copyText(context, idView)

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("UID-20481", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertNotNull(ShadowToast.getLatestToast())
    }
}
