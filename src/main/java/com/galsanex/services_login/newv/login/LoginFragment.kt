/*
 * Drives a login screen that offers Google, Facebook and ID sign-in and then carries a successful
 * login through saving the account, committing orders and loading config before the host activity
 * closes. Each click path either opens a record list, calls the view model directly in legacy
 * mode, or starts a native sign-in whose callback reaches the view model. The view model answers
 * through several observed Boolean results, and each observer starts the next request or dismisses
 * the shared loading dialog and shows an error. The field loginType is set before a request and
 * read again when the login result arrives, so it must be set before the request is sent.
 */
package com.galsanex.services_login.newv.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import app.login.viewmodel.Login2ViewModel
import account.AccountManager
import account.LoginInfoHolder
import app.account.UserAccountManager
import app.callback.ActivityCallbacks
import app.config3.AppConfigs
import app.config3.AppDefaults
import app.dialog.CustomAlertDialog
import app.error2.ErrorDialogHelper
import app.image.FragmentTransactions
import app.image.ToastUtil
import app.launch.WalletState
import app.nav.ModuleRouter
import app.storage2.AppInitializer
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.galsanex.services_login.newv.base.BaseLoginFragment
import com.galsanex.services_login.ui.LoginIdActivity
import res.ColorIds
import res.LayoutIds
import res.ResourceIds
import module.ModuleManager
import app.di.AppComponent
import androidx.core.content.ContextCompat
import app.activity.ActivityStack

/**
 * Serves as the click listener for the three entry views and as the confirm listener for both
 * dialogs, telling them apart by the number passed to onConfirm.
 */
class LoginFragment : BaseLoginFragment(), View.OnClickListener, CustomAlertDialog.ConfirmListener {

    /**
     * Scoped to the host activity, so other fragments of the same activity get this same view
     * model instance and its results.
     */
    private val viewModel: Login2ViewModel by activityViewModels()

    private lateinit var clGoogle: ConstraintLayout
    private lateinit var clFacebook: ConstraintLayout
    private lateinit var tvOr: TextView
    private lateinit var tvId: TextView
    private lateinit var tvGoogle: TextView
    private lateinit var tvFacebook: TextView
    private lateinit var tvGoogleLatest: TextView
    private lateinit var tvFacebookLatest: TextView
    private lateinit var loginTipDialog: CustomAlertDialog
    private lateinit var loginErrorDialog: CustomAlertDialog

    // 登录类型
    private var loginType = -1

    // 初始化控件
    private fun bindViews(rootView: View) {
        clGoogle = rootView.findViewById(ResourceIds.ID_CL_GOOGLE)
        clFacebook = rootView.findViewById(ResourceIds.ID_CL_FACEBOOK)
        tvGoogle = rootView.findViewById(ResourceIds.ID_TV_GOOGLE)
        tvFacebook = rootView.findViewById(ResourceIds.ID_TV_FACEBOOK)
        tvGoogleLatest = rootView.findViewById(ResourceIds.ID_TV_GOOGLE_LATEST)
        tvFacebookLatest = rootView.findViewById(ResourceIds.ID_TV_FACEBOOK_LATEST)
        tvOr = rootView.findViewById(ResourceIds.ID_TV_OR)
        tvId = rootView.findViewById(ResourceIds.ID_TV_ID)

        // Every label text is looked up by number at runtime rather than taken from the layout.
        tvOr.text = AppInitializer.getLocalizedString(30763)
        tvGoogleLatest.text = AppInitializer.getLocalizedString(60102)
        tvFacebookLatest.text = AppInitializer.getLocalizedString(60102)
        tvGoogle.text = AppInitializer.getLocalizedString(30735)
        tvFacebook.text = AppInitializer.getLocalizedString(30736)
        tvId.text = AppInitializer.getLocalizedString(30762)

        // 若配置上一次登录方式且上一次登录方式有效
        val facebookLatestValue = AppComponent.instance.facebookLatest
        val googleLatestValue = AppComponent.instance.googleLatest
        // A badge is only made visible when its stored value is non-null and non-empty; otherwise
        // it keeps the visibility set in the layout.
        if (!facebookLatestValue.isNullOrEmpty()) {
            tvFacebookLatest.visibility = View.VISIBLE
        }
        if (!googleLatestValue.isNullOrEmpty()) {
            tvGoogleLatest.visibility = View.VISIBLE
        }
        if (AppConfigs.getInstance().isRtl) {
            // The badge background is replaced only when the configs report isRtl.
            tvGoogleLatest.background = ContextCompat.getDrawable(loginActivity, ColorIds.color)
            tvFacebookLatest.background = ContextCompat.getDrawable(loginActivity, ColorIds.color)
        }

        // The numbers given to the two dialogs, 3508 and 3502, are the same values that onConfirm
        // switches on.
        loginTipDialog =
            CustomAlertDialog(requireContext(), 3508)
        loginErrorDialog =
            CustomAlertDialog(loginActivity, 3502).apply {
                setShowCancel(false)
                    .setTipTitle(
                        AppInitializer.getLocalizedString(60143)
                    )
                    .setConfirmListener(this@LoginFragment)
            }
        // The error dialog has no cancel button and cannot be dismissed by back or an outside
        // touch, so confirming is the only way out, and that leads to onConfirm with 3502.
        loginErrorDialog.setCancelable(false)
        loginErrorDialog.setCanceledOnTouchOutside(false)
    }

    // 绑定监听器
    private fun bindClickListeners() {
        clFacebook.setOnClickListener(this)
        clGoogle.setOnClickListener(this)
        tvId.setOnClickListener(this)
    }

    // 视图渲染
    private fun observeViewModel() {
        // Observers use the fragment as lifecycle owner and are registered once from
        // createContentView.
        viewModel.bindResultView.observe(this) { success: Boolean ->
            if (success) {
                viewModel.doNormalLogin()
            } else {
                loadingDialog.dismiss()
                loginTipDialog
                    .setTipTitle(AppInitializer.getLocalizedString(60162))
                    .setTip(AppInitializer.getLocalizedString(60163))
                    .setConfirmText(AppInitializer.getLocalizedString(60091))
                    .setDismissOnConfirm(true)
                    .setShowCancel(true)
                    .setConfirmListener(this)
                    .show()
            }
        }
        viewModel.loginResultView.observe(this) { success: Boolean ->
            if (success) {
                // loginType holds 1 for Google and 0 for Facebook; while it is still -1 no login
                // info is saved, but the success flow below still runs.
                if (loginType == 1) {
                    AccountManager.instance.saveLoginInfo(
                        getBaseApp(loginActivity.application),
                        1,
                        UserAccountManager.instance.userId ?: "",
                        LoginInfoHolder.instance.googleLoginInfo,
                        null
                    )
                    // The holder's pending info is cleared once saved, so a later login cannot
                    // save it a second time.
                    LoginInfoHolder.instance.googleLoginInfo = null
                } else if (loginType == 0) {
                    AccountManager.instance.saveLoginInfo(
                        getBaseApp(loginActivity.application),
                        0,
                        UserAccountManager.instance.userId ?: "",
                        null,
                        LoginInfoHolder.instance.facebookLoginInfo
                    )
                    LoginInfoHolder.instance.facebookLoginInfo = null
                }
                // 登录成功
                if (AppConfigs.getInstance().isDataLoaded) {
                    // When data is already loaded the config step is skipped and the order commit
                    // starts at once; its result comes back through commitResultView.
                    viewModel.commitRefAndGpOrder(getBaseApp(loginActivity.application))
                    // 设置等待态为false
                    ModuleManager.instance.getModule(WalletState::class.java).isWaiting = false
                } else {
                    // The outcome of this request arrives through appConfigResultView below.
                    viewModel.initAppConfig(loginActivity.configParams)
                }
            } else {
                // 登录失败
                loadingDialog.dismiss()
                viewModel.onLoginFailed(loginActivity)
                // 保存错误码
                val error = UserAccountManager.instance.failure
                // If no failure is recorded, or it has no type, the code falls back to 134, and
                // the same value is used for the toast.
                val value = error?.httpOrServerType ?: 134
                viewModel.setErrorCode(value)
                // 显示错误Toast
                ErrorDialogHelper.showErrorToast(loginActivity, error?.httpOrServerType ?: 134)
            }
        }

        viewModel.appConfigResultView.observe(this) { success: Boolean ->
            if (success) {
                viewModel.commitRefAndGpOrder(getBaseApp(
                    loginActivity.application))
                ModuleManager.instance.getModule(WalletState::class.java).isWaiting = false
                viewModel.onAppConfigLoaded(loginActivity)
            } else {
                loadingDialog.dismiss()
                // Confirming this dialog goes to onConfirm with 3502, which retries the login when
                // the view model allows it.
                loginErrorDialog
                    .setTip(AppInitializer.getLocalizedString(60157))
                    .setDismissOnConfirm(true)
                    .setConfirmText(AppInitializer.getLocalizedString(60156))
                    .show()
            }
        }

        viewModel.commitResultView.observe(this) { success: Boolean ->
            if (success) {
                // A successful commit and a fast login both end in doGetConfigAfterLogin, which
                // leads to configLoadedView.
                viewModel.doGetConfigAfterLogin()
            } else {
                loadingDialog.dismiss()
                ToastUtil.showToast(
                    requireContext(),
                    AppInitializer.getLocalizedString(60107)
                )
            }
        }

        viewModel.fastLoginResultView.observe(this) { viewModel.doGetConfigAfterLogin() }

        // Final step of every successful path: the loading dialog is closed and the host activity
        // is always finished at the end, whichever branch runs.
        viewModel.configLoadedView.observe(this) {
            loadingDialog.dismiss()
            if (viewModel.isSpecialIntent) {
                loginActivity.setResult(Activity.RESULT_OK)
            } else {
                // Every activity in ActivityStack is finished before the next screen opens, so
                // only the newly opened screen is left.
                if (ActivityStack.getActivities().isNotEmpty()) {
                    for (openActivity in ActivityStack.getActivities()) {
                        openActivity.finish()
                    }
                }

                // When not logged in but the SDK is initialized, the exit dialog is shown instead
                // of opening the router.
                if (!viewModel.isLoggedIn && viewModel.isSdkInitialized) {
                    viewModel.onExitSdk(loginActivity)
                    // 退出SDK
                    ModuleManager.instance
                        .getModule(ActivityCallbacks::class.java)
                        .showExitDialog(loginActivity, false)
                } else {
                    ModuleManager.instance.getModule(ModuleRouter::class.java)
                        .openWithBundle(loginActivity, "", null)
                }
            }
            loginActivity.finish()
        }
    }

    // 打开登录记录的Fragment
    fun openRecordFragment(type: Int) {
        // A new LoginRecordFragment replaces any earlier one, and the type (1 Google, 0 Facebook)
        // is set before it is added.
        loginActivity.loginRecordFragment = LoginRecordFragment()
        loginActivity.loginRecordFragment!!.setLoginType(type)
        loginActivity.loginRecordFragmentView.visibility = View.VISIBLE
        loginActivity.clLoginLayout.setIsIntercept(true)
        // addFragment comes from FragmentTransactions, so it is called inside with to bring that
        // scope into reach.
        with(FragmentTransactions) { loginActivity.addFragment(loginActivity.loginRecordFragment!!, ResourceIds.ID_FL_LOGIN_RECORD) }
    }

    /**
     * Called after a native Google sign-in finishes; the account id is passed in place of the
     * default value used by the legacy path.
     */
    override fun onSignedIn(account: GoogleSignInAccount) {
        super.onSignedIn(account)
        // 标记登录类型并通知三方登录成功
        loginType = 1
        viewModel.onGoogleSignedIn(loginActivity)
        viewModel.requestLogin(
            1,
            AppInitializer.getLocalizedString(30739),
            account.id,
            null
        )
    }

    override fun getLayoutId(): Int = LayoutIds.SDK_FRAGMENT_LOGIN

    /**
     * 3502 comes from the error dialog and 3508 from the tip dialog; other values are ignored.
     */
    override fun onConfirm(type: Int) {
        when (type) {
            3502 -> {
                loginErrorDialog.dismiss()
                // The loading dialog is only shown when a retry is actually sent, so it is not
                // left open with nothing pending.
                if (viewModel.canNormalLogin()) {
                    loadingDialog.show()
                    viewModel.retryLogin()
                }
            }
            3508 -> {
                // Selecting the tab at index 1 happens before the tip dialog is dismissed; if no
                // such tab exists nothing is selected.
                loginActivity.tabLayout.getTabAt(1)?.select()
                loginTipDialog.dismiss()
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.createContentView(inflater, container, savedInstanceState)

        // bindViews must run before readLoginTypeExtra because that step uses loginErrorDialog,
        // which is lateinit and set in bindViews.
        val rootView = inflateLayout(inflater, container, savedInstanceState)

        // 初始化控件
        bindViews(rootView)
        // 读取Intent中的错误码
        readLoginTypeExtra()
        // 绑定监听器
        bindClickListeners()
        // 视图数据渲染
        observeViewModel()

        return rootView
    }

    // 读取Intent中的错误码并显示对应的错误弹窗
    fun readLoginTypeExtra() {
        // Reads an int extra whose key is itself a localized string, using 130 when the extra is
        // missing.
        val intent = loginActivity.intent
        val errorCode = intent.getIntExtra(
            AppInitializer.getLocalizedString(30758),
            130
        )
        viewModel.setErrorCode(errorCode)
        ErrorDialogHelper.showLoginError(errorCode, loginErrorDialog)
        // The first tab is selected only when showLoginError actually opened the dialog for this
        // code.
        if (loginErrorDialog.isShowing) {
            loginActivity.tabLayout.getTabAt(0)?.select()
        }
    }

    /**
     * A failed native sign-in is reported to the view model after the base class handles the
     * message.
     */
    override fun onError(message: String) {
        super.onError(message)
        viewModel.onSignInError(loginActivity)
    }

    override fun onClick(view: View?) {
        // All three entry points are blocked until the activity's isBottomChecked is true;
        // otherwise only a toast appears.
        if (loginActivity.isBottomChecked) {
            when (view) {
                // Google一键
                clGoogle -> {
                    // The click is reported to the view model before any config check, so it is
                    // recorded even when the login type is off.
                    viewModel.onGoogleLoginClick(loginActivity)
                    // 安卓底层是否开启一键登录
                    if (AppConfigs.getInstance().isTypeOneAllowed) {
                        // 是否允许一键登陆
                        val canOneTapSignIn = viewModel.canFastLogin(getBaseApp(loginActivity.application))
                        if (canOneTapSignIn) {
                            openRecordFragment(1)
                        } else {
                            // 降级
                            if (AppConfigs.getInstance().isLegacyMode) {
                                // Legacy mode skips native sign-in: it shows loading for type 1,
                                // sets loginType, and requests login with the default value as id.
                                ErrorDialogHelper.showLoading(getBaseApp(loginActivity.application), 1, loadingDialog)
                                // 标记登录类型并通知三方登录成功
                                loginType = 1
                                viewModel.requestLogin(
                                        1,
                                        AppInitializer.getLocalizedString(30739),
                                        AppDefaults.defaultValue, null
                                )
                            } else {
                                // 原生
                                googleLogin.signIn()
                            }
                        }
                    } else {
                        ToastUtil.showToast(requireActivity(),
                                AppInitializer.getLocalizedString(60151))
                    }
                }
                // Facebook一键
                clFacebook -> {
                    viewModel.onFacebookLoginClick(loginActivity)
                    // 安卓底层是否开启一键登录
                    if (AppConfigs.getInstance().isFacebookAllowed) {
                        // Facebook mirrors the Google path with type 0, but gates on
                        // isFacebookAllowed and passes the default name in the last argument
                        // instead of an id.
                        val canOneTapSignIn = viewModel.canFastLogin(getBaseApp(loginActivity.application))
                        if (canOneTapSignIn) {
                            openRecordFragment(0)
                        } else {
                            if (AppConfigs.getInstance().isLegacyMode) {
                                // 降级
                                ErrorDialogHelper.showLoading(getBaseApp(loginActivity.application), 0, loadingDialog)
                                // 标记登录类型并通知三方登录成功
                                loginType = 0
                                // Here the id argument is null and AppDefaults.defaultName fills
                                // the final slot.
                                viewModel.requestLogin(
                                        0,
                                        AppInitializer.getLocalizedString(30738),
                                        null, AppDefaults.defaultName
                                )
                            } else {
                                // 原生
                                facebookLogin.signIn()
                            }
                        }
                    } else {
                        ToastUtil.showToast(requireContext(),
                                AppInitializer.getLocalizedString(60150))
                    }
                }
                // ID登录
                tvId -> {
                    viewModel.onIdLoginClick(loginActivity)
                    // 安卓底层是否开启通用登录
                    if (AppConfigs.getInstance().isTypeZeroAllowed) {
                        // ID login moves to a separate activity; this fragment gets no result from
                        // it here.
                        startActivity(Intent(loginActivity, LoginIdActivity::class.java))
                    } else {
                        ToastUtil.showToast(requireActivity(),
                            AppInitializer.getLocalizedString(60149))
                    }
                }
            }

        } else {
            // Shown for any of the three views while the check is off.
            ToastUtil.showToast(requireContext(), AppInitializer.getLocalizedString(60108))
        }
    }
}
