/*
 * Serves tab states to a ViewPager2 as fragments, giving each position an item id of baseItemId
 * plus the position. createFragment has the subclass build a fragment through newFragment, sets
 * its extInfo to the item's tabId and stores it in fragmentCache under that id. setData replaces
 * items and allItems and empties the cache. clearAll calls onFragmentCreate on each cached
 * BaseExtFragment, then clears the cache and items.
 */
package app.bannerpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.roam.state.DorvaVexPager2TabItemState
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import androidx.collection.LongSparseArray

abstract class AbstractExtFragmentAdapter(
    fragment: Fragment,
    val baseItemId: Long
) : FragmentStateAdapter(fragment) {
    val items = ArrayList<DorvaVexPager2TabItemState>()
    abstract fun newFragment(data: DorvaVexPager2TabItemState): BaseExtFragment
    val allItems = ArrayList<DorvaVexPager2TabItemState>()
    val itemsByKey = LinkedHashMap<String, DorvaVexPager2TabItemState>()
    val fragmentCache = LongSparseArray<Fragment>()
    val fragmentManager: FragmentManager = fragment.childFragmentManager
    override fun containsItem(itemId: Long): Boolean {
        return itemId >= 0 && itemId < baseItemId + itemCount
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = newFragment(items[position])
        fragment.extInfo = items[position].tabId
        val itemId = getItemId(position)
        fragmentCache.put(itemId, fragment)
        return fragment
    }

    fun clearAll() {
        for (i in 0 until fragmentCache.size()) {
            fragmentCache.keyAt(i)
            val fragment = fragmentCache.valueAt(i)
            if (fragment is BaseExtFragment) {
                fragment.onFragmentCreate()
            }
        }
        fragmentCache.clear()
        items.clear()
    }

    open fun setData(data: List<DorvaVexPager2TabItemState>) {
        // Ids depend only on position, so cached fragments from the old data would sit under ids
        // that now belong to different items.
        fragmentCache.clear()
        items.clear()
        allItems.clear()
        items.addAll(data)
        allItems.addAll(data)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // With baseItemId 1000, position 3 gets id 1003, the same key createFragment uses in
        // fragmentCache.
        return baseItemId + position
    }

}
