package adapters

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import base.BaseListAdapter
import com.galsanex.poptoon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resources.LayoutIds
import resources.ViewIds

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageGridAdapterTest {
    @Test
    fun theRemoveIconReportsItsPictureAndTheListCanShrink() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val pictures = listOf(Uri.parse("content://pics/1"), Uri.parse("content://pics/2"))
        val adapter = ImageGridAdapter(activity, LayoutIds.item_feedback_picture, pictures)
        val removed = mutableListOf<Int>()
        adapter.setRemoveListener(object : BaseListAdapter.RemoveListener {
            override fun onImageRemoved(view: View, position: Int) {
                removed += position
                adapter.getUris().removeAt(position)
            }
        })
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 1)

        holder.itemView.findViewById<View>(ViewIds.imageAction).performClick()
        assertEquals(listOf(1), removed)
        assertEquals(listOf(pictures[0]), adapter.getUris())
    }
}
