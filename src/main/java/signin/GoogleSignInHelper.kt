/*
 * Wraps Google Sign-In for one Activity. The constructor builds a client that requests the email,
 * and startSignIn launches the sign-in screen with RC_SIGN_IN. The activity must pass the returned
 * task to handleSignInResult, which reports to the listener. The signedIn flag changes only
 * through updateSignedIn or start, which check whether a last signed-in account exists. isSignedIn
 * returns that cached flag.
 */
package signin

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GoogleSignInHelper(private val activity: Activity,
                         private var resultListener: SignInListener?) {

    companion object {
        /**
         * The request code the hosting activity matches on its result before calling
         * handleSignInResult.
         */
        const val RC_SIGN_IN = 1000
    }

    interface SignInListener {
        fun onSignedIn(account: GoogleSignInAccount)
        fun onError(message: String)
    }

    private lateinit var client: GoogleSignInClient
    private var signedIn = false
    private var lastAccount: GoogleSignInAccount? = null

    init {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        client = GoogleSignIn.getClient(activity, gso)
        lastAccount = GoogleSignIn.getLastSignedInAccount(activity)
    }

    fun isSignedIn():Boolean {
        return signedIn
    }

    fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the task failed, which sends failures to the
            // catch. An exception without a message is not reported to the listener.
            val account = completedTask.getResult(ApiException::class.java)
            if (completedTask.isSuccessful) {
                resultListener?.onSignedIn(account!!)
            }
        } catch (e: ApiException) {
            e.message?.also {  resultListener?.onError(it) }
        }
    }

    fun updateSignedIn() {
        val lastAccount = GoogleSignIn.getLastSignedInAccount(activity)
        signedIn = lastAccount != null
    }

    fun startSignIn() {
        val signInIntent = client.signInIntent
        activity.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    fun signIn() = startSignIn()

    fun start() = updateSignedIn()

    fun signOut(signOutFun:()->Unit) {
        // The listener is tied to the activity, and signOutFun runs when sign-out completes,
        // whether it succeeded or failed.
        client.signOut().addOnCompleteListener(activity) {
            signOutFun()
        }
    }

}
