package app.activity

import android.app.Activity

/** The activities alive in this process, oldest first; ActivityTracker keeps it. */
object ActivityStack {

    @JvmField
    val instance = this

    private val list = ArrayList<Activity>()

    @get:JvmName("activities")
    val activities: List<Activity>
        get() = getActivities()

    val size: Int
        get() = list.size

    fun getActivities(): List<Activity> = ArrayList(list)

    fun getActivityList(): List<Activity> = getActivities()

    fun activityCount(): Int = list.size

    fun addActivity(activity: Activity) {
        if (!list.contains(activity)) list.add(activity)
    }

    fun removeActivity(activity: Activity) {
        list.remove(activity)
    }

    fun finishAll() {
        getActivities().forEach { it.finish() }
    }

    /** Finishes every activity but the one given. */
    fun finishAll(except: Activity) {
        getActivities().forEach { if (it != except) it.finish() }
    }
}
