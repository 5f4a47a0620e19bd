package com.galsanex.bizlibrary.ui.loading

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import res.DigitKeys

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class POLoadingViewTest {
    @Test
    fun eachStateShowsItsImageAndOnlyLoadingOffersRetry() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val view = POLoadingView(activity, null)
        var retries = 0
        view.setRetryCallback { retries++ }
        fun image() = shadowOf(view.getTipsImageView().drawable).createdFromResId

        assertEquals("it starts in the error state", DigitKeys.errorImage, image())
        assertEquals(View.GONE, view.getButton().visibility)

        view.showLoading()
        assertEquals(DigitKeys.loadingImage, image())
        assertEquals(View.VISIBLE, view.getButton().visibility)
        view.getButton().performClick()
        assertEquals(1, retries)

        view.showEmpty()
        assertEquals(DigitKeys.emptyImage, image())
        assertEquals(View.GONE, view.getButton().visibility)
        view.showTipsAndButton()
        view.getButton().performClick()
        assertEquals("the hidden button kept the loading state's retry", 2, retries)
    }
}
