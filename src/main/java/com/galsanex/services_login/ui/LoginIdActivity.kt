/*
 * Shows a sign-in screen where the user types an id and a password, and runs the login through
 * LoginIdViewModel by observing its LiveData results. onBaseCreate builds the views and dialogs
 * first, then wires listeners and observers, so every lateinit view and dialog is set before any
 * callback can touch it. Tapping login writes the typed values into the shared app arguments,
 * shows a loading dialog and calls loginWithId. Success loads config, after which configState
 * finishes the activities in ActivityStack and opens the module router; failure dismisses the
 * loading dialog and shows a toast or a blocking error dialog.
 */
package com.galsanex.services_login.ui

import account.AccountManager
import app.activity.OrientationLockedActivity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.api.ReportPayload
import app.di.AppComponent
import app.config3.AppConfigs
import app.dialog.CustomAlertDialog
import app.dialog.LoadingDialog
import app.error2.ErrorDialogHelper
import app.image.EditTextWatcher
import app.image.KeyboardVisibilityListener
import app.image.ToastUtil
import app.launch.WalletState
import module.ModuleManager
import app.nav.ModuleRouter
import res.LayoutIds
import res.ResourceIds
import app.activity.ActivityStack
import app.storage2.AppInitializer
import app.account.UserAccountManager
import app.login.viewmodel2.LoginIdViewModel

/**
 * Login with user id.
 */
class LoginIdActivity : OrientationLockedActivity(), View.OnClickListener, EditTextWatcher.ContentListener,
    KeyboardVisibilityListener.VisibilityCallback, CustomAlertDialog.ConfirmListener {

    private lateinit var backButton: ImageView
    private lateinit var userIdInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var forgotPasswordText: TextView
    private lateinit var passwordToggle: ImageView
    private lateinit var loginButton: TextView
    private lateinit var loginWithText: TextView
    private lateinit var contactDialog: CustomAlertDialog
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Id captured when login is tapped; it is handed to AccountManager only when configState
     * emits, and stays null if that happens without a tap.
     */
    private var userIdText: String? = null
    /**
     * Created on first use from this activity's ViewModelProvider, so the same view model instance
     * is returned for this activity's store.
     */
    private val viewModel: LoginIdViewModel by lazy {
        ViewModelProvider(this).get(LoginIdViewModel::class.java)
    }

    override fun isFullScreen2(): Boolean {
        return false
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(LayoutIds.activityLoginId)
        barColor.applyTo(this)
        initViews()
        setupListeners()
        observeViewModel()
        // Runs after initViews, so a non-empty customerUserId replaces the id that initViews
        // prefilled from AccountManager; an empty or null one leaves that prefill in place.
        val userId = UserAccountManager.getInstance().customerUserId ?: ""
        if (!TextUtils.isEmpty(userId)) {
            userIdInput.setText(userId)
        }
    }

    private fun setupListeners() {
        backButton.setOnClickListener(this)
        passwordToggle.setOnClickListener(this)
        forgotPasswordText.setOnClickListener(this)
        loginButton.setOnClickListener(this)

        val editTextList = ArrayList<TextView>()
        editTextList.add(userIdInput)
        editTextList.add(passwordInput)
        // Both fields feed the watcher, whose onContentChecked callback below sets whether the
        // login button is enabled.
        EditTextWatcher.getInstance().watch(this, editTextList, false)

        // Both fields report to this activity, so they share the single keyboardShown flag.
        passwordInput.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(passwordInput, this)
        )
        userIdInput.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(userIdInput, this)
        )
    }

    private fun observeViewModel() {
        // A true value calls loginWithId again while the loading dialog stays up; false dismisses
        // the dialog and shows a toast.
        viewModel.loginFailure.observe(this) { success ->
            if (success) {
                viewModel.loginWithId()
            } else {
                loadingDialog.dismiss()
                ToastUtil.showToast(
                    this,
                    AppInitializer.getLocalizedString(60146)
                )
            }
        }

        viewModel.loginSuccess.observe(this) { success ->
            if (success) {
                // On success the loading dialog stays visible; it is dismissed only when
                // configState emits after loadConfigAfterLogin.
                viewModel.showNoticeFive(this)
                viewModel.loadConfigAfterLogin()
            } else {
                viewModel.showNoticeFour(this)
                // The failure may be null, in which case the toast below receives code 0.
                val failure = UserAccountManager.getInstance().failure
                loadingDialog.dismiss()
                // this error code gets the login error dialog instead of a toast
                if (failure != null && failure.httpOrServerType == 1211) {
                    loginErrorDialog.show()
                } else {
                    ErrorDialogHelper.showErrorToast(this, failure?.httpOrServerType ?: 0)
                }
            }
        }

        viewModel.configState.observe(this) {
            loadingDialog.dismiss()
            // Any emitted value ends the flow, whatever it holds; every listed activity is
            // finished, and the finish() below closes this one regardless.
            ActivityStack.getActivityList().forEach { it.finish() }
            // userIdText is the id captured in onClick, not the field's current text.
            AccountManager.getInstance().setUserId(baseApp,userIdText)
            ModuleManager.getInstance().getModule(WalletState::class.java).isWaiting = false
            // The waiting flag is cleared first, then the router opens with an empty path and no
            // bundle.
            ModuleManager.getInstance().getModule(ModuleRouter::class.java).openWithBundle(this, "", null)
            finish()
        }
    }

    private fun initViews() {
        // Set up once per activity and shown from the forgot-password link; the email line is
        // filled only when a config is loaded.
        contactDialog = CustomAlertDialog(this, 3503)
        val appInitializer = AppInitializer
        contactDialog.setTipTitle(appInitializer.getLocalizedString(60110))
        contactDialog.setTip(appInitializer.getLocalizedString(60111))
        val config = AppConfigs.getInstance().config
        if (config != null) {
            contactDialog.setEmail(config.officialEmail)
        }

        loadingDialog = LoadingDialog(this)
        loadingDialog.message = appInitializer.getLocalizedString(60109)

        backButton = findViewById(ResourceIds.ivBack)
        userIdInput = findViewById(ResourceIds.etUserId)
        passwordInput = findViewById(ResourceIds.etPassword)
        passwordToggle = findViewById(ResourceIds.ivPasswordIsHide)
        forgotPasswordText = findViewById(ResourceIds.tvForgotPassword)
        loginButton = findViewById(ResourceIds.tvLogin)
        loginWithText = findViewById(ResourceIds.tvLoginWith)

        loginWithText.setText(appInitializer.getLocalizedString(60112))
        loginButton.setText(appInitializer.getLocalizedString(60113))
        userIdInput.hint = appInitializer.getLocalizedString(60114)
        passwordInput.hint = appInitializer.getLocalizedString(60115)
        forgotPasswordText.text = appInitializer.getLocalizedString(60110)
        userIdInput.setText(AccountManager.getInstance().getUserId(baseApp))

        // Declared further down as lateinit and built here, before observeViewModel runs, because
        // the login failure observer shows it. It cannot be cancelled and has only a confirm
        // button; confirming reaches onConfirm with type 3508, which closes this screen.
        loginErrorDialog = CustomAlertDialog(this, 3508)
        loginErrorDialog.setCancelable(false)
        loginErrorDialog.setCanceledOnTouchOutside(false)
        loginErrorDialog.setTipTitle(appInitializer.getLocalizedString(60010))
        loginErrorDialog.setTip(appInitializer.getLocalizedString(60168))
        loginErrorDialog.setShowCancel(false)
        loginErrorDialog.setDismissOnConfirm(true)
        loginErrorDialog.setConfirmText(appInitializer.getLocalizedString(60169))
        loginErrorDialog.setConfirmListener(this)
    }

    override fun onContentChecked(isAllHasContent: Boolean) {
        // The login button is enabled only while the watcher reports that both fields hold text.
        loginButton.isEnabled = isAllHasContent
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onBaseDestroy() {
        super.onBaseDestroy()
        // The shared watcher was handed this activity in setupListeners; clearing it here ends
        // that registration when the activity is destroyed.
        EditTextWatcher.getInstance().clear()
    }

    /**
     * Updated by the keyboard listeners on both fields and read by onTouchEvent.
     */
    private var keyboardShown = false
    override fun onKeyboardShown() {
        keyboardShown = true
    }

    override fun onKeyboardHidden() {
        keyboardShown = false
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // Runs once, on the first resume only, unlike the notices shown on login and on its
        // result.
        viewModel.showNoticeSeven(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.ivBack -> {
                finish()
            }
            ResourceIds.ivPasswordIsHide -> {
                // A selected toggle means the password is shown as plain text; unselected masks it
                // again.
                passwordToggle.isSelected = !passwordToggle.isSelected
                val transformationMethod = if (passwordToggle.isSelected) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                passwordInput.transformationMethod = transformationMethod
                // Moves the cursor back to the end of the text after the display mode changes.
                passwordInput.setSelection(passwordInput.text.length)
            }
            ResourceIds.tvForgotPassword -> {
                contactDialog.show()
            }
            ResourceIds.tvLogin -> {
                // The shared app arguments get the id as name and the password text as partnerId,
                // and their app, device and ad info are nulled, all before loginWithId is called.
                val info = AppComponent.getInstance().getAppArgs()
                val partnerInfo = ReportPayload.PartnerInfo()
                userIdText = userIdInput.text.toString()
                partnerInfo.name = userIdInput.text.toString()
                partnerInfo.partnerId = passwordInput.text.toString()
                info.partnerInfo = partnerInfo
                info.appInfo = null
                info.deviceInfo = null
                info.adInfo = null
                // The loading dialog is shown here and dismissed by the failure paths or by
                // configState.
                loadingDialog.show()
                viewModel.loginWithId()
                viewModel.showNoticeSix(this)
            }
        }
    }

    // a touch while the keyboard is shown only hides the keyboard
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (keyboardShown) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            // Returning true consumes the touch, so it reaches nothing else while the keyboard is
            // up.
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    private lateinit var loginErrorDialog: CustomAlertDialog

    override fun onConfirm(type: Int) {
        // Only 3508 closes the screen; any other type just dismisses loginErrorDialog.
        if (type == 3508) {
            loginErrorDialog.dismiss()
            finish()
        }else{
            loginErrorDialog.dismiss()
        }
    }
}
