package com.galsanex.module_me.ui.activity

import com.galsanex.poptoon.signIn
import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import app.callback.ActivityCallbacks
import app.country.Country
import app.country.picker.CountryRepository
import com.galsanex.module_me.ui.dialog.ChooseGenderDialog
import com.galsanex.module_me.ui.fragment.CountryListFragment
import com.galsanex.module_me.ui.fragment.DeleteAccountFragment
import com.galsanex.module_me.ui.fragment.InvitationCodeFragment
import com.galsanex.module_me.ui.fragment.NameFragment
import com.galsanex.module_me.ui.fragment.ReportFragment
import com.galsanex.module_me.ui.fragment.feedback.FeedbackFragment
import com.galsanex.module_me.ui.settingsFromServer
import com.galsanex.module_me.ui.showInContainer
import com.galsanex.poptoon.R
import me.viewmodel.InvitationCodeViewModel
import androidx.lifecycle.ViewModelProvider
import module.ModuleManager
import org.junit.Assert.assertEquals
import picker.PictureSelectorActivity
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The Me tab's pages that ContainerActivity hosts, opened from the screens that start them. The
 * page tags are hidden strings, all "" here, so MeFragmentFactory can't tell them apart: each test
 * puts into the started container the fragment the factory builds for that tag.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ContainerPagesTest {
    private val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    @Before
    fun signedIn() {
        app.markSplashShown()
        signIn()
        settingsFromServer()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
    }

    private fun openInformation(): ActivityController<InformationActivity> =
        Robolectric.buildActivity(InformationActivity::class.java, Intent(app, InformationActivity::class.java)).setup()

    private fun tapRow(activity: Activity, list: Int, row: Int): Intent? {
        activity.findViewById<RecyclerView>(list).getChildAt(row).performClick()
        idle()
        return started()
    }

    @Test
    fun nameRefusesBlankCutsLongAndHandsTheNameToTheProfile() {
        val information = openInformation()
        val page = showInContainer(tapRow(information.get(), R.id.rv_information, 1)!!, NameFragment())
        val name = page.findViewById<EditText>(R.id.et_name)
        val next = page.findViewById<View>(R.id.tv_next)

        next.performClick()
        name.setText("   ")
        next.performClick()
        assertNull(started())
        assertEquals(2, ShadowToast.shownToastCount())

        name.setText("x".repeat(30))
        assertEquals(20, name.text.length)

        name.setText("Mia")
        next.performClick()
        val back = started()!!
        assertEquals(InformationActivity::class.java.name, back.component!!.className)
        assertEquals("Mia", back.getStringExtra(""))
        information.newIntent(back)
        assertEquals(back, information.get().intent)
    }

    @Test
    fun genderPickerOutlivesTheProfilePageBeingRebuiltAndHandsItsChoiceBack() {
        val information = openInformation()
        val pickers = { information.get().supportFragmentManager.fragments.filterIsInstance<ChooseGenderDialog>() }
        tapRow(information.get(), R.id.rv_information, 2)
        pickers().single().requireView().findViewById<View>(R.id.femaleLayoutId).performClick()

        information.recreate()
        idle()
        val picker = pickers().single().requireView()
        assertTrue(picker.findViewById<RadioButton>(R.id.femaleRadioId).isChecked)
        assertFalse(picker.findViewById<RadioButton>(R.id.maleRadioId).isChecked)
        picker.findViewById<View>(R.id.chooseConfirmId).performClick()
        idle()
        assertTrue(pickers().isEmpty())
    }

    @Test
    fun chosenCountryGoesBackToTheProfile() {
        val information = openInformation()
        val intent = tapRow(information.get(), R.id.rv_information, 3)!!
        // ContainerActivity hands the list its source flag (1: the profile) as the fragment's argument.
        val page = showInContainer(intent, CountryListFragment().apply { arguments = Bundle().apply { putInt("", 1) } })
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(CountryRepository.getCountries().size, list.adapter!!.itemCount)

        // Every country code is "" here, so all rows start checked and the first tap unchecks row 3.
        list.getChildAt(3).performClick()
        idle()
        list.getChildAt(3).performClick()
        idle()
        page.findViewById<View>(R.id.tv_right).performClick()
        val back = started()!!
        assertEquals(InformationActivity::class.java.name, back.component!!.className)
        val chosen = back.getSerializableExtra("") as Country
        assertEquals(CountryRepository.getCountries()[3].countryFlag, chosen.countryFlag)
        assertTrue(chosen.isChecked)
    }

    @Test
    fun deleteAccountNeedsEveryConditionAndAReasonAndReportsAFailedRequest() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val row = settings.settingsItems.indexOfFirst { it.type == 7 }
        val page = showInContainer(tapRow(settings, R.id.rv_settings, row)!!, DeleteAccountFragment())
        val submit = page.findViewById<View>(R.id.tv_submit)
        val reason = page.findViewById<EditText>(R.id.et_content)
        val conditions = page.findViewById<RecyclerView>(R.id.rv_conditions)
        assertFalse(submit.isEnabled)

        reason.setText("no time")
        assertFalse(submit.isEnabled)
        for (i in 0 until conditions.childCount) conditions.getChildAt(i).performClick()
        reason.setText("no time left")
        assertTrue(submit.isEnabled)
        reason.setText("  ")
        assertFalse(submit.isEnabled)

        reason.setText("no time left")
        val toasts = ShadowToast.shownToastCount()
        submit.performClick()
        waitFor { ShadowToast.shownToastCount() > toasts }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun reportNeedsADescriptionAndStaysOpenWhenSendingFails() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ModuleManager.getInstance().getModule(ActivityCallbacks::class.java).showContent(caller, "c-7", 2)
        val intent = shadowOf(caller).nextStartedActivity
        val page = showInContainer(intent, ReportFragment().apply { arguments = Bundle().apply { putString("", "c-7") } })
        val submit = page.findViewById<View>(R.id.tvSubmit)
        assertFalse(submit.isEnabled)

        page.findViewById<View>(R.id.tvCopyrightInfringement).performClick()
        assertTrue(page.findViewById<View>(R.id.tvCopyrightInfringement).isSelected)
        page.findViewById<EditText>(R.id.etReportDes).setText("wrong chapter order")
        assertTrue(submit.isEnabled)

        submit.performClick()
        val waiting = ShadowDialog.getLatestDialog()
        assertTrue(waiting.isShowing)
        // A failed request posts false (ReportViewModel): the loading closes, no thanks, the page stays.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !waiting.isShowing }
        assertFalse(waiting.isShowing)
        assertEquals(0, ShadowToast.shownToastCount())
        assertTrue(page.isAttachedToWindow)
    }

    @Test
    fun feedbackTakesAPictureAndRefusesAnEmptyDescription() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = Intent(caller, ContainerActivity::class.java).putExtra("", "")
        val page = showInContainer(intent, FeedbackFragment())
        val container = page.context as ContainerActivity

        page.findViewById<View>(R.id.tv_add_picture).performClick()
        idle()
        val toPicker = shadowOf(container).nextStartedActivityForResult.intent
        assertEquals(PictureSelectorActivity::class.java.name, toPicker.component!!.className)
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, toPicker).setup().get()
        val photo = File(app.filesDir, "shot.png")
        photo.outputStream().use { Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(container).receiveResult(toPicker, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        assertEquals("1", page.findViewById<TextView>(R.id.tv_add_picture).text.toString())

        val submit = page.findViewById<View>(R.id.tv_submit)
        val description = page.findViewById<EditText>(R.id.et_description)
        assertFalse(submit.isEnabled)
        description.setText("   ")
        assertFalse(submit.isEnabled)

        description.setText("pages load slowly")
        assertTrue(submit.isEnabled)
        while (started() != null) continue
        val toasts = ShadowToast.shownToastCount()
        submit.performClick()
        waitFor { ShadowToast.shownToastCount() > toasts }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(started())
    }

    @Test
    fun invitationCodeRefusesBlankAndStopsAfterAFailedRedemption() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val fragment = InvitationCodeFragment()
        val page = showInContainer(Intent(caller, ContainerActivity::class.java), fragment)
        assertEquals("user-1", page.findViewById<TextView>(R.id.tvUserId).text.toString())
        val exchange = page.findViewById<View>(R.id.tvExchange)
        exchange.performClick()
        assertEquals(1, ShadowToast.shownToastCount())

        page.findViewById<EditText>(R.id.etInvitationCode).setText("ABC123")
        exchange.performClick()
        waitFor { ShadowToast.shownToastCount() > 1 }
        val model = ViewModelProvider(fragment)[InvitationCodeViewModel::class.java]
        assertEquals(false, model.getCommitResult().value)
        assertNull(model.getCheckResult().value)
        assertEquals("ABC123", page.findViewById<EditText>(R.id.etInvitationCode).text.toString())
    }

    @Test
    fun accountIdIsCopiedFromTheLinkedAccountsPage() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val intent = tapRow(settings, R.id.rv_settings, settings.settingsItems.indexOfFirst { it.type == 1 })!!
        assertEquals(LinkedActivity::class.java.name, intent.component!!.className)
        val linked = Robolectric.buildActivity(LinkedActivity::class.java, intent).setup().get()
        val uid = linked.findViewById<TextView>(R.id.tvUid)
        uid.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(uid.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("user-1", uid.text.toString())
    }
}
