/*
 * Drives the sign-up screen: a list of login methods whose clicks start Google, Facebook or
 * visitor login, and LiveData observers that pass each result on to the next step. Visitor login
 * runs as a chain: the login result, then the config load, then either app-config init or the
 * order commit. The commit result closes every stacked activity and opens the router. Google login
 * instead queries an id binding and either shows a prompt or moves to the user-info screen. The
 * three dialogs are built in setupViews and reused by the observers and by onConfirm, which
 * matches their request codes.
 */
package com.galsanex.services_login.newv.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountManager
import app.ui.list.IconListAdapter
import app.ui.list.OnItemClickListener
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.galsanex.services_login.R
import com.galsanex.services_login.newv.base.BaseLoginFragment
import com.galsanex.services_login.ui.UserInfoActivity
import app.config3.AppConfigs
import app.dialog.CustomAlertDialog
import app.error2.ErrorDialogHelper
import app.image.ToastUtil
import app.storage2.AppInitializer
import module.ModuleManager
import app.nav.ModuleRouter
import app.activity.ActivityStack
import app.login.viewmodel.SignupViewModel
import app.launch.WalletState

/**
 * 登录注册入口
 *
 * 展示登录方式列表，并根据 ViewModel 返回的结果处理后续流程。
 */
class SignupFragment : BaseLoginFragment(), OnItemClickListener, CustomAlertDialog.ConfirmListener {

    /**
     * Created on first access through a ViewModelProvider scoped to this fragment.
     */
    private val viewModel: SignupViewModel by lazy {
        ViewModelProvider(this).get(SignupViewModel::class.java)
    }

    // UI 组件
    private lateinit var recyclerView: RecyclerView
    /**
     * Filled from viewModel.getMenuItems(), and onItemClick indexes that same list by adapter
     * position, so the two must stay in the same order.
     */
    private lateinit var adapter: IconListAdapter

    // 对话框
    private lateinit var signupDialog: CustomAlertDialog
    /**
     * The request codes passed in setupViews (3507, 3504, 3510) are the keys onConfirm switches
     * on. All three are lateinit and must be set before any observer or click can show them.
     */
    private lateinit var visitorLoginDialog: CustomAlertDialog
    private lateinit var signupErrorDialog: CustomAlertDialog

    private fun setupViews(root: View) {
        recyclerView = root.findViewById(R.id.recyclerview)
        recyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))
        
        adapter = IconListAdapter()
        adapter.setItems(viewModel.getMenuItems())
        adapter.setOnItemClickListener(this)
        recyclerView.setAdapter(adapter)
        
        // 初始化对话框
        signupDialog = CustomAlertDialog(loginActivity, 3507)
        // Only the visitor dialog is fully configured here. The other two get their title, text
        // and listener when an observer shows them.
        visitorLoginDialog = CustomAlertDialog(loginActivity, 3504)
        visitorLoginDialog.setShowCancel(true)
            .setDismissOnConfirm(true)
            .setTipTitle(AppInitializer.getLocalizedString(60144))
            .setTip(AppInitializer.getLocalizedString(60145))
            .setConfirmListener(this)
        
        signupErrorDialog = CustomAlertDialog(loginActivity, 3510)
    }

    /**
     * 观察 ViewModel 状态
     */
    private fun observeViewModel() {
        // This is the result of the binding query started in onSignedIn. True shows the prompt
        // whose confirm switches to tab 0. False opens the user-info screen and closes the login
        // activity.
        viewModel.getQueryIdBindResult().observe(this, Observer { bound ->
            if (bound!!) {
                loadingDialog.dismiss()
                signupDialog.setTipTitle(AppInitializer.getLocalizedString(60165))
                    .setTip(AppInitializer.getLocalizedString(60166))
                    .setConfirmText(AppInitializer.getLocalizedString(60090))
                    .setDismissOnConfirm(true)
                    .setShowCancel(true)
                    .setConfirmListener(this)
                    .show()
            } else {
                loadingDialog.dismiss()
                loginActivity.startActivity(Intent(loginActivity, UserInfoActivity::class.java))
                loginActivity.finish()
            }
        })

        // This is the first step of the visitor chain, started from onConfirm(3504). On success
        // the loading dialog stays up while the config is fetched.
        viewModel.getVisitorLoginResult().observe(this, Observer { success ->
            if (success!!) {
                viewModel.doGetConfigAfterLogin()
            } else {
                loadingDialog.dismiss()
                loginTracker.trackLoginFailed(loginActivity)
                val err = UserAccountManager.getInstance().getFailure()
                // The recorded account failure's type picks the toast, with 134 used when no
                // failure is recorded.
                ErrorDialogHelper.showErrorToast(loginActivity, err?.httpOrServerType ?: 134)
            }
        })

        // If config data is already loaded, the order commit starts at once. Otherwise
        // initAppConfig runs and getAppConfigResult continues the chain.
        viewModel.getConfigLoaded().observe(this, Observer { configSuccess ->
            if (configSuccess!!) {
                if (AppConfigs.getInstance().isDataLoaded) {
                    viewModel.commitRefAndGpOrder(getBaseApp(loginActivity.application))
                    // Clearing the wallet module's waiting flag happens alongside the commit,
                    // before its result arrives.
                    ModuleManager.getInstance().getModule(WalletState::class.java).isWaiting = false
                    loginTracker.trackLoginSucceeded(loginActivity)
                } else {
                    viewModel.initAppConfig(loginActivity.configParams)
                }
            } else {
                loadingDialog.dismiss()
                loginTracker.trackLoginFailed(loginActivity)
                val err = UserAccountManager.getInstance().getFailure()
                ErrorDialogHelper.showErrorToast(loginActivity, err?.httpOrServerType ?: 134)
            }
        })

        // Success repeats the steps of the loaded branch above. Failure shows the 3510 error
        // dialog, whose confirm only dismisses it.
        viewModel.getAppConfigResult().observe(this, Observer { success ->
            if (success!!) {
                viewModel.commitRefAndGpOrder(getBaseApp(loginActivity.application))
                ModuleManager.getInstance().getModule(WalletState::class.java).isWaiting = false
                loginTracker.trackLoginSucceeded(loginActivity)
            } else {
                loadingDialog.dismiss()
                signupErrorDialog.setTipTitle(AppInitializer.getLocalizedString(60092))
                    .setTip(AppInitializer.getLocalizedString(60157))
                    .setDismissOnConfirm(true)
                    .setShowCancel(true)
                    .setConfirmText(AppInitializer.getLocalizedString(60156))
                    .setConfirmListener(this)
                    .show()
            }
        })

        // The emitted value is not read. Any commit result ends the login: it finishes every
        // activity in ActivityStack, opens the router with an empty target and no bundle, then
        // finishes the login activity.
        viewModel.getCommitOrderResult().observe(this, Observer { result ->
            loadingDialog.dismiss()
            if (!ActivityStack.getActivities().isEmpty()) {
                for (act in ActivityStack.getActivities()) {
                    act.finish()
                }
            }
            ModuleManager.getInstance().getModule(ModuleRouter::class.java).openWithBundle(loginActivity, "", null)
            loginActivity.finish()
        })

        // Bind status ends the flow in the same way as the commit result, also without reading the
        // value.
        viewModel.getBindStatus().observe(this, Observer { status ->
            loadingDialog.dismiss()
            if (!ActivityStack.getActivities().isEmpty()) {
                for (act in ActivityStack.getActivities()) {
                    act.finish()
                }
            }
            ModuleManager.getInstance().getModule(ModuleRouter::class.java).openWithBundle(loginActivity, "", null)
            loginActivity.finish()
        })
    }
    // ═══════════════════════════════════════════
    // 登录回调（由父类 BaseLoginFragment 中对应方法调用）
    // ═══════════════════════════════════════════

    /**
     * Google 第三方登录成功回调
     */
    override fun onSignedIn(account: GoogleSignInAccount) {
        // The base handler runs first, then tracking, then the binding query. The answer to that
        // query arrives through getQueryIdBindResult.
        super.onSignedIn(account)
        loginTracker.trackGoogleSignedIn(loginActivity)
        // Passes 1, a localized string and the Google account id, with the fourth argument left
        // null.
        viewModel.queryIdBinding(1, AppInitializer.getLocalizedString(30739), account.getId(), null)
    }

    /**
     * 登录失败回调
     */
    override fun onError(source: String) {
        // Adds only failure tracking on top of the base handling.
        super.onError(source)
        loginTracker.trackLoginError(loginActivity)
    }

    // ═══════════════════════════════════════════
    // ConfirmListener 点击回调
    // ═══════════════════════════════════════════

    override fun onConfirm(requestCode: Int) {
        // Request codes not listed here are ignored.
        when (requestCode) {
            3507 -> {
                // The ?. call skips selection when getTabAt(0) returns null. The dialog is
                // dismissed either way.
                loginActivity.getTabLayout().getTabAt(0)?.select()
                signupDialog.dismiss()
            }
            3510 -> {
                signupErrorDialog.dismiss()
            }
            3504 -> {
                // 游客登录
                visitorLoginDialog.dismiss()
                // The loading dialog shown here stays until an observer in the visitor chain
                // dismisses it.
                viewModel.visitorLogin()
                loadingDialog.show()
            }
        }
    }

    // ═══════════════════════════════════════════
    // View 创建
    // ═══════════════════════════════════════════

    /**
     * 创建内容视图
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.createContentView(inflater, container, savedInstanceState)
        val view = inflateContentView(inflater, container, savedInstanceState)
        // setupViews must run before observeViewModel, because the observers use the lateinit
        // dialogs it creates.
        setupViews(view)
        observeViewModel()
        return view
    }

    // ═══════════════════════════════════════════
    // OnItemClickListener
    // ═══════════════════════════════════════════

    override fun onItemClick(view: View, position: Int) {
        // Every option requires accepted terms. Without them only the toast at the end is shown.
        if (loginActivity.isTermsAccepted()) {
            // Position is used directly as an index into the menu list.
            val signupType = viewModel.getMenuItems()[position].signupType

            when (signupType) {
                0 -> {
                    // Google 登录
                    loginTracker.trackGoogleClick(loginActivity)
                    // Types 0 and 1 follow one pattern. If the method is allowed, alternate login
                    // hands control to showLoadingForViewModel; otherwise the SDK sign-in starts,
                    // and its success comes back through onSignedIn.
                    if (AppConfigs.getInstance().isTypeOneAllowed) {
                        if (AppConfigs.getInstance().isAlternateLogin()) {
                            ErrorDialogHelper.showLoadingForViewModel(
                                getBaseApp(loginActivity.application),
                                loadingDialog, viewModel
                            )
                        } else {
                            googleLogin.signIn()
                        }
                        // Returning here skips the toast that reports the method as not allowed.
                        return
                    }
                    ToastUtil.showToast(
                        requireContext(),
                        AppInitializer.getLocalizedString(60151)
                    )
                }
                1 -> {
                    // Facebook 登录
                    loginTracker.trackFacebookClick(loginActivity)
                    // The Facebook check is separate from the Google one, so either method can be
                    // disabled on its own.
                    if (AppConfigs.getInstance().isFacebookLoginAllowed()) {
                        if (AppConfigs.getInstance().isAlternateLogin()) {
                            ErrorDialogHelper.showLoadingForViewModel(
                                getBaseApp(loginActivity.application),
                                loadingDialog, viewModel
                            )
                        } else {
                            facebookLogin.signIn()
                        }
                        return
                    }
                    ToastUtil.showToast(
                        requireContext(),
                        AppInitializer.getLocalizedString(60150)
                    )
                }
                2 -> {
                    // 游客登录
                    loginTracker.trackVisitorClick(loginActivity)
                    // The dialog is skipped only when a visitor is already logged in and the entry
                    // code is 600000 or 20000. For example, a logged-in visitor with code 20000
                    // returns RESULT_OK directly, while the same visitor with code 5 sees the
                    // dialog.
                    if (!loginTracker.isVisitorLoggedIn() || (loginActivity.getEntryCode() != 600000 && loginActivity.getEntryCode() != 20000)) {
                        visitorLoginDialog.show()
                        return
                    }
                    // Reports success to the caller without starting a new login.
                    loginActivity.setResult(Activity.RESULT_OK)
                    loginActivity.finish()
                }
            }
        } else {
            // Shown for any option clicked before the terms are accepted.
            ToastUtil.showToast(
                requireContext(),
                AppInitializer.getLocalizedString(60108)
            )
        }
    }

    /**
     * The view passed to setupViews must contain R.id.recyclerview.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_as_login_hmptv
    }
}
