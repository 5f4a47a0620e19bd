package facebook

import android.app.Activity

/**
 * Stand-in for Facebook login: there is no Facebook app or account here, so every sign-in ends
 * cancelled and is reported through [Listener.onError].
 */
class FacebookLogin(private val activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onError(message: String)
    }

    fun signIn() {
        if (!activity.isFinishing) listener.onError(CANCELLED)
    }

    fun startLogin() = signIn()

    fun reauthorize() = signIn()

    companion object {
        const val CANCELLED = "Facebook login cancelled"
    }
}
