/*
 * Supplies the two purchase-record pages to a ViewPager2: each position is mapped through the
 * shared pageTypes list to a page type, whose factory creates a fresh fragment, 0 for comic
 * records and 1 for video records. The page count is the factory map's size, so pageTypes and
 * fragmentFactories must keep the same entries.
 */
package app.purchase

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galsanex.module_me.ui.fragment.purchase_record.ComicPurchaseRecordFragment
import com.galsanex.module_me.ui.fragment.purchase_record.VideoPurchaseRecordFragment

class PurchasePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val fragmentFactories = mapOf<Int, () -> Fragment>(
        0 to { ComicPurchaseRecordFragment() },
        1 to { VideoPurchaseRecordFragment() }

    )

    override fun createFragment(position: Int): Fragment {
       val pageType=getPageTypes()[position]
        // A position past the end of pageTypes throws from the list lookup; a type with no factory
        // throws IndexOutOfBoundsException.
        return fragmentFactories[pageType]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    override fun getItemCount(): Int {
        return fragmentFactories.size
    }

    companion object {
        private val pageTypes: ArrayList<Int> =ArrayList()
        /**
         * Fills pageTypes with 0 and 1 on the first call and returns that same companion list,
         * shared by every adapter instance, afterwards.
         */
        fun getPageTypes(): List<Int> {
            if (pageTypes.isNotEmpty()) {
                return pageTypes
            }
            pageTypes.add(0)
            pageTypes.add(1)
            return pageTypes
        }
    }

}
