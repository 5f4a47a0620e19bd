/*
 * Supplies banner fragments to a ViewPager2 from a copy of the given states. createFragment gets a
 * fresh fragment from the subclass's createBannerFragment and binds it to the position and that
 * item. clearItems empties only the copy, so sourceData still refers to the list passed in.
 */
package app.bannerpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.roam.state.RoamBannerItemState
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import androidx.collection.LongSparseArray

abstract class BannerFragmentAdapter(
    data: List<RoamBannerItemState>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    val items = ArrayList<RoamBannerItemState>()
    val fragmentCache = LongSparseArray<Fragment>()
    val sourceData = data

    init {
        items.addAll(data)
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = createBannerFragment()
        fragment.bindData(position, items[position])
        return fragment
    }

    abstract fun createBannerFragment(): BaseBannerItemFragment
    override fun getItemCount(): Int {
        return items.size
    }

    fun clearItems() {
        items.clear()
    }
}
