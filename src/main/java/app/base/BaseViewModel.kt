package app.base

import androidx.lifecycle.ViewModel

/**
 * View model of a main tab; the tab asks it for the account's VIP state when it is shown.
 */
open class BaseViewModel : ViewModel() {
    open fun loadVipState() {
    }

    open fun checkVipExpired(): Boolean = false
}
