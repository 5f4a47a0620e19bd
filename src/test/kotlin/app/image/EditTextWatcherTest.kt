package app.image

import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditTextWatcherTest {

    private val reports = mutableListOf<Boolean>()
    private val listener = object : EditTextWatcher.ContentListener {
        override fun onContentChecked(isAllHasContent: Boolean) {
            reports.add(isAllHasContent)
        }
    }

    private fun field(text: String) = EditText(ApplicationProvider.getApplicationContext()).apply { setText(text) }

    @Test
    fun reportsFilledOnlyWhenEveryFieldHasChangedText() {
        val name = field("")
        val country = field("JP")
        EditTextWatcher().watch(listener, arrayListOf<TextView>(name, country))

        name.setText("Ann")
        assertEquals(false, reports.last())
        country.setText("FR")
        assertEquals(true, reports.last())
        name.setText("")
        assertEquals(false, reports.last())
    }

    @Test
    fun unchangedTextCountsAsFilledWhenSamenessIsNotChecked() {
        val name = field("Ann")
        val country = field("JP")
        EditTextWatcher().watch(listener, arrayListOf<TextView>(name, country), false)

        name.setText("Ann")
        assertEquals(true, reports.last())
    }
}
