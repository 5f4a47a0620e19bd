/*
 * Shows one past third-party login account, lets the user pick another from a list, and runs the
 * sign-in chain through the view model once login is tapped. createContentView wires the views,
 * click handlers and LiveData observers, while updateAccountInfo derives accountType from whether
 * the entry carries deviceInfo. A login tap stores the chosen info in LoginInfoHolder and the
 * report payload, then asks for binding status. Each observer handles one step and starts the
 * next: binding status, historical login, app config or order commit, config after login, and
 * finally the activity finishes. Closing, confirming the tip dialog and reading isBlocking all
 * tear the fragment down with the same steps in the same order.
 */
package com.galsanex.services_login.newv.login

import account.AccountManager
import account.LoginInfoHolder
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ActivityCallbacks
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.galsanex.services_login.newv.base.BaseLoginFragment
import app.di.AppComponent
import app.config3.AppConfigs
import app.config3.AppDefaults
import app.dialog.CustomAlertDialog
import app.error2.ErrorDialogHelper
import fragment.check.BlockingFragment
import app.image.EmailMasker
import app.image.FragmentTransactions
import app.image.ToastUtil
import app.storage2.AppInitializer
import app.launch.WalletState
import app.ui.list.OnItemClickListener
import app.ui.list.ThirdLoginAdapter
import account.bean.ThirdLoginInfo
import module.ModuleManager
import app.nav.ModuleRouter
import res.DrawableRes
import res.LayoutIds
import res.ResourceIds
import app.activity.ActivityStack
import app.account.UserAccountManager
import app.login.viewmodel.Login2ViewModel

class LoginRecordFragment : BaseLoginFragment(), View.OnClickListener, OnItemClickListener,
    BlockingFragment {
    private lateinit var ivClose: ImageView
    private lateinit var clSelectionLayout: ConstraintLayout
    private lateinit var clLoginBottom: ConstraintLayout
    private lateinit var ivArrow: ImageView
    private lateinit var ivIconAccountType: ImageView
    private lateinit var tvContinueAs: TextView
    private lateinit var tvAccountEmail: TextView
    private lateinit var tvUserId: TextView
    private lateinit var tvLoginRecordTip: TextView
    private lateinit var tvLogin: TextView
    private lateinit var tvChangeOtherAccount: TextView
    private lateinit var rvAccountList: RecyclerView
    /**
     * Entry shown in the summary and used on a login tap; bindViews seeds it with the first
     * history entry and onItemClick replaces it.
     */
    private var selectedAccount: ThirdLoginInfo? = null
    // 1: Google 账号, 0: Facebook 账号
    private var accountType = -1
    /**
     * Set from outside through setLoginType and copied into accountType when "change other
     * account" is tapped, so it picks which flow that button starts; the default -1 starts none.
     */
    private var loginType = -1
    private lateinit var rvAdapter: ThirdLoginAdapter
    /**
     * Built with id 3509, which onConfirm matches to handle this dialog's confirm button.
     */
    private lateinit var loginTipDialog: CustomAlertDialog


    /**
     * Must run after inflation and before bindClickListeners and observeViewModel, since those
     * read the lateinit views. The history list must hold at least one entry, because element 0 is
     * read directly.
     */
    private fun bindViews(rootView: View) {
        ivClose = rootView.findViewById(ResourceIds.ivClose)
        ivArrow = rootView.findViewById(ResourceIds.ivArrow)
        ivIconAccountType = rootView.findViewById(ResourceIds.ivIconAccountType)
        tvContinueAs = rootView.findViewById(ResourceIds.tvContinueAs)
        tvAccountEmail = rootView.findViewById(ResourceIds.tvAccountEmail)
        tvUserId = rootView.findViewById(ResourceIds.tvUserId)
        tvLoginRecordTip = rootView.findViewById(ResourceIds.tvLoginRecordTip)
        tvLogin = rootView.findViewById(ResourceIds.tvLogin)
        tvChangeOtherAccount = rootView.findViewById(ResourceIds.tvChangeOtherAccount)
        clLoginBottom = rootView.findViewById(ResourceIds.clLoginBottom)
        clSelectionLayout = rootView.findViewById(ResourceIds.clSelectionLayout)
        rvAccountList = rootView.findViewById(ResourceIds.rvAccountList)

        //设置文案
        val appInitializer = AppInitializer
        tvContinueAs.text = appInitializer.getLocalizedString(60159)
        tvLoginRecordTip.text = appInitializer.getLocalizedString(60160)
        tvChangeOtherAccount.text = appInitializer.getLocalizedString(60161)
        tvLogin.text = appInitializer.getLocalizedString(60090)

        //获取历史登录账号
        val thirdLoginInfoList =
            viewModel.getThirdLoginInfoList(getBaseApp(loginActivity.application))
        selectedAccount = thirdLoginInfoList[0]
        updateAccountInfo(selectedAccount)
        //设置历史登录账号列表
        rvAccountList.layoutManager = LinearLayoutManager(loginActivity)
        rvAdapter = ThirdLoginAdapter().apply {
            // The adapter gets its own call to getThirdLoginInfoList, and onItemClick indexes yet
            // another call by position, so positions match only while the list keeps the same
            // order between calls.
            setItems(viewModel.getThirdLoginInfoList(getBaseApp(loginActivity.application)))
            setOnItemClickListener(this@LoginRecordFragment)
        }
        rvAccountList.adapter = rvAdapter

        //regist tip dilog
        loginTipDialog = CustomAlertDialog(loginActivity, 3509)
    }

    /**
     * All four views route to this fragment's onClick, which tells them apart by reference
     * identity.
     */
    private fun bindClickListeners() {
        ivClose.setOnClickListener(this)
        clSelectionLayout.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        tvChangeOtherAccount.setOnClickListener(this)
    }

    private fun observeViewModel() {
        // Observers are tied to this fragment's lifecycle. Each success branch starts the next
        // request, and each failure branch dismisses loadingDialog so the spinner shown in onClick
        // does not stay up.
        viewModel.getBindingStatusData().observe(this) { result ->
            if (result) {
                // A bound account goes on to the historical login, whose result arrives in
                // getHistoricalLoginData.
                viewModel.selectHistoricalAccountLogin()
            } else {
                // Unbound: the tip dialog gets this fragment as confirm listener, so its confirm
                // button lands in onConfirm with id 3509.
                loadingDialog.dismiss()
                val appInitializer = AppInitializer
                loginTipDialog.setTipTitle(appInitializer.getLocalizedString(60162))
                    .setTip(appInitializer.getLocalizedString(60164))
                    .setConfirmText(appInitializer.getLocalizedString(60091))
                    .setDismissOnConfirm(true)
                    .setShowCancel(true).setConfirmListener(this).show()
            }
        }
        viewModel.getHistoricalLoginData().observe(this) { result ->
            if (result) {
                // accountType is whatever the last updateAccountInfo call or click set. The info
                // saved here is what onClick put in LoginInfoHolder, and it is cleared from the
                // holder once saved and reported.
                if (accountType == 1) {
                    AccountManager.getInstance().saveLoginInfo(
                        getBaseApp(loginActivity.application),
                        1,
                        UserAccountManager.getInstance().userId ?: "",
                        LoginInfoHolder.getInstance().getGoogleLoginInfo(),
                        null
                    )
                    ErrorDialogHelper.handleThirdLogin(
                        getBaseApp(loginActivity.application),
                        1,
                        LoginInfoHolder.getInstance().getGoogleLoginInfo()?.model!!
                    )
                    LoginInfoHolder.getInstance().setGoogleLoginInfo(null)
                } else if (accountType == 0) {
                    AccountManager.getInstance().saveLoginInfo(
                        getBaseApp(loginActivity.application),
                        0,
                        UserAccountManager.getInstance().userId ?: "",
                        null,
                        LoginInfoHolder.getInstance().getFacebookLoginInfo()
                    )
                    ErrorDialogHelper.handleThirdLogin(
                        getBaseApp(loginActivity.application),
                        0,
                        LoginInfoHolder.getInstance().getFacebookLoginInfo()?.name!!
                    )
                    LoginInfoHolder.getInstance().setFacebookLoginInfo(null)
                }

                // With config already loaded, the order commit runs at once. Otherwise
                // initAppConfig runs first, and its observer performs the same commit and
                // WalletState update.
                if (AppConfigs.getInstance().isDataLoaded) {
                    viewModel.commitRefAndGpOrder(getBaseApp(loginActivity.application))
                    ModuleManager.getInstance().getModule(WalletState::class.java).isWaiting = false
                } else {
                    viewModel.initAppConfig(loginActivity.launchData)
                }
            } else {
                loadingDialog.dismiss()
                // Uses the recorded failure's type when there is one and a fixed code otherwise.
                val userFailed = UserAccountManager.getInstance().failure
                ErrorDialogHelper.showErrorToast(
                    loginActivity,
                    userFailed?.httpOrServerType ?: 134
                )
            }
        }
        viewModel.getAppConfigData().observe(this) { result ->
            if (result) {
                viewModel.commitRefAndGpOrder(getBaseApp(loginActivity.application))
                ModuleManager.getInstance().getModule(WalletState::class.java).isWaiting = false
            } else {
                loadingDialog.dismiss()
            }
        }
        viewModel.getOrderCommitData().observe(this) { result ->
            if (result) {
                // A committed order leads to the config-after-login request, whose result is the
                // final step below.
                viewModel.doGetConfigAfterLogin()
            } else {
                loadingDialog.dismiss()
                ToastUtil.showToast(
                    loginActivity,
                    AppInitializer.getLocalizedString(60107)
                )
            }
        }
        // The result value is not inspected; this path always continues to the config-after-login
        // request.
        viewModel.getThirdLoginData().observe(this) { result ->
            viewModel.doGetConfigAfterLogin()
        }
        // Final step. If loginHelper reports login complete, only RESULT_OK is set. Otherwise
        // every activity in ActivityStack is finished, then either the exit dialog shows (not
        // logged in and biometrics enabled) or ModuleRouter opens with an empty path.
        // loginActivity finishes in both cases.
        viewModel.getConfigAfterLoginData().observe(this) { result ->
            loadingDialog.dismiss()
            if (loginHelper.isLoginComplete) {
                loginActivity.setResult(Activity.RESULT_OK)
            } else {
                if (!ActivityStack.getActivities().isEmpty()) {
                    for (activity in ActivityStack.getActivities()) {
                        activity.finish()
                    }
                }
                if (!viewModel.isLoggedIn && viewModel.isBiometricEnabled()) {
                    viewModel.onExitSdk(loginActivity)
                    ModuleManager.getInstance().getModule(ActivityCallbacks::class.java)
                        .showExitDialog(loginActivity, false)
                } else {
                    ModuleManager.getInstance().getModule(ModuleRouter::class.java)
                        .openWithBundle(loginActivity, "", null)
                }
            }
            loginActivity.finish()
        }
    }

    private fun updateAccountInfo(account: ThirdLoginInfo?) {
        // The order of id and label depends on isRtl: userId "123" and label L give "123:L"
        // when it is on and "L:123" when it is off. A null account or userId shows the text
        // "null".
        if (viewModel.isRtl) {
            tvUserId.text = StringBuilder().append(account?.userId)
                .append(':')
                .append(AppInitializer.getLocalizedString(30762))
        } else {
            tvUserId.text = StringBuilder()
                .append(AppInitializer.getLocalizedString(30762))
                .append(':')
                .append(account?.userId)
        }
        val iconRes: Int
        // No deviceInfo means type 0 with the email taken from appInfo.version, falling back to
        // packageName; otherwise type 1 with deviceInfo.osVersion, falling back to manufacturer.
        // Example: deviceInfo null, version null, packageName "p" gives type 0 and masks "p". A
        // null account also lands in type 0 and masks an empty string.
        if (account?.deviceInfo == null) {
            accountType = 0
            val email: String =
                account?.appInfo?.version ?: account?.appInfo?.packageName ?: ""
            tvAccountEmail.text = EmailMasker.maskEmail(email)
            iconRes = DrawableRes.iconFacebook
        } else {
            accountType = 1
            val email: String =
                account.deviceInfo?.osVersion ?: account.deviceInfo?.manufacturer ?: ""
            tvAccountEmail.text = EmailMasker.maskEmail(email)
            iconRes = DrawableRes.iconGoogle
        }
        ivIconAccountType.setImageResource(iconRes)
    }

    /**
     * Must be called before the user taps "change other account" for that button to do anything.
     */
    fun setLoginType(type: Int) {
        loginType = type
    }

    override fun layoutResId(): Int {
        return LayoutIds.loginRecord
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The base setup runs first, then inflation, then loginFlow is attached before bindViews,
        // which reads the view model and loginActivity.
        super.createContentView(inflater, container, savedInstanceState)
        val view = inflateRootView(inflater, container, savedInstanceState)
        loginFlow.attach(loginActivity)
        bindViews(view)
        bindClickListeners()
        observeViewModel()
        return view
    }

    override fun onClick(v: View?) {
        // Teardown: remove the fragment, hide the mask, stop intercepting touches and detach
        // loginFlow, matching onConfirm and isBlocking.
        if (v === ivClose) {
            with(FragmentTransactions) { loginActivity.removeFragment(this@LoginRecordFragment) }
            loginActivity.maskView.visibility = View.GONE
            loginActivity.touchInterceptor.setIsIntercept(false)
            loginFlow.detach(loginActivity)
        } else if (v === clSelectionLayout) {
            // The list and the bottom area swap visibility, and the arrow follows the list.
            // Example: list GONE and bottom VISIBLE become list VISIBLE, bottom GONE, arrow up.
            rvAccountList.visibility =
                if (rvAccountList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            clLoginBottom.visibility =
                if (clLoginBottom.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            ivArrow.setImageResource(if (rvAccountList.visibility == View.VISIBLE) DrawableRes.arrowUp else DrawableRes.arrowDown)
        } else if (v === tvLogin) {
            // accountType is recomputed from selectedAccount by the same deviceInfo rule as
            // updateAccountInfo. An entry with neither deviceInfo nor appInfo gets a toast and
            // returns before any loading is shown.
            if (selectedAccount?.deviceInfo == null) {
                if (selectedAccount?.appInfo == null) {
                    ToastUtil.showToast(loginActivity, AppInitializer.getLocalizedString(60140)
                    )
                    return
                }
                if (selectedAccount?.deviceInfo != null) {
                    ToastUtil.showToast(loginActivity, AppInitializer.getLocalizedString(60140)
                    )
                    return
                }
                accountType = 0
            } else {
                accountType = 1
            }
            if (accountType == 1) {
                // Type 1 puts only deviceInfo in the report payload and holder and passes its
                // model as the id argument. Type 0 below does the same with appInfo and passes its
                // name as the last argument.
                AppComponent.getInstance().getReportPayload().deviceInfo =
                    selectedAccount?.deviceInfo
                AppComponent.getInstance().getReportPayload().appInfo =
                    null
                AppComponent.getInstance().getReportPayload().partnerInfo = null
                LoginInfoHolder.getInstance().setGoogleLoginInfo(selectedAccount?.deviceInfo)
                viewModel.queryIdBindingStatus(
                    accountType,
                    AppInitializer.getLocalizedString(30739),
                    selectedAccount?.deviceInfo?.model,
                    null
                )
            } else if (accountType == 0) {
                AppComponent.getInstance().getReportPayload().deviceInfo =
                    null
                AppComponent.getInstance().getReportPayload().appInfo =
                    selectedAccount?.appInfo
                AppComponent.getInstance().getReportPayload().partnerInfo = null
                LoginInfoHolder.getInstance().setFacebookLoginInfo(selectedAccount?.appInfo)
                viewModel.queryIdBindingStatus(
                    accountType,
                    AppInitializer.getLocalizedString(30738),
                    null,
                    selectedAccount?.appInfo?.name
                )
            }
            // Shown after the query starts; an observer in observeViewModel dismisses it when the
            // chain fails or ends.
            loadingDialog.show()
        } else if (v === tvChangeOtherAccount) {
            // accountType is overwritten with loginType, so the historical-login observer later
            // saves under this type. Legacy mode queries binding directly with AppDefaults values.
            // Otherwise a provider sign-in starts, and for type 1 its result returns through
            // onSignedIn.
            accountType = loginType
            if (accountType == 1) {
                if (AppConfigs.getInstance().isLegacyMode) {
                    ErrorDialogHelper.showLoading(
                        getBaseApp(loginActivity.application),
                        1,
                        loadingDialog
                    )
                    viewModel.queryIdBindingStatus(
                        1,
                        AppInitializer.getLocalizedString(30739),
                        AppDefaults.defaultValue,
                        null
                    )
                } else {
                    googleLogin.signIn()
                }
            } else if (accountType == 0) {
                if (AppConfigs.getInstance().isLegacyMode) {
                    ErrorDialogHelper.showLoading(
                        getBaseApp(loginActivity.application),
                        0,
                        loadingDialog
                    )
                    viewModel.queryIdBindingStatus(
                        0,
                        AppInitializer.getLocalizedString(30738),
                        null,
                        AppDefaults.defaultName
                    )
                } else {
                    facebookLogin.signIn()
                }
            }
        }
    }

    /**
     * Closes the list, restores the bottom area and takes the entry at position from a fresh list
     * call, then refreshes the summary and accountType.
     */
    override fun onItemClick(view: View, position: Int) {
        rvAccountList.visibility = View.GONE
        clLoginBottom.visibility = View.VISIBLE
        ivArrow.setImageResource(DrawableRes.arrowDown)
        selectedAccount =
            viewModel.getThirdLoginInfoList(getBaseApp(loginActivity.application))[position]
        updateAccountInfo(selectedAccount)
    }

    /**
     * Only the tip dialog's id is handled. After the usual teardown it selects the tab at index 1
     * when that tab exists.
     */
    override fun onConfirm(id: Int) {
        if (id == 3509) {
            loginTipDialog.dismiss()
            with(FragmentTransactions) { loginActivity.removeFragment(this@LoginRecordFragment) }
            loginActivity.maskView.visibility = View.GONE
            loginActivity.touchInterceptor.setIsIntercept(false)
            loginFlow.detach(loginActivity)
            if (loginActivity.tabLayout.getTabAt(1) != null) {
                loginActivity.tabLayout.getTabAt(1)!!.select()
            }
        }
    }

    /**
     * Starts the same binding query as a type 1 login tap, using the signed-in account's id, with
     * loading shown through loginHelper rather than loadingDialog.
     */
    override fun onSignedIn(account: GoogleSignInAccount) {
        super.onSignedIn(account)
        loginHelper.showLoading(loginActivity)
        viewModel.queryIdBindingStatus(
            1,
            AppInitializer.getLocalizedString(30739),
            account.id,
            null
        )
    }

    /**
     * Hides the loading that onSignedIn or a sign-in start showed through loginHelper.
     */
    override fun onError(message: String) {
        super.onError(message)
        loginHelper.hideLoading(loginActivity)
    }

    /**
     * Reading this property has side effects: each read runs the full teardown and then reports
     * false.
     */
    override val isBlocking: Boolean get() {
        with(FragmentTransactions) { loginActivity.removeFragment(this@LoginRecordFragment) }
        loginActivity.maskView.visibility = View.GONE
        loginActivity.touchInterceptor.setIsIntercept(false)
        loginFlow.detach(loginActivity)
        return false
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this); created on first use, which is in
     * bindViews.
     */
    private val viewModel: Login2ViewModel by lazy {
        ViewModelProvider(this)[Login2ViewModel::class.java]
    }

}
