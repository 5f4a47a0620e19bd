/*
 * Base fragment for the login and sign-up screens. It attaches Google and Facebook sign-in helpers
 * and a loading dialog to the hosting Login2Activity, and shares one Login2ViewModel with that
 * activity. createContentView assigns all four lateinit fields, so callbacks and accessors depend
 * on it having run first. Google sign-in results arrive through onActivityResult and are passed to
 * googleLogin, which has this fragment registered as its listener. The hidden flag is saved in
 * onSaveInstanceState and reapplied in createContentView, so a recreated fragment comes back
 * hidden or shown as before.
 */
package com.galsanex.services_login.newv.base

import account.LoginInfoHolder
import androidx.fragment.app.activityViewModels
import app.api.ReportPayload
import app.dialog.CustomAlertDialog
import app.dialog.LoadingDialog
import app.error2.ErrorDialogHelper
import app.image.FragmentTransactions
import app.image.ToastUtil
import app.login.viewmodel.Login2ViewModel
import app.storage2.AppInitializer
import android.app.Application
import android.content.Intent
import app.base.BaseApplication
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.services_login.newv.Login2Activity
import app.di.AppComponent
import signin.GoogleSignInHelper
import facebook.FacebookLogin

/**
 * Base Fragment for Login/Sign up.
 * @see BaseExtFragment
 * @see GoogleSignInHelper.SignInListener
 * @see FacebookLogin.Listener
 * @see CustomAlertDialog.ConfirmListener
 */
abstract class BaseLoginFragment : BaseExtFragment(), GoogleSignInHelper.SignInListener, FacebookLogin.Listener, CustomAlertDialog.ConfirmListener {

    /** Activity that hold this Fragment */
    @get:JvmName("loginActivityRef") @set:JvmName("loginActivityRef") lateinit var activity: Login2Activity
    /**
     * Reading this before createContentView assigns activity throws
     * UninitializedPropertyAccessException.
     */
    val loginActivity: Login2Activity get() = activity
    /** ViewModel for Login/Sign up, shared with the activity */
    private val viewModel: Login2ViewModel by activityViewModels()
    /**
     * These three accessors all return the same activity-scoped view model instance.
     */
    val loginTracker: Login2ViewModel get() = viewModel
    val loginHelper: Login2ViewModel get() = viewModel
    val loginFlow: Login2ViewModel get() = viewModel
    lateinit var googleLogin: GoogleSignInHelper
    lateinit var facebookLogin: FacebookLogin
    lateinit var loadingDialog: LoadingDialog

    override fun onError(message: String) {
        // The localized text is appended directly after message, with no separator added.
        ToastUtil.showToast(requireActivity(), message + AppInitializer.getLocalizedString(60143))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /* Google sign in */
        if(requestCode == GoogleSignInHelper.RC_SIGN_IN){
            // Results with any other request code reach only the super call.
            val task : Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            googleLogin.handleSignInResult(task)
        }
    }

    override fun onSignedIn(account: GoogleSignInAccount) {
        // A null Google account id is passed on as an empty string.
        ErrorDialogHelper.handleThirdLogin(getBaseApp(requireActivity().application), 1, account.id ?: "")
        /* Store the Google account info in the report payload */
        val payload = AppComponent.getInstance().reportPayload
        val googleInfo = ReportPayload.DeviceInfo()
        googleInfo.model = account.id
        googleInfo.manufacturer = account.displayName
        googleInfo.osVersion = account.email
        googleInfo.brand = account.familyName
        googleInfo.screenSize = account.givenName
        googleInfo.screenDensity = account.idToken
        // If photoUrl is null, Kotlin's nullable toString stores the text "null" here rather than
        // a null value.
        googleInfo.carrier = account.photoUrl.toString()
        googleInfo.timeZone = account.serverAuthCode
        payload.deviceInfo = googleInfo
        payload.appInfo = null
        payload.partnerInfo = null
        LoginInfoHolder.getInstance().setGoogleLoginInfo(googleInfo)
        loadingDialog.show()
    }

    fun getBaseApp(app: Application): BaseApplication = toBaseApplication(app)

    /**
     * The layout id is resolved through getLayoutId, then layoutResId, then getLayoutResId, which
     * returns 0 unless a subclass overrides either open method.
     */
    override fun getLayoutId(): Int = layoutResId()
    open fun layoutResId(): Int = getLayoutResId()
    open fun getLayoutResId(): Int = 0

    fun inflateRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflateLayout(inflater, container, savedInstanceState)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This cast throws ClassCastException if the host activity is not a Login2Activity.
        activity = (requireActivity() as Login2Activity)
        googleLogin = GoogleSignInHelper(activity, this)
        facebookLogin = FacebookLogin(activity, this)
        // A new dialog is created each time the content view is created.
        loadingDialog = LoadingDialog(activity)
        loadingDialog.setMessage(AppInitializer.getLocalizedString(60109))

        //Reload fragment state
        if(savedInstanceState != null) {
            savedInstanceState.apply {
                // This boolean is read under the same localized key that onSaveInstanceState
                // writes. True hides the fragment through the host activity, and false or a
                // missing key shows it.
                if(getBoolean(AppInitializer.getLocalizedString(30737))) {
                    with(FragmentTransactions) { activity.hideFragment(this@BaseLoginFragment) }
                }
                else {
                    with(FragmentTransactions) { activity.showFragment(this@BaseLoginFragment) }
                }
            }
        }
        return super.createContentView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must stay identical to the one read in createContentView, or restored fragments
        // will always be shown.
        outState.putBoolean(AppInitializer.getLocalizedString(30737), isHidden)
    }

}
