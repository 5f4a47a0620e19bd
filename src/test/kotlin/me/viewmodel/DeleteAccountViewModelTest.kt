package me.viewmodel

import android.os.Looper
import app.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The account-deletion page submits its reason through this view model; without a server the
 * request ends unsuccessful, which the page shows as a failure toast and keeps the form open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DeleteAccountViewModelTest {

    @Test
    fun fourConditionsAndAFailedRequestReportsNotDeleted() {
        val viewModel = DeleteAccountViewModel()
        assertEquals(listOf(0, 1, 2, 3), viewModel.loadOptions().map { it.index })

        val results = mutableListOf<Boolean>()
        viewModel.getDeleteResult().observeForever { results.add(it) }
        viewModel.deleteAccount("no longer used")
        val deadline = System.currentTimeMillis() + 20_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(false), results)
    }
}
