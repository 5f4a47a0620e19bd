/*
 * Lets a user link a Google or Facebook identity to the current account, and can offer an account
 * merge through a dialog. A link button either builds the identity through LoginController in
 * legacy mode or runs the Google or Facebook sign-in helper. The identity is kept in
 * googleUserInfo or facebookUserInfo, with pendingAction set to 0 for Facebook or 1 for Google,
 * and its id is handed to LinkedViewModel. The activity then reacts to the view model's streams
 * for bind status, user-info result, normal login, bind result and merge result, updating the link
 * views, saving login info and choosing where to navigate. When canClose is false, the close
 * button and back key are blocked and show a throttled toast instead.
 */
package com.galsanex.module_me.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.account.UserAccountManager
import app.activity.OrientationLockedActivity
import app.config3.AppConfigs
import app.dialog.LoadingDialog
import app.image.ClipboardHelper
import app.image.ToastUtil
import app.login.LoginController
import app.login.LoginStateHandler
import app.api.ReportPayload.AppInfo
import app.api.ReportPayload.DeviceInfo
import app.nav.ModuleRouter
import app.storage2.AppInitializer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.galsanex.module_me.R
import facebook.FacebookLogin
import me.viewmodel.LinkedViewModel
import module.ModuleManager
import signin.GoogleSignInHelper
import app.activity.ActivityStack
import ui.dialog.MessageDialog

class LinkedActivity : OrientationLockedActivity(),
    View.OnClickListener,
    FacebookLogin.Listener,
    GoogleSignInHelper.SignInListener,
    MessageDialog.DialogButtonListener{
    lateinit var googleLogin: GoogleSignInHelper
    lateinit var tvGoogleLink: TextView
    lateinit var tvFacebookLink: TextView
    lateinit var tvTitle: TextView
    lateinit var tvTip: TextView
    lateinit var tvUid: TextView
    var resultDialog: MessageDialog? = null
    /**
     * Whether the close button and back key may leave the page; it stays true for a logged-in user
     * and otherwise comes from a launch-intent flag that defaults to false.
     */
    var canClose = true
    /**
     * Time of the last "cannot close" toast, shared by the close button and the back key so that
     * repeated presses within 1000 ms show a single toast.
     */
    private var lastToastTime: Long = 0
    lateinit var tvGoogle: TextView
    lateinit var tvFacebook: TextView
    lateinit var ivGoogleIcon: ImageView
    lateinit var ivFacebookIcon: ImageView
    lateinit var tvAccountId: TextView
    lateinit var loadingDialog: LoadingDialog
    /**
     * Identity waiting to be bound and saved; each link path sets one of this pair and nulls the
     * other, and submitLinkRequest clears it after saving.
     */
    private var googleUserInfo: DeviceInfo? = null
    private var facebookUserInfo: AppInfo? = null
    lateinit var facebookLogin: FacebookLogin

    /**
     * Which link is in progress: 0 is Facebook and 1 is Google, as read by setLinkedState and
     * submitLinkRequest; the initial 2 matches neither, so both do nothing until a link path sets
     * it.
     */
    private var pendingAction = 2
    /**
     * Scoped to this activity through ViewModelProvider and created on first access in
     * onBaseCreate.
     */
    private val viewModel: LinkedViewModel by lazy {
        ViewModelProvider(this)[LinkedViewModel::class.java]
    }
    /**
     * Last result from userInfoSetView; when it is true, or the user is not logged in, a
     * successful bind ends with a toast instead of continuing into login navigation.
     */
    private var pendingUpdate = true

    companion object {

    }


    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_linked)
        barColor.applyCurrentState(this)
        // Done before the observers are attached, so the bind-status and bind-result observers,
        // which read isLoggedIn, see the state refreshed at creation.
        viewModel.setLoginType(intent)
        viewModel.refreshLoggedIn()
        if (!ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn()){
            canClose = intent.getBooleanExtra(AppInitializer.instance.getLocalizedString(30950),false)
        }
        // The helpers are created before the click listeners and dialog callbacks that use these
        // lateinit fields are registered.
        initGoogleLogin()
        initFacebookLogin()
        initViews()
        setupClickListeners()
        observeViewModel()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }


    override fun isFullScreen2(): Boolean {
        return false
    }


    private fun initGoogleLogin() {
        googleLogin = GoogleSignInHelper(this, this)


    }

    private fun initFacebookLogin() {
        facebookLogin = FacebookLogin(this, this)
    }
    private fun initViews() {
        // 文本均按数字键从本地化表读取
        val lang = AppInitializer.instance

        // Prompt shown by the bind-status observer when the status is 2 and the user is logged in;
        // its buttons call back into onDialogButtonClick, where type 0 starts the merge.
        resultDialog = MessageDialog.create(this, this).apply {
            setPanelSize(4, 6)
            setTitle(lang.getLocalizedString(60517))
            setButtonTexts(lang.getLocalizedString(60074), lang.getLocalizedString(60518))
            setPlainContent(
                lang.getLocalizedString(60519),
                3
            )
            setCancelBehavior(false, false)
            updateIcon(true)

        }

        tvTitle = findViewById(R.id.tvTitle)
        tvAccountId = findViewById(R.id.tvAccountId)
        tvUid = findViewById(R.id.tvUid)
        tvGoogleLink = findViewById(R.id.tvGoogleLink)
        tvFacebookLink = findViewById(R.id.tvFacebookLink)
        ivGoogleIcon = findViewById(R.id.ivGoogleIcon)
        ivFacebookIcon = findViewById(R.id.ivFacebookIcon)
        tvTip = findViewById(R.id.tvTip)

        tvGoogle = findViewById(R.id.tvGoogle)
        tvFacebook = findViewById(R.id.tvFacebook)


        tvTitle.text = lang.getLocalizedString(60447)
        tvTip.text = lang.getLocalizedString(60446)
        tvFacebookLink.text = lang.getLocalizedString(60384)
        tvGoogleLink.text = lang.getLocalizedString(60384)
        tvGoogle.text = lang.getLocalizedString(30940)
        tvFacebook.text = lang.getLocalizedString(30941)
        tvAccountId.text = lang.getLocalizedString(60455)

        loadingDialog = LoadingDialog(this).apply { setMessage(lang.getLocalizedString(60430)) }

        // Runs after the view lookups because it writes tvUid and the link views.
        refreshAccountState()


    }
    private fun setupClickListeners() {
        tvGoogleLink.setOnClickListener(this)
        tvFacebookLink.setOnClickListener(this)
        tvUid.setOnClickListener { ClipboardHelper.copyText(this, tvUid) }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            if (canClose){
                handleBackPressed()
            }else{
                // Example: with a toast at 10000 ms, a press at 10800 ms is ignored because 800 is
                // not over 1000, and a press at 11200 ms shows the toast again.
                if (System.currentTimeMillis() - lastToastTime > 1000) {
                    ToastUtil.showToast(
                        this, AppInitializer.instance.getLocalizedString(
                            60432
                        )
                    )
                    lastToastTime = System.currentTimeMillis()
                }
            }

        }
        // Launches ContainerActivity with an extra whose key and value both come from the
        // localized table.
        findViewById<TextView>(R.id.tvOpenContainer).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                val intent = Intent(context, ContainerActivity::class.java)
                intent.putExtra(AppInitializer.instance.getLocalizedString(30969), AppInitializer.instance.getLocalizedString(30978))
                startActivity(intent)
            }
            text = AppInitializer.instance.getLocalizedString(60444)
            setTextColor(ContextCompat.getColor(this@LinkedActivity, R.color.colorPrimary))
        }
    }

    /**
     * Type 0 shows the loading dialog and starts the merge, whose outcome arrives on
     * mergeResultView; type 3 is ignored; any other type closes the dialog and undoes the
     * third-party sign-in.
     */
    override fun onDialogButtonClick( btnType: Int, extraArgs: Int, dialog: MessageDialog) {

        when(btnType){
            0 -> {
                loadingDialog.run { show() }
                viewModel.doAccountMerge()
            }
            3 -> {
                // 此按钮不做处理
            }
            else -> {
                // Google sign-out is tried first when type one is allowed, otherwise Facebook
                // reauthorization when type two is allowed; with neither allowed, only the dialog
                // closes.
                dialog.dismiss()
                val appConfigs: AppConfigs = AppConfigs.getInstance()
                if (appConfigs.isTypeOneAllowed) {
                    loadingDialog.run { show() }
                    googleLogin.signOut {
                        loadingDialog.run { dismiss() }
                    }
                } else if (appConfigs.isTypeTwoAllowed) {
                    loadingDialog.run { show() }
                    facebookLogin.reauthorize()
                }
            }
        }
    }


    /**
     * Google uses pendingAction 1 and passes its id as the first account id; Facebook uses 0 and
     * passes its name as the second.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvGoogleLink -> { // 绑定 Google
                val appConfigs: AppConfigs = AppConfigs.getInstance()
                if (appConfigs.isTypeOneAllowed) {
                    // In legacy mode LoginController builds the identity in place and it goes to
                    // the view model at once; otherwise the helper's sign-in flow runs and, for
                    // Google, continues in onSignedIn.
                    if (appConfigs.isLegacyMode) {
                        val loginController = ModuleManager.getInstance().getModule(LoginController::class.java)
                        googleUserInfo = loginController.buildGoogleLoginInfo(
                            baseApp,
                            loadingDialog
                        )
                        facebookUserInfo = null
                        pendingAction = 1
                        viewModel.setAccountIds(googleUserInfo!!.model, null)
                    } else {
                        googleLogin.startSignIn()
                    }
                }else{
                    ToastUtil.showToast(this,AppInitializer.instance.getLocalizedString(60151))
                }
            }
            R.id.tvFacebookLink -> {
                val appConfigs: AppConfigs = AppConfigs.getInstance()
                if (appConfigs.isTypeTwoAllowed) {
                    if (appConfigs.isLegacyMode) {
                        val loginController = ModuleManager.getInstance().getModule(LoginController::class.java)
                        val facebookInfo = loginController.buildFacebookLoginInfo(baseApp, loadingDialog)
                        facebookUserInfo = facebookInfo
                        googleUserInfo = null
                        pendingAction = 0
                        viewModel.setAccountIds(null, facebookInfo.name)
                    } else {
                        // Facebook login runs through FacebookLogin, which reports back to this
                        // activity as its listener.
                        facebookLogin.startLogin()
                    }

                }else{
                    ToastUtil.showToast(this,AppInitializer.instance.getLocalizedString(60150))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 20000 is the code handed to onLoginFinished after a bind. RC_SIGN_IN carries the Google
        // sign-in result, which the helper parses and which leads to onSignedIn.
        if (requestCode == 20000) {
            setResult(Activity.RESULT_OK)
            finish()
        }else if (requestCode == GoogleSignInHelper.RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            googleLogin.handleSignInResult(task)
        }
    }
    override fun onSignedIn(account: GoogleSignInAccount) {
        val loginController = ModuleManager.getInstance().getModule(LoginController::class.java)
        // The account id is asserted non-null, and the third-party login with type 1 runs before
        // the identity is recorded.
        loginController.loginWithThirdParty(baseApp, 1, account.id!!)
        val loginInfo = ModuleManager.getInstance().getModule(LoginStateHandler::class.java).getLoginInfo()
        // Account fields are packed into DeviceInfo properties as they stand, for example the id
        // in model and the email in osVersion; model is later passed as the Google account id.
        val deviceInfo = DeviceInfo().apply {
            model = account.id
            manufacturer = account.displayName
            osVersion = account.email
            brand = account.familyName
            screenSize = account.givenName
            screenDensity = account.idToken
            carrier = account.photoUrl.toString()
            timeZone = account.serverAuthCode
        }
        googleUserInfo = deviceInfo
        // Storing it on the shared login info and clearing appInfo leaves the Google identity as
        // the only one recorded there.
        loginInfo.deviceInfo = deviceInfo
        loginInfo.appInfo = null
        facebookUserInfo = null
        loadingDialog.run { show() }

        // Same state as the legacy Google path, so the later observers save and lock the Google
        // link.
        pendingAction = 1
        viewModel.setAccountIds(deviceInfo.model,null)
    }



    // LiveData 订阅
    private fun observeViewModel() {
        // Each stream drives one step of the link flow, and the loading dialog shown for a link or
        // merge is dismissed by the observer that ends that step.
        viewModel.run {
            // 观察按钮状态变化
            bindStatusView.observe(this@LinkedActivity) { status ->
                if (status == 2){
                    // Status 2 with a logged-in user opens the merge prompt; without a login it
                    // only shows a toast.
                    loadingDialog.run { dismiss() }
                    if (isLoggedIn){
                        resultDialog?.show()
                    }else{
                        ToastUtil.showToast(this@LinkedActivity,
                            AppInitializer.instance.getLocalizedString(60436)
                        )
                    }
                }else if (status == 3){
                    // Status 3 asks the view model to check user info; any other status only shows
                    // a toast.
                    viewModel.checkUserInfoAlreadySet()
                }else {
                    ToastUtil.showToast(this@LinkedActivity,
                        AppInitializer.instance.getLocalizedString(60512)
                    )
                }

            }

            // 观察用户信息是否设置成功
            userInfoSetView.observe(this@LinkedActivity) { success ->
                pendingUpdate = success
                // The result is kept in pendingUpdate before binding, so the bind-result observer
                // reads it when deciding between a toast-only ending and login navigation.
                viewModel.bindFBGoogleInfo(googleUserInfo,facebookUserInfo)
            }

            // 处理普通页登录成功
            normalLoginResultView.observe(this@LinkedActivity) { success ->
                loadingDialog.run { dismiss() }
                // Account state is refreshed from UserAccountManager on both success and failure,
                // so the link views match server data before setLinkedState locks the pending one.
                refreshAccountState()
                if (success){
                    setLinkedState(pendingAction)
                    submitLinkRequest(pendingAction)
                    ToastUtil.showToast(
                        this@LinkedActivity,
                        AppInitializer.instance.getLocalizedString(60435)
                    )

                    // Navigation after success: with canClose and no VIP flag, every other
                    // stacked activity is finished and the router opens. With canClose and the
                    // VIP flag, or with canClose false and more than two stacked activities,
                    // this page only finishes. Otherwise the router opens before finishing.
                    if (canClose || ActivityStack.size > 2){
                        // Example: canClose false with three stacked activities enters this branch
                        // but does nothing inside it, so only the finish below runs; with two
                        // stacked activities the else branch opens the router first.
                        if (canClose){
                            if (!UserAccountManager.getInstance().isVipFlag){
                                for (activity in ActivityStack.activities) {
                                    if (activity!=this@LinkedActivity){
                                        activity.finish()
                                    }
                                }
                                ModuleManager.getInstance().getModule(ModuleRouter::class.java).openWithBundle(this@LinkedActivity,null,null)
                            }
                        }
                    }else{
                        ModuleManager.getInstance().getModule(ModuleRouter::class.java).openWithBundle(this@LinkedActivity,null,null)

                    }
                    this@LinkedActivity.finish()
                }else{
                    val serverError = UserAccountManager.getInstance().failure
                    // Without a recorded failure, the error handler receives the fallback value
                    // 134.
                    val errorValue = serverError?.httpOrServerType ?: 134
                    ModuleManager.getInstance().getModule(LoginStateHandler::class.java)
                        .onLoginError(this@LinkedActivity, errorValue)
                }
            }

            // 处理绑定结果
            googleBindResultView.observe(this@LinkedActivity) { success ->
                if (success){
                    // On success the pending identity is saved and its link view locked before the
                    // messages below are chosen.
                    loadingDialog.run { dismiss() }
                    setLinkedState(pendingAction)
                    submitLinkRequest(pendingAction)
                    // A user who is not logged in, or a true pendingUpdate, ends with the success
                    // toast; otherwise a flag is cached and login continues.
                    if (!viewModel.isLoggedIn || pendingUpdate){
                        ToastUtil.showToast(
                            this@LinkedActivity,
                            AppInitializer.instance.getLocalizedString(60435)
                        )
                    }else{
                        ToastUtil.showToast(
                            this@LinkedActivity,
                            AppInitializer.instance.getLocalizedString(60434)
                        )
                        baseApp.cachePrefs.putBoolean(
                            AppInitializer.instance.getLocalizedString(30060),
                            true
                        )
                        // When login type one is not active, the login page opens and this page
                        // finishes; otherwise LoginController finishes the login with code 20000.
                        if (!viewModel.isLoginTypeOne){
                            ModuleManager.getInstance().getModule(LoginController::class.java).showLoginPage(this@LinkedActivity)
                            this@LinkedActivity.finish()
                        }else{
                            val loginController = ModuleManager.getInstance().getModule(LoginController::class.java)
                            loginController.onLoginFinished(this@LinkedActivity, 20000,viewModel.loginType)
                        }
                    }


                }else{
                    loadingDialog.run { dismiss() }
                    // The view model shows the error itself; pendingAction and the pending
                    // identity stay set.
                    viewModel.showLoginError(this@LinkedActivity)
                }
            }

            // 处理合并账号 成功/失败
            mergeResultView.observe(this@LinkedActivity) { success ->
                if (success){
                    // On a merge success the loading dialog stays up; the result of doNormalLogin
                    // reaches normalLoginResultView, which dismisses it.
                    resultDialog?.run {dismiss()  }
                    viewModel.doNormalLogin()
                }else{
                    loadingDialog.run { dismiss() }
                    ToastUtil.showToast(this@LinkedActivity,
                        AppInitializer.instance.getLocalizedString(60516)
                    )
                }
            }
        }
    }
    /**
     * Error text from the sign-in listener is shown as it is.
     */
    override fun onError(errorMessage: String) {
        ToastUtil.showToast(this@LinkedActivity, errorMessage)
    }

    /**
     * Locks one link view after a bind by disabling it, showing the linked text in the disabled
     * color and selecting its icon; values other than 0 and 1 change nothing.
     */
    fun setLinkedState(actionType:Int){
        when(actionType){
            0 -> {// Facebook 已成功绑定
                // ==========================================
            // 1. Facebook 绑定成功后的状态管理 (UI状态锁定)
            // ==========================================
                tvFacebookLink.isEnabled = false
                tvFacebookLink.text = AppInitializer.instance.getLocalizedString(60385)
                tvFacebookLink.setTextColor(ContextCompat.getColor(this@LinkedActivity, R.color.colorTextDisabled))
                ivFacebookIcon.isSelected = true
            }
            1 -> {// Google 已成功绑定
                // ==========================================
            // 2. Google 绑定成功后的状态管理 (UI状态锁定)
            // ==========================================
                tvGoogleLink.isEnabled = false
                tvGoogleLink.text = AppInitializer.instance.getLocalizedString(60385)
                tvGoogleLink.setTextColor(ContextCompat.getColor(this@LinkedActivity, R.color.colorTextDisabled))
                ivGoogleIcon.isSelected = true
            }
        }

    }

    /**
     * Saves the pending identity under the current user id, or under an empty id when none is set,
     * then clears it so a second call for the same action passes null.
     */
    fun submitLinkRequest(actionType:Int){
        when(actionType){
            0 -> { // 0 为 Facebook，1 为 Google
                ModuleManager.getInstance().getModule(LoginStateHandler::class.java).saveLoginInfo(baseApp, actionType, UserAccountManager.getInstance().userId ?: "", null, facebookUserInfo)
                facebookUserInfo = null
            }
            1 -> {
                ModuleManager.getInstance().getModule(LoginStateHandler::class.java).saveLoginInfo(baseApp, actionType, UserAccountManager.getInstance().userId ?: "", googleUserInfo, null)
                googleUserInfo = null
            }
        }

    }


    /**
     * Link state comes from server data: an empty summary leaves Facebook linkable and an empty
     * label leaves Google linkable; with no server data the views keep their state.
     */
    fun refreshAccountState(){
        // 获取绑定信息
        val userAccount = UserAccountManager.getInstance()
        tvUid.text = userAccount.userId
        val accountInfo = userAccount.getServerData()
        accountInfo?.let {
            tvFacebookLink.isEnabled = it.summary.isNullOrEmpty()
            tvGoogleLink.isEnabled = it.label.isNullOrEmpty()
            // Must follow the isEnabled writes, because updateLinkView derives the linked state
            // from them.
            updateLinkView(tvFacebookLink, ivFacebookIcon)
            updateLinkView(tvGoogleLink, ivGoogleIcon)
        }
    }
    /**
     * Example: a disabled tvGoogleLink counts as linked, so its icon is selected and it shows the
     * linked text in textWhite; an enabled one shows the link text in plain white.
     */
    fun updateLinkView(tvLink: TextView, ivIcon: ImageView) {
        val isLinked = !tvLink.isEnabled
        // 用 isSelected 切换图标状态
        ivIcon.isSelected = isLinked
        // 切换文字样式
        if (isLinked) {
            tvLink.text = AppInitializer.instance.getLocalizedString(60385)
            tvLink.setTextColor(ContextCompat.getColor(this@LinkedActivity, R.color.textWhite))
        } else {
            tvLink.text = AppInitializer.instance.getLocalizedString(60384)
            tvLink.setTextColor(Color.WHITE)
        }
    }

    /**
     * Other keys, and the back key while canClose is true, go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && !canClose) {
            if (System.currentTimeMillis() - lastToastTime > 1000) {
                ToastUtil.showToast(this, AppInitializer.instance.getLocalizedString(60432))
                lastToastTime = System.currentTimeMillis()
            }
            // Consuming the key keeps the page open while canClose is false.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Detaches this activity from four of the view model streams it observes.
     */
    override fun onBaseDestroy() {
        super.onBaseDestroy()
        viewModel.run {
            normalLoginResultView.removeObservers(this@LinkedActivity)
            bindStatusView.removeObservers(this@LinkedActivity)
            userInfoSetView.removeObservers(this@LinkedActivity)
            googleBindResultView.removeObservers(this@LinkedActivity)
        }
    }
}
