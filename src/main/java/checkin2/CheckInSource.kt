package checkin2

import lc.L_2
import module.LifecycleHost
import reward.InviteRewardDetail

/**
 * Callers receive the outcome through onResult, not a return value.
 */
interface CheckInSource : LifecycleHost {
    fun requestCheck(scope: L_2, onResult: (Boolean) -> Unit)
    val items: List<InviteRewardDetail>
}
