/*
 * Holds one check-in calendar day, with a changeable state and reward icon.
 */
package checkin.model

data class CheckInCalendarEntity(
    val day: Int,
    var checkInState: Int,
    val rewardIconResId: Int,
    var rewardIcon: String?
)
