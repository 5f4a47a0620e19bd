/*
 * Supplies the browse-history pager with one fragment per page. Each position is mapped through
 * the shared page-id list to an id, and that id picks a factory that builds a new comic or video
 * record fragment; the page count comes from the factory map, not from the id list.
 */
package app.browse

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galsanex.module_me.ui.fragment.browse.ComicBrowseRecordFragment
import com.galsanex.module_me.ui.fragment.browse.VideoBrowseRecordFragment

class BrowsePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * Keyed by page id; each factory call builds a new fragment instance.
     */
    val fragmentFactories = mapOf<Int, () -> Fragment>(
        0 to { ComicBrowseRecordFragment() },
        1 to { VideoBrowseRecordFragment() }
    )

    override fun getItemCount() = fragmentFactories.size

    override fun createFragment(position: Int): Fragment {
        return fragmentFactories[
        ensurePageIds()[position]
        ]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    companion object{
        private val pageIds = mutableListOf<Int>()
        fun getPageIds(): List<Int> = ensurePageIds()

        /**
         * Fills the companion list once with ids 0, 1 and 2, then returns that same list; every
         * adapter instance shares it.
         */
        fun ensurePageIds(): List<Int>{
            if (pageIds.isNotEmpty()){
                return pageIds
            }
            pageIds.add(0)
            pageIds.add(1)
            pageIds.add(2)

            return pageIds
        }
    }

}
