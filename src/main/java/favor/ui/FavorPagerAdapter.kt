package favor.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galsanex.module_me.ui.fragment.favor.ComicFavorFragment
import com.galsanex.module_me.ui.fragment.favor.VideoFavorFragment

/**
 * Pager adapter that creates favor fragments by page type.
 *
 * Page types with factories:
 *  0 - ComicFavorFragment
 *  1 - VideoFavorFragment
 */
class FavorPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    companion object {
        val pages: List<Int>
            get() = getPageTypes()

        private val pageTypeList: MutableList<Int> = mutableListOf()

        /**
         * The list lives in the companion, so every adapter shares it. The first call fills it
         * with 0, 1 and 2, and later calls return the same list.
         */
        fun getPageTypes(): List<Int> {
            if(pageTypeList.isNotEmpty())
                return pageTypeList
            else {
                pageTypeList.add(0)
                pageTypeList.add(1)
                pageTypeList.add(2)
            }
            return pageTypeList
        }
    }

    // internal map that holds creation lambdas by page type
    private val pageFactories: MutableMap<Int, () -> Fragment> = mutableMapOf(
        0 to { ComicFavorFragment() },
        1 to { VideoFavorFragment() }
    )
    /**
     * Returns the number of page factories.
     */
    override fun getItemCount(): Int {
        // The count comes from the factories (2), not the page types (3), so ViewPager2 never asks
        // for position 2.
        return pageFactories.size
    }

    /**
     * Creates the fragment for a given position.
     * Implementation looks up pageTypes[position] then returns the factory result.
     */
    override fun createFragment(position: Int): Fragment {
        // Position indexes the page-type list, so positions 0 and 1 map to types 0 and 1.
        val pageType = getPageTypes()[position]
        // A page type with no factory falls through to the IndexOutOfBoundsException below.
        pageFactories[pageType]?.let { factory ->
            return factory.invoke()
        }

        // no factory for this page type
        throw IndexOutOfBoundsException()
    }
}
