/*
 * Describes the reward for a run of consecutive sign-in days, and its status.
 */
package checkin.model

data class ContinuousSignRewardInfoEntity(
    val continuousSignId: String?,
    val continuousSignDays: Int,
    val rewardName: String?,
    val rewardIcon: String?,
    val rewardIconResId: Int,
    val rewardStatus: Int
)
