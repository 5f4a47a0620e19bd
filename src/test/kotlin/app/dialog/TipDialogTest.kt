package app.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.res.ViewIds
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TipDialogTest {
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun showsItsTextsAndReportsButtonsWithItsType() {
        val clicks = mutableListOf<String>()
        val dialog = TipDialog(activity(), 7).setDialogTitle("Bind account").setContent("Bind first")
            .setPrimaryLabel("Bind").setSecondaryLabel("Later")
            .setListener(object : TipDialog.OnOperateClickListener {
                override fun onPrimaryClick(type: Int) { clicks += "primary $type" }
                override fun onSecondaryClick(type: Int) { clicks += "secondary $type" }
            })
        dialog.show()

        assertEquals("Bind account", dialog.findViewById<TextView>(ViewIds.tvTipTitle)!!.text.toString())
        assertEquals("Bind first", dialog.findViewById<TextView>(ViewIds.tvContent)!!.text.toString())
        assertEquals("Later", dialog.findViewById<TextView>(ViewIds.tvOperate2)!!.text.toString())
        dialog.findViewById<View>(ViewIds.tvOperate1)!!.performClick()
        dialog.findViewById<View>(ViewIds.tvOperate2)!!.performClick()
        assertEquals(listOf("primary 7", "secondary 7"), clicks)
        assertTrue("the buttons leave the dialog open", dialog.isShowing)

        dialog.findViewById<View>(ViewIds.ivClose)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
