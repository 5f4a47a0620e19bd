package recyclerview.loadmore

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoadMoreHelperTest {
    class Rows(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, 100) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = count
    }

    @Test
    fun reachingTheLastRowAsksForTheNextPageUnlessOneIsLoading() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val rows = Rows(30)
        list.adapter = rows
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 500)
        var requests = 0
        val helper = LoadMoreHelper()
        helper.attach(list, object : LoadMoreHelper.LoadMoreListener {
            override fun onLoadMore() { requests++ }
        })

        helper.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
        assertEquals("rows 0-4 of 30 are shown, not the last", 0, requests)

        list.scrollToPosition(29)
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 500)
        helper.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
        assertEquals(1, requests)
        helper.loading = true
        helper.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
        assertEquals(1, requests)
    }
}
