package popup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.storage2.AppInitializer
import com.galsanex.module_me.ui.creator.RoamCommunityRulesFragment
import com.galsanex.module_me.ui.creator.RoamContributeFragment

/**
 * Creator-center pages: tab 0 is the contribute page, tab 1 the community rules.
 */
class CreatorCenterPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = when (tabs[position]) {
        0 -> RoamContributeFragment()
        else -> RoamCommunityRulesFragment()
    }

    companion object {
        @JvmField
        val tabs = listOf(0, 1)

        val tabTitles: List<String>
            get() = tabs.map { AppInitializer.getLocalizedString(if (it == 0) 60419 else 60420) }

        fun getTabs(): List<Int> = tabs

        fun getTitles(): List<String> = tabTitles
    }
}
