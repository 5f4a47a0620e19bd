/*
 * Feeds a ViewPager2 one freshly built fragment per visible task tab, looking up each tab's id in
 * the factory map. The id list is kept in the companion object, so every adapter shares it.
 */
package ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tasksettings.TaskSwitches
import com.galsanex.services_task.ui.fragment.CheckInFragment
import com.galsanex.services_task.ui.fragment.DailyFragment
import com.galsanex.services_task.ui.fragment.NewcomerFragment

internal class TaskPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    // Tab id -> fragment factory; tab 0 is always shown, tabs 1 and 2 depend on the task switches
    private val fragmentFactories = mapOf<Int, () -> Fragment>(
            0 to { CheckInFragment() },
            1 to { DailyFragment() },
            2 to { NewcomerFragment() }
    )

    override fun getItemCount(): Int {
        return TaskTabIds.size
    }

    override fun createFragment(position: Int): Fragment {
        // Position indexes TaskTabIds rather than the map: with only the newcomer switch on, the
        // ids are [0, 2], so position 1 builds NewcomerFragment.
        return fragmentFactories[TaskTabIds[position]]?.invoke() ?: throw IndexOutOfBoundsException()
    }

    companion object {
        private val tabIds = mutableListOf<Int>()

        val TaskTabIds: List<Int>
            get() {
                // The list is filled on first read only and never cleared, so later switch changes
                // are not picked up.
                if (tabIds.isEmpty()) {
                    tabIds.add(0)
                    if (TaskSwitches.getInstance().isShowDailyTask) {
                        tabIds.add(1)
                    }
                    if (TaskSwitches.getInstance().isShowNewcomerTask) {
                        tabIds.add(2)
                    }
                }
                return tabIds
            }
    }
}
