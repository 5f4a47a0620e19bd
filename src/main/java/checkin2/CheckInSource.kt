/*
 * Runs a check in a caller-supplied scope, reports a Boolean result, and exposes reward items.
 */
package checkin2

import kotlinx.coroutines.CoroutineScope
import module.LifecycleHost
import reward.InviteRewardDetail

interface CheckInSource : LifecycleHost {
    fun requestCheck(scope: CoroutineScope, onResult: (Boolean) -> Unit)
    val items: List<InviteRewardDetail>
}
