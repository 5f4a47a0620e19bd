package app.tasksettings

/**
 * Visibility switches for the daily and newcomer tasks.
 */
class TaskSwitches {
    // Daily task visibility
    var showDailyTask = true
        @JvmName("updateShowDailyTask") set

    // New-comer task visibility
    var showNewcomerTask = true
        @JvmName("updateShowNewcomerTask") set

    val isShowDailyTask get() = showDailyTask
    val isShowNewcomerTask get() = showNewcomerTask

    fun setShowDailyTask(show: Boolean) { showDailyTask = show }
    fun setShowNewcomerTask(show: Boolean) { showNewcomerTask = show }

    companion object {
        /**
         * One shared instance, so a flag set here applies to every reader.
         */
        @JvmField val instance = TaskSwitches()
        fun getInstance() = instance
    }
}
