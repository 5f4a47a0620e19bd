/*
 * Exposes task-center and monthly check-in data from the TaskManager and CheckInManager singletons
 * to observers. Each request method launches in viewModelScope, calls the repository with a
 * callback, and posts the Boolean result to its own LiveData. loadTaskStates takes a snapshot of
 * the statuses at indices 6, 7 and 8. updateTaskStates then reloads the status map and raises some
 * of those entries from 0 to 1 based on login, VIP and readiness. The isTask*Changed getters
 * compare the reloaded map against that snapshot.
 */
package checkin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.bean.FailureBean
import app.callback.ReadinessCallback
import app.checkin.CheckInManager
import app.checkin.TaskManager
import app.config3.AppConfigs
import app.login.LoginStateHandler
import app.model.SyncSettings
import app.prefs.PrefsStore
import checkin.model.RewardInfoEntity
import checkin.model.TaskInfoEntity
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import module.ModuleManager

/**
 * 任务中心ViewModel
 * **/
class TaskCenterViewModel : ViewModel() {
    private val taskRepository: TaskManager = TaskManager.getInstance()
    private val signRepository: CheckInManager = CheckInManager.getInstance()

    private val taskListData = MutableLiveData<Boolean>()
    val taskListLive: MutableLiveData<Boolean> = taskListData
    private val monthlySignData = MutableLiveData<Boolean>()
    val monthlySignLive: MutableLiveData<Boolean> = monthlySignData
    private val rewardSixData = MutableLiveData<Boolean>()
    val rewardSixLive: MutableLiveData<Boolean> = rewardSixData
    private val rewardSevenData = MutableLiveData<Boolean>()
    val rewardSevenLive: MutableLiveData<Boolean> = rewardSevenData
    private val receivableData = MutableLiveData<Boolean>()
    val receivableLive: MutableLiveData<Boolean> = receivableData

    private var taskStateSix = 0
    private var taskStateSeven = 0
    private var taskStateEight = 0

    var taskStatuses: MutableMap<Int, Int> = mutableMapOf()
        private set

    val pendingRewardOne get() = taskRepository.isEnabled
    val pendingRewardTwo get() = taskRepository.hasPrimaryTasks
    val pendingRewardThree get() = taskRepository.hasSecondaryTasks

    /**
     * True while taskStatuses has no entry for 6, which includes the time before updateTaskStates
     * first runs; otherwise true only if the status differs from the value taken by
     * loadTaskStates.
     */
    val isTaskSixChanged get() = taskStatuses[6]?.let { it != taskStateSix } ?: true
    val isTaskEightChanged get() = taskStatuses[8]?.let { it != taskStateEight } ?: true
    val isTaskSevenChanged get() = taskStatuses[7]?.let { it != taskStateSeven } ?: true

    fun requestReceiveTaskReward(taskId: String, type: Int) {
        viewModelScope.launch {
            taskRepository.loadTaskDetails(taskId) { result ->
                if (type == 0) rewardSixData.postValue(result)
                if (type == 1) rewardSevenData.postValue(result)
            }
        }
    }

    fun requestTaskList() {
        viewModelScope.launch {
            taskRepository.fetchSession { result ->
                taskListData.postValue(result)
            }
        }
    }

    fun loadTaskStates() {
        val taskIndexMap = taskRepository.taskIndexMap
        // The non-null assertions throw NullPointerException if the repository map lacks key 6, 7
        // or 8.
        taskStateSix = taskIndexMap[6]!!
        taskStateSeven = taskIndexMap[7]!!
        taskStateEight = taskIndexMap[8]!!
    }

    /** 更新任务状态并应用本地调整 */
    fun updateTaskStates() {
        taskStatuses = taskRepository.taskIndexMap

        if (ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()) {
            // Only a status of exactly 0 becomes 1 here; a missing key or any other value is left
            // unchanged.
            taskStatuses[6]?.takeIf { it == 0 }?.let { taskStatuses[6] = 1 }
        }

        if (UserAccountManager.getInstance().isVipValid) {
            taskStatuses[7]?.takeIf { it == 0 }?.let { taskStatuses[7] = 1 }
        }

        if (ModuleManager.getInstance().getModule(ReadinessCallback::class.java).isReady()) {
            taskStatuses[8]?.takeIf { it == 0 }?.let { taskStatuses[8] = 1 }
        }
    }

    fun updateUserInfo(sp: PrefsStore) {
        taskRepository.initPreferences(sp)
    }

    fun checkHasReceivableRewards() {
        viewModelScope.launch {
            taskRepository.fetchStatus { result ->
                receivableData.postValue(result)
            }
        }
    }

    fun sortTasks(): MutableList<TaskInfoEntity>? {
        val tasks = taskRepository.primaryTasks
        // Unclaimed tasks (rewardStatus not 2) are ordered by taskIndex, and claimed tasks keep
        // their existing relative order and go last. For example, A(index 3, status 0), B(index 1,
        // status 2) and C(index 1, status 1) become C, A, B.
        val unclaimed = tasks?.filter { it.rewardStatus != 2 }?.sortedBy { it.taskIndex }?.toMutableList()
        val claimed = tasks?.filter { it.rewardStatus == 2 }?.toMutableList()
        // Reorders the repository's own list in place and returns that same list; returns null
        // when primaryTasks is null.
        tasks?.clear()
        unclaimed?.let { tasks?.addAll(it) }
        claimed?.let { tasks?.addAll(it) }
        return tasks
    }

    fun getTimestamp(): Long = taskRepository.getStoredValue()

    fun getUserConfig(): SyncSettings? = AppConfigs.getInstance().settings

    /**
     * Falls back to 30 when there are no settings or their timeout is null.
     */
    fun getSignDays(): Int = getUserConfig()?.timeout ?: 30

    fun requestMonthlySign() {
        viewModelScope.launch {
            signRepository.fetchSignStatus { result -> monthlySignData.postValue(result) }
        }
    }

    fun getTaskList(): MutableList<TaskInfoEntity>? = taskRepository.secondaryTasks

    fun getTaskSummary(): RewardInfoEntity? = taskRepository.taskReward

    val userInfo: FailureBean?
        get() = taskRepository.lastError

    fun isLoggedIn(): Boolean {
        return ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()
    }
}
