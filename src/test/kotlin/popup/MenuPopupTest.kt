package popup

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resources.ViewIds

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MenuPopupTest {
    @Test
    fun opensWithTheCopyLinkItem() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val anchor = View(activity)
        activity.setContentView(anchor)
        val popup = MenuPopup(activity, anchor)
        assertEquals(1, popup.menu.size())
        assertEquals(ViewIds.copyId, popup.menu.getItem(0).itemId)
        popup.show()
    }
}
