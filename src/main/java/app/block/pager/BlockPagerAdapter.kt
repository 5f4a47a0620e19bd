/*
 * Supplies ViewPager2 pages: each position is mapped through a shared tab id list to a factory
 * that builds a new BlockListFragment whose arguments hold that id under the app's package name.
 */
package app.block.pager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galsanex.bizlibrary.architecture.AppContext
import com.galsanex.module_me.ui.fragment.block.BlockListFragment

class BlockPagerAdapter : FragmentStateAdapter {
    constructor(activity: FragmentActivity) : super(activity)

    /**
     * Lambdas, so each createFragment call returns a new fragment.
     */
    private val fragmentFactories = mapOf(
            0 to { BlockListFragment().apply { arguments = Bundle().apply { putInt(AppContext.getInstance().App.packageName, 0) } } },
            1 to { BlockListFragment().apply { arguments = Bundle().apply { putInt(AppContext.getInstance().App.packageName, 1) } } }
    )

    override fun getItemCount(): Int {
        return fragmentFactories.size
    }

    override fun createFragment(position: Int): Fragment {
        // Position 1 reads tab id 1 and invokes its factory; an id without a factory throws.
        return fragmentFactories[loadTabIds()[position]]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    companion object {
        /**
         * Held in the companion, so all adapter instances share one list.
         */
        private val tabIds = mutableListOf<Int>()

        // Fills the shared tab id list on first use and returns it.
        fun loadTabIds(): List<Int> {
            if (tabIds.isNotEmpty()) {
                return tabIds
            }

            tabIds.add(0)
            tabIds.add(1)
            tabIds.add(2)

            return tabIds
        }
    }
}
