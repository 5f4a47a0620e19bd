/*
 * Supplies ViewPager2 with two pages, a FeedbackFragment at page 0 and a ReplyFragment at page 1.
 * createFragment maps a position to a page id through the shared companion list. It then looks
 * that id up in the factory map the constructor fills, building a new fragment on each call.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galsanex.module_me.ui.fragment.feedback.FeedbackFragment
import com.galsanex.module_me.ui.fragment.feedback.ReplyFragment

class ReplyPagerAdapter :FragmentStateAdapter{

    companion object {
        private val pageIds:MutableList<Int> = mutableListOf()

        // Fills the page ids on first use
        fun getPages() :List<Int>{
            // pageIds is shared by all instances and filled only once, so every later call returns
            // the same list [0, 1].
            if(!pageIds.isEmpty()){
                return pageIds
            }
            pageIds.add(0)
            pageIds.add(1)
            return pageIds
        }
    }

    private val fragmentFactories: MutableMap<Int, () -> Fragment> = mutableMapOf()

    object FeedbackFactory : Function0<Fragment> {
        override fun invoke(): Fragment {
            return FeedbackFragment()
        }
    }

    object ReplyFactory : Function0<Fragment> {
        override fun invoke(): Fragment {
            return ReplyFragment()
        }
    }

    constructor( activity:FragmentActivity) : super(activity){
        fragmentFactories[0] = FeedbackFactory
        fragmentFactories[1] = ReplyFactory
    }

    override fun createFragment(position: Int): Fragment {
        val clazzId = getPages()[position]
        val factory = fragmentFactories[clazzId];
        // A position past the page list throws from the list lookup, and an id with no factory
        // throws IndexOutOfBoundsException.
        return factory?.invoke() ?: throw IndexOutOfBoundsException()
    }

    override fun getItemCount(): Int {
        return fragmentFactories.size
    }
}
