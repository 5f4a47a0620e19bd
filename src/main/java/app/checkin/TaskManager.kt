package app.checkin

import app.bean.FailureBean
import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.launch.WalletState
import app.model.Section
import app.net.data.RBRepo
import app.net.model.ItemListResponse
import app.prefs.PrefsStore
import app.storage2.AppInitializer
import app.tasksettings.TaskSwitches
import checkin.model.RewardInfoEntity
import checkin.model.TaskInfoEntity
import module.ModuleManager
import popup.TemplatePopup

/**
 * Single shared instance created through the companion object; all task lists, flags and
 * preferences live here and are read by callers between network calls.
 */
class TaskManager private constructor() {

    /**
     * Null until fetchSession sees a section with height 0; each such section replaces the list
     * rather than adding to it.
     */
    var primaryTasks: MutableList<TaskInfoEntity>? = null
        private set
    var secondaryTasks: MutableList<TaskInfoEntity>? = null
        private set
    var taskReward: RewardInfoEntity? = null
        private set
    /**
     * Taken from every receiveTaskReward response, whether or not it succeeded, so it reflects
     * only the latest call.
     */
    var lastError: FailureBean? = null
        private set
    /**
     * Set by applyResponse. It is forced to false when the response failed and kept from the
     * payload otherwise.
     */
    var isEnabled: Boolean = false
        private set
    var hasPrimaryTasks: Boolean = false
        private set
    var hasSecondaryTasks: Boolean = false
        private set

    /**
     * Must be supplied through initPreferences before getStoredValue, whose checkNotNull throws an
     * IllegalStateException while this is still null.
     */
    private var preferences: PrefsStore? = null
    /**
     * Maps a secondary task's type (grid.limit) to its reward status (grid.version). It is rebuilt
     * from scratch for each height-1 section, and a repeated type keeps the last value seen.
     */
    val taskIndexMap: MutableMap<Int, Int> = mutableMapOf()
    private val dailyRewardFlags: MutableList<Boolean> = mutableListOf()
    private val newcomerRewardFlags: MutableList<Boolean> = mutableListOf()

    fun getStoredValue(): Long {
        // Returns 0 when nothing has been stored under the key.
        return checkNotNull(preferences).getLong(AppInitializer.instance.getLocalizedString(30046), 0L)
    }

    /**
     * applyResponse updates the flags before onResult runs, so the callback can already read
     * hasAnyTasks; the Boolean passed on is the response's own success value.
     */
    suspend fun fetchStatus(onResult: (Boolean) -> Unit) {
        RBRepo.fetchReceivableRewards(
            onSuccess = {
                applyResponse(it)
                onResult(it.success)
            }
        )
    }

    /**
     * Every section goes to both processors, and each acts only on its own height value. A section
     * with any other height leaves both lists untouched.
     */
    suspend fun fetchSession(onResult: (Boolean) -> Unit) {
        RBRepo.fetchTaskGroups(
            onSuccess = {
                if (it.success && it.data != null) {
                    val data = it.data!!
                    data.sections?.let { taskGroups ->
                        taskGroups.forEach { group ->
                            processPrimaryGroup(group, ConfigApplier.resolveHost(data.host))
                            processSecondaryGroup(group, ConfigApplier.resolveHost(data.host))
                        }
                    }
                    // Reports true even when sections is null; in that case the lists and switches
                    // keep their earlier values.
                    onResult(true)
                } else {
                    // On failure only the display switches are turned off; previously loaded task
                    // lists stay in place.
                    TaskSwitches.getInstance().setShowDailyTask(false)
                    TaskSwitches.getInstance().setShowNewcomerTask(false)
                    onResult(false)
                }
            }
        )
    }

    suspend fun loadTaskDetails(taskId: String, onResult: (Boolean) -> Unit) {
        RBRepo.receiveTaskReward(
            request = taskId,
            onSuccess = {
                lastError = it.error
                if (it.success && it.data != null) {
                    val data = it.data!!
                    val walletState = ModuleManager.getInstance().getModule(WalletState::class.java)
                    // The wallet's points are overwritten with the value from this response, not
                    // added to.
                    walletState.points = data.points
                    // Cleared first, so taskReward never keeps details from a previous task while
                    // the new one is built.
                    taskReward = null
                    val rewardMeta = data.reward
                    val rewardName = rewardMeta?.code
                    val rewardIconUrl = ConfigApplier.resolveHost(data.host) + rewardMeta?.text
                    // Missing reward sizes fall back to 0.
                    val rewardType = rewardMeta?.height ?: 0
                    val rewardCount = rewardMeta?.width ?: 0
                    taskReward = RewardInfoEntity(
                        rewardName = rewardName,
                        rewardIcon = rewardIconUrl,
                        rewardIconResId = 0,
                        rewardType = rewardType,
                        rewardCount = rewardCount
                    )
                    onResult(true)
                } else {
                    onResult(false)
                }
            }
        )
    }

    // Group type 0 holds the daily tasks
    private fun processPrimaryGroup(taskGroupInfo: Section, host: String) {
        // Height 0 marks the daily group, as tested here.
        if (taskGroupInfo.height == 0) {
            primaryTasks = ArrayList()
            // The switch is true only when the section has at least one item. An empty or null
            // item list still leaves an empty primaryTasks, not null.
            TaskSwitches.getInstance().setShowDailyTask(
                taskGroupInfo.items != null && taskGroupInfo.items.isNotEmpty()
            )
            taskGroupInfo.items?.forEach { grid ->
                primaryTasks?.add(
                    TaskInfoEntity(
                        taskId = grid.title,
                        taskIndex = grid.priority,
                        taskName = grid.code,
                        taskType = grid.limit,
                        taskIcon = host + grid.url,
                        taskIconResId = TemplatePopup.SHARE,
                        taskRewardName = grid.label,
                        taskRewardIcon = host + grid.summary,
                        taskRewardIconResId = TemplatePopup.DESCRIPTION,
                        taskNowCompleteNum = grid.retries,
                        taskNeedCompleteNum = grid.timeout,
                        rewardStatus = grid.version
                    )
                )
            }
        }
    }

    // Group type 1 holds the newcomer tasks
    private fun processSecondaryGroup(taskGroupInfo: Section, host: String) {
        if (taskGroupInfo.height == 1) {
            secondaryTasks = ArrayList()
            TaskSwitches.getInstance().setShowNewcomerTask(
                taskGroupInfo.items != null && taskGroupInfo.items.isNotEmpty()
            )
            // Cleared on each height-1 section, so entries from an earlier fetch never survive
            // into the new list.
            taskIndexMap.clear()
            taskGroupInfo.items?.forEach { grid ->
                taskIndexMap[grid.limit] = grid.version
                secondaryTasks?.add(
                    TaskInfoEntity(
                        taskId = grid.title,
                        taskIndex = grid.priority,
                        taskName = grid.code,
                        taskType = grid.limit,
                        taskIcon = host + grid.url,
                        taskIconResId = TemplatePopup.SHARE,
                        taskRewardName = grid.label,
                        taskRewardIcon = host + grid.summary,
                        taskRewardIconResId = TemplatePopup.DESCRIPTION,
                        taskNowCompleteNum = grid.retries,
                        taskNeedCompleteNum = grid.timeout,
                        rewardStatus = grid.version
                    )
                )
            }
        }
    }

    /**
     * True if any one flag is set. Example: isEnabled false, hasPrimaryTasks false and
     * hasSecondaryTasks true gives true.
     */
    fun hasAnyTasks(): Boolean {
        return isEnabled || hasPrimaryTasks || hasSecondaryTasks
    }

    fun initPreferences(sp: PrefsStore) {
        preferences = sp
    }

    fun applyResponse(newData: ResponseBean<ItemListResponse>) {
        if (newData.success) {
            // From here newData is the payload, which shadows the parameter of the same name.
            val newData = newData.data
            // A successful response without data disables the feature.
            isEnabled = newData?.isEnabled ?: false
            val items = newData?.items
            if (items != null && items.isNotEmpty()) {
                dailyRewardFlags.clear()
                newcomerRewardFlags.clear()
                for (signStatusData in items) {
                    // The flag lists are only tested for emptiness. Example: items with level 0
                    // and 1, both active, give true for both flags. An item with level 1 that is
                    // inactive adds nothing.
                    if (signStatusData.level == 0 && signStatusData.active) {
                        dailyRewardFlags.add(true)
                    }
                    if (signStatusData.level == 1 && signStatusData.active) {
                        newcomerRewardFlags.add(true)
                    }
                }
                hasPrimaryTasks = dailyRewardFlags.isNotEmpty()
                hasSecondaryTasks = newcomerRewardFlags.isNotEmpty()
                // Returning here skips the reset below, so both flags keep the values just
                // computed.
                return
            }
        } else {
            isEnabled = false
        }
        // Reached on failure or when the item list is null or empty. Example: a successful
        // response with isEnabled true and no items leaves isEnabled true and both task flags
        // false.
        hasPrimaryTasks = false
        hasSecondaryTasks = false
    }

    companion object {

        /**
         * Created eagerly when the companion object is first accessed, so getInstance always
         * returns this same object.
         */
        private val INSTANCE = TaskManager()

        fun getInstance(): TaskManager {
            return INSTANCE
        }
    }
}
