package searchpage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galsanex.search.ui.fragment.comics.ComicsSearchFragment
import com.galsanex.search.ui.fragment.video.VideoSearchFragment
import com.galsanex.search.ui.fragment.zone.GardaRixSearchFragment

/** The search screen's tabs: comics, videos, VIP zone. */
class SearchPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    // A page that the pager restored with a recreated activity (tag "f" and its item id) stands in
    // the list, so that searches reach the page that is shown.
    val fragments: List<Fragment> = listOf(ComicsSearchFragment(), VideoSearchFragment(), GardaRixSearchFragment())
        .mapIndexed { position, page -> activity.supportFragmentManager.findFragmentByTag("f$position") ?: page }

    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int) = fragments[position]
}
