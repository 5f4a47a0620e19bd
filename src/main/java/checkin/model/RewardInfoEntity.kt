/*
 * Describes one reward by name, icon, type and count.
 */
package checkin.model

data class RewardInfoEntity(
    val rewardName: String?,
    val rewardIcon: String?,
    val rewardIconResId: Int,
    val rewardType: Int,
    val rewardCount: Int
)
