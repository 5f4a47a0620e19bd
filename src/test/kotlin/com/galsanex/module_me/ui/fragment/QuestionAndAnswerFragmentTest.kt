package com.galsanex.module_me.ui.fragment

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseApplication
import com.galsanex.module_me.ui.activity.ContainerActivity
import com.galsanex.module_me.ui.openMeTab
import com.galsanex.module_me.ui.settingsFromServer
import com.galsanex.module_me.ui.showInContainer
import com.galsanex.module_me.ui.tapMenuRow
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The help page from the Me tab's help row: question groups, the first one open, each group opened and closed by a tap, a question opening its answer page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class QuestionAndAnswerFragmentTest {

    @Before
    fun theAppIsRunning() {
        ApplicationProvider.getApplicationContext<BaseApplication>().markSplashShown()
        settingsFromServer()
    }

    @Test
    fun tappingAGroupClosesAndReopensItsQuestions() {
        val page = showInContainer(tapMenuRow(openMeTab(), 7)!!, QuestionAndAnswerFragment())
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(1))
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // Four groups, the first open with its three questions.
        assertEquals(7, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val answer = shadowOf(ApplicationProvider.getApplicationContext<BaseApplication>()).nextStartedActivity
        assertEquals(ContainerActivity::class.java.name, answer.component!!.className)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(4, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(6, list.adapter!!.itemCount)
    }
}
