/*
 * Loads the check-in module's reward tasks, sorts them by received time, and relays the module's
 * completion check to taskDone.
 */
package checkin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import module.ModuleManager
import reward.InviteRewardDetail
import checkin2.CheckInSource

class TaskViewModel : ViewModel() {

    private val mutableTaskDone : MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val taskDone: MutableLiveData<Boolean> = mutableTaskDone
    private var taskList : List<InviteRewardDetail> = mutableListOf()

    /**
     * The copy is assigned before it is sorted in place, so taskList ends up in sorted order;
     * lists of zero or one entries skip sorting.
     */
    fun loadTaskList() : List<InviteRewardDetail>{
        val items = ModuleManager.getInstance().getModule(CheckInSource::class.java).items.toMutableList()
        taskList = items
        if (items.size > 1) {
            items.sortWith(TaskComparator())
        }
        return taskList
    }

    fun observeTaskDone() {
        ModuleManager.getInstance().getModule(CheckInSource::class.java).requestCheck(viewModelScope) {
            mutableTaskDone.postValue(it)
        }
    }

    // Latest received reward first.
    class TaskComparator: Comparator<InviteRewardDetail> {
        /**
         * The arguments are swapped so later times come first, and since compareValues ranks null
         * lowest, entries without a time go last.
         */
        override fun compare(a: InviteRewardDetail, b: InviteRewardDetail): Int {
            return compareValues(b.rewardReceivedTime, a.rewardReceivedTime)
        }
    }
}
