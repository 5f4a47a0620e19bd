package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galsanex.services_wallet.xbackpack.ui.fragment.BackpackFragment

/** The backpack's pages by tab type: 0 is the list of the user's items. */
class BackpackPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    companion object {
        private val tabTypes = listOf(0)

        fun getTabTypes(): List<Int> = tabTypes
    }

    override fun getItemCount(): Int = tabTypes.size

    override fun createFragment(position: Int): Fragment = when (tabTypes[position]) {
        0 -> BackpackFragment()
        else -> throw IndexOutOfBoundsException()
    }
}
