/*
 * Lifecycle-aware wallet values: a waiting flag, plus diamond and point balances.
 */
package app.launch

import module.LifecycleHost

interface WalletState : LifecycleHost {
    var isWaiting: Boolean
    var diamonds: Long
    var points: Long
}
