/*
 * Backs the WalletState balance properties with the UserPropertyManager singleton, so every read
 * and write goes straight to it with no local copy.
 */
package app.wallet

import app.config.FeatureFlags
import app.launch.WalletState
import xproperty.UserPropertyManager

/**
 * 钱包余额适配器，实现 WalletState 接口。
 * 将 UserPropertyManager 的余额数据提供给钱包。
 */
class WalletBalanceAdapter : WalletState {

    /**
     * Read-only in practice: the value comes from FeatureFlags, and any assignment is discarded.
     */
    override var isWaiting: Boolean
        get() = FeatureFlags.isEnabled()
        set(_) {}

    override var diamonds: Long
        get() = UserPropertyManager.getInstance().getDiamonds()
        set(newDiamonds) { UserPropertyManager.getInstance().setDiamonds(newDiamonds) }

    override var points: Long
        get() = UserPropertyManager.getInstance().getPoints()
        set(newPoints) { UserPropertyManager.getInstance().setPoints(newPoints) }

    fun requestBalance(needWait: Boolean) {
        UserPropertyManager.getInstance().requestProperties(needWait)
    }
}
