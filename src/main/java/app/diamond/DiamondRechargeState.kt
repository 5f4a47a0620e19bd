/*
 * Immutable value grouping an icon source, a cost, a recharge state and two time fields.
 */
package app.diamond

data class DiamondRechargeState(
    val useLocalIcon: Boolean,
    val iconUrl: String,
    val cost: String,
    val rechargeState: String,
    val originTime: Long,
    val time: String,
)
