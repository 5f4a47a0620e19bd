package searchpage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galsanex.search.ui.fragment.comics.ComicsSearchFragment
import com.galsanex.search.ui.fragment.video.VideoSearchFragment
import com.galsanex.search.ui.fragment.zone.GardaRixSearchFragment

/** The search screen's tabs: comics, videos, VIP zone. */
class SearchPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    val fragments: List<Fragment> = listOf(ComicsSearchFragment(), VideoSearchFragment(), GardaRixSearchFragment())

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
