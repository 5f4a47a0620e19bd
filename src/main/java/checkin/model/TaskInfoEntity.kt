/*
 * Describes one task with its icon and reward; only the current completion count and the reward
 * status can change.
 */
package checkin.model

data class TaskInfoEntity(
    val taskId: String?,
    val taskIndex: Int,
    val taskName: String?,
    val taskType: Int,
    val taskIcon: String?,
    val taskIconResId: Int,
    val taskRewardName: String?,
    val taskRewardIcon: String?,
    val taskRewardIconResId: Int,
    var taskNowCompleteNum: Int,
    val taskNeedCompleteNum: Int,
    var rewardStatus: Int
)
