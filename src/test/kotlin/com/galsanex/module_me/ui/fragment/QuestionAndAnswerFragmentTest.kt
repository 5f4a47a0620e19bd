package com.galsanex.module_me.ui.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The help page: question groups, the first one open, each group opened and closed by a tap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class QuestionAndAnswerFragmentTest {

    @Before
    fun keepTheApp() {
        AppContext.getInstance().init(ApplicationProvider.getApplicationContext())
        AppContext.getInstance().App.markSplashShown()
        AppContext.getInstance().App.configHandler.reset()
    }

    @Test
    fun tappingAGroupClosesAndReopensItsQuestions() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = QuestionAndAnswerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(1))
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Four groups, the first open with its three questions.
        assertEquals(7, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(4, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(6, list.adapter!!.itemCount)
    }
}
