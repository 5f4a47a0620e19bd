package com.galsanex.module_me.ui.dialog

import android.app.Application
import android.os.Looper
import android.widget.RadioButton
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galsanex.module_me.ui.dialog.layout.CustomInterceptionLayout
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile page's gender picker: one side selected at a time, reported only on confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChooseGenderDialogTest {

    @Test
    fun rowTapsSwitchTheSideAndConfirmReportsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val reported = mutableListOf<Boolean>()
        val dialog = ChooseGenderDialog(activity, true)
        dialog.setChooseCallback(object : ChooseGenderDialog.GenderChooseCallback {
            override fun onGenderChosen(isMale: Boolean) {
                reported.add(isMale)
            }
        })
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        val male = view.findViewById<RadioButton>(R.id.maleRadioId)
        val female = view.findViewById<RadioButton>(R.id.femaleRadioId)
        assertTrue(male.isChecked)
        assertFalse(female.isChecked)

        view.findViewById<CustomInterceptionLayout>(R.id.femaleLayoutId).performClick()
        assertFalse(male.isChecked)
        assertTrue(female.isChecked)
        assertTrue(view.findViewById<CustomInterceptionLayout>(R.id.femaleLayoutId).isSelected)
        assertNull(reported.firstOrNull())

        view.findViewById<View>(R.id.chooseConfirmId).performClick()
        assertEquals(listOf(false), reported)
    }
}
