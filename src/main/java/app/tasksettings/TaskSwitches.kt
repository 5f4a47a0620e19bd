package app.tasksettings

/**
 * Visibility switches for the daily and newcomer tasks.
 */
class TaskSwitches {
    // Daily task visibility
    var showDailyTask = true

    // New-comer task visibility
    var showNewcomerTask = true

    companion object {
        /**
         * One shared instance, so a flag set here applies to every reader.
         */
        val instance = TaskSwitches()
    }
}
