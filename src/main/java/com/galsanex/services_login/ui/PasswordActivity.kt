package com.galsanex.services_login.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.account.UserAccountManager
import app.activity.OrientationLockedActivity
import app.error2.ErrorDialogHelper
import app.image.EditTextWatcher
import app.login.viewmodel2.PasswordViewModel
import app.storage2.AppInitializer
import res.LayoutIds
import res.ResourceIds
import res.StringIds

/**
 * Last step of sign-up after UserInfoActivity: the password is added to the profile collected
 * there and the account is created with it. Started for a result (flow type 1) it returns
 * RESULT_OK; otherwise it goes on to the interests screen.
 */
class PasswordActivity : OrientationLockedActivity(), View.OnClickListener, EditTextWatcher.ContentListener {

    private lateinit var passwordInput: EditText
    private lateinit var confirmInput: EditText
    private lateinit var submitView: TextView
    private val watcher = EditTextWatcher()

    private val viewModel: PasswordViewModel by lazy { ViewModelProvider(this)[PasswordViewModel::class.java] }

    override fun isFullScreen2(): Boolean = false

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(LayoutIds.activityPassword)
        passwordInput = findViewById(ResourceIds.etNewPassword)
        confirmInput = findViewById(ResourceIds.etConfirmPassword)
        submitView = findViewById(ResourceIds.tvPasswordDone)
        submitView.setOnClickListener(this)
        watcher.watch(this, arrayListOf<TextView>(passwordInput, confirmInput), false)
        viewModel.signedUp.observe(this) { success ->
            if (success) {
                if (intent.getIntExtra(AppInitializer.getLocalizedString(30757), 0) == 1) {
                    setResult(RESULT_OK)
                } else {
                    startActivity(Intent(this, InterestingActivity::class.java))
                }
                finish()
            } else {
                submitView.isEnabled = true
                ErrorDialogHelper.showErrorToast(this, UserAccountManager.getInstance().failure?.httpOrServerType ?: 134)
            }
        }
    }

    override fun onBaseDestroy() {
        super.onBaseDestroy()
        watcher.clear()
    }

    override fun onContentChecked(isAllHasContent: Boolean) {
        submitView.isEnabled = isAllHasContent
    }

    override fun onClick(v: View?) {
        val password = passwordInput.text.toString()
        if (password != confirmInput.text.toString()) {
            Toast.makeText(this, getString(StringIds.passwordMismatch), Toast.LENGTH_SHORT).show()
            return
        }
        submitView.isEnabled = false
        viewModel.signUp(password)
    }
}
