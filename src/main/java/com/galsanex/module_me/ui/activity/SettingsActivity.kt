/*
 * Settings screen. It builds its rows from the view model, shows the cache size on the clear-cache
 * row and routes row taps by item type. A bottom button changes its label and action with login
 * state. Two CustomAlertDialog instances share onConfirm and are told apart by their ids, 3500 and
 * 3501. Sign-out and switch-commit results come back through LiveData observers that close the
 * loading dialog. On sign-out, every other activity in ActivityStack is finished, and then this
 * one.
 */
package com.galsanex.module_me.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventDispatcher
import androidx.core.content.ContextCompat
import app.account.UserAccountManager
import app.activity.OrientationLockedActivity
import app.adapter.SettingsAdapter
import app.activity.ActivityStack
import app.dialog.CustomAlertDialog
import app.dialog.LoadingDialog
import app.entity.SettingsItem
import app.image.CacheCleaner
import app.image.ToastUtil
import base.BaseListAdapter
import app.login.LoginController
import app.login.LoginStateHandler
import app.storage2.AppInitializer
import me.viewmodel.SettingsViewModel
import module.ModuleManager
import com.galsanex.resources.ColorIds
import com.galsanex.resources.LayoutIds
import com.galsanex.resources.ViewIds
import signin.GoogleSignInHelper

class SettingsActivity : OrientationLockedActivity(), View.OnClickListener, BaseListAdapter.OnItemClickListener, CustomAlertDialog.ConfirmListener {
    val viewModel by lazy {
        ViewModelProvider(this).get(SettingsViewModel::class.java)
    }
    lateinit var rvSettings: RecyclerView
    lateinit var tvLogout: TextView
    lateinit var tvTitle: TextView
    lateinit var clearCacheDialog: CustomAlertDialog
    lateinit var logoutDialog: CustomAlertDialog
    lateinit var mAdapter: SettingsAdapter
    /**
     * Created in onBaseCreate and started in onBaseStart. The logout confirmation checks it to
     * decide whether a Google sign-out must run first.
     */
    lateinit var googleLoginHelper: GoogleSignInHelper
    lateinit var rbLoadingDialog: LoadingDialog
    
    var settingsItems: List<SettingsItem> = ArrayList()
    /**
     * The default is overwritten in initViews with the index of the first type-6 item. After
     * clearing, onConfirm uses it to refresh that row's summary.
     */
    var cacheItemIndex:Int = 5
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(LayoutIds.activity_settings)
        barColor.applyCurrentState(this)
        googleLoginHelper = GoogleSignInHelper(this, null)
        // initViews must run before bindObservers, which uses tvLogout and rbLoadingDialog. Both
        // are lateinit fields assigned in initViews, so the reverse order would throw
        // UninitializedPropertyAccessException.
        initViews()
        bindObservers()
    }
    override fun onBaseStart() {
        super.onBaseStart()
        googleLoginHelper.start()
    }
    override fun onResumeAgain() {
        super.onResumeAgain()
        // Restyles the button on return, so a login-state change made on another screen shows up
        // here.
        refreshLogoutButton()
    }
    override fun onSaveState(savedInstanceState: Bundle) {
    }
    override fun onRestoreState(savedInstanceState: Bundle) {
    }
    override fun isFullScreen2(): Boolean {
        return false
    }
    private fun bindObservers() {
        tvLogout.setOnClickListener(this)
        // The emitted value is ignored. Any emission finishes every other tracked activity, closes
        // the loading dialog, dismisses the login UI and then closes this screen.
        viewModel.getSignOutResult().observe(this, { _ ->
            if (ActivityStack.getActivities().isNotEmpty()) {
                for (activity in ActivityStack.getActivities()) {
                    if (activity != this) {
                        activity.finish()
                    }
                }
            }
            rbLoadingDialog.dismiss()
            ModuleManager.getInstance().getModule(LoginController::class.java).dismissLogin(this)
            finish()
        })
        // The result of committing the switch only closes the loading dialog opened in
        // onItemClick.
        viewModel.getGardaRixResult().observe(this, { _ ->
            rbLoadingDialog.dismiss()
        })
    }
    private fun initViews() {
        val cacheSize: String = CacheCleaner.getCacheSize(this)
        tvTitle = findViewById(ViewIds.tv_title)
        tvTitle.text = AppInitializer.getLocalizedString(60391)
        rvSettings = findViewById(ViewIds.rv_settings)
        rvSettings.layoutManager = LinearLayoutManager(this)
        settingsItems = viewModel.buildSettingsList()
        // For example, if the type-6 row sits at position 4, cacheItemIndex becomes 4 and that
        // row's summary shows the size read above.
        cacheItemIndex = settingsItems.indexOfFirst { it.type == 6 }
        settingsItems[cacheItemIndex].updateSummary(cacheSize)
        mAdapter = SettingsAdapter(this, LayoutIds.item_settings, settingsItems)
        rvSettings.adapter = mAdapter
        mAdapter.setItemClickListener(this)
        findViewById<ImageView>(ViewIds.ib_back).setOnClickListener { handleBackPressed() }

        //清除缓存对话框
        clearCacheDialog = CustomAlertDialog(this, 3500)
        clearCacheDialog.setTipTitle(AppInitializer.getLocalizedString(60393))
            .setTip(AppInitializer.getLocalizedString(60395))
            .setShowCancel(true)
            .setDismissOnConfirm(true)
            .setConfirmListener(this)
        
        //登出对话框
        logoutDialog = CustomAlertDialog(this, 3501)
        logoutDialog.setTipTitle(AppInitializer.getLocalizedString(60010))
            .setTip(AppInitializer.getLocalizedString(60396))
            .setEmail(UserAccountManager.getInstance().getUserId()!!)
            .setShowCancel(true)
            .setDismissOnConfirm(true)
            .setConfirmListener(this)

        //注销按钮
        tvLogout = findViewById(ViewIds.tv_logout)
        tvLogout.visibility = View.VISIBLE
        // Initial styling. The else branch sets only the text, whereas refreshLogoutButton also
        // sets both colors so it can switch either way.
        if(viewModel.isLoggedIn(baseApp)) {
            tvLogout.text = AppInitializer.getLocalizedString(60445)
            tvLogout.setBackgroundColor(ContextCompat.getColor(this, ColorIds.button_highlight))
            tvLogout.setTextColor(Color.WHITE)
        }else{
            tvLogout.text = AppInitializer.getLocalizedString(60392)
        }

        rbLoadingDialog = LoadingDialog(this)
    }
    fun refreshLogoutButton(){
        if(viewModel.isLoggedIn(baseApp)) {
            tvLogout.text = AppInitializer.getLocalizedString(60445)
            tvLogout.setBackgroundColor(ContextCompat.getColor(this, ColorIds.button_highlight))
            tvLogout.setTextColor(Color.WHITE)
        }else{
            tvLogout.text = AppInitializer.getLocalizedString(60392)
            tvLogout.setBackgroundColor(Color.WHITE)
            tvLogout.setTextColor(ContextCompat.getColor(this, ColorIds.text_dark))
        }
    }

    //ConfirmListener callback
    override fun onConfirm(type: Int) {
        if(type == 3500) {
            CacheCleaner.clearCache(this)
            clearCacheDialog.dismiss()
            settingsItems[cacheItemIndex].updateSummary(CacheCleaner.getCacheSize(this))
            mAdapter.updateItem(cacheItemIndex)
            ToastUtil.showToast(this, AppInitializer.getLocalizedString(60397))
        }else if(type == 3501) {
            rbLoadingDialog.show()
            if(googleLoginHelper.isSignedIn()) {
                googleLoginHelper.signOut {
                    this.viewModel.observeSignOutResult()
                }
            }else{
                viewModel.observeSignOutResult()
            }
            logoutDialog.dismiss()
        }
    }
    override fun onItemClick(view: View, position: Int) {
        // Dispatch uses the item type, not the position, so reordering buildSettingsList does not
        // change what a tap does. Types 3, 4 and 7 differ only in the page-key extra sent to
        // ContainerActivity.
        when (settingsItems[position].type) {
            0 -> startActivity(Intent(this, InformationActivity::class.java))
            1 -> {
                with(Intent(this, LinkedActivity::class.java)) {
                    putExtra(AppInitializer.getLocalizedString(30950), true)
                    startActivity(this)
                }
            }
            2 -> startActivity(Intent(this, BlockListActivity::class.java))
            3 -> {
                with(Intent(this, ContainerActivity::class.java)) {
                    putExtra(AppInitializer.getLocalizedString(30969), AppInitializer.getLocalizedString(30980))
                    startActivity(this)
                }
            }
            4 -> {
                with(Intent(this, ContainerActivity::class.java)) {
                    putExtra(AppInitializer.getLocalizedString(30969), AppInitializer.getLocalizedString(30970))
                    startActivity(this)
                }
            }
            5 -> startActivity(Intent(this, CreatorCenterActivity::class.java))
            6 -> clearCacheDialog.show()
            7 -> {
                with(Intent(this, ContainerActivity::class.java)) {
                    putExtra(AppInitializer.getLocalizedString(30969), AppInitializer.getLocalizedString(30975))
                    startActivity(this)
                }
            }
            8 -> {
                // Acts only when the tapped view is the SwitchCompat and reads its already-toggled
                // isChecked. It logs an event with the new state and third-party login
                // availability. It then stores the flag locally and shows the loading dialog until
                // the commit result arrives.
                if(view is SwitchCompat) {
                    val keyResId = if (view.isChecked) { 30278 } else { 30279 }
                    val bundle = Bundle().apply {
                        putString(AppInitializer.getLocalizedString(30361), AppInitializer.getRawString(keyResId))
                        putBoolean(AppInitializer.getLocalizedString(30065), ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isThirdPartyLoginAvailable())
                    }
                    EventDispatcher.logEventWithParams(this, AppInitializer.getLocalizedString(30273), bundle)
                    UserAccountManager.getInstance().setGardaRixEnable(view.isChecked)
                    rbLoadingDialog.show()
                    viewModel.commitUserSettingsWhenVipZToggleChanged(view.isChecked)
                }
            }
            else -> {}
        }
    }
    override fun onClick(v: View?) {
        // Only tv_logout is handled. When isLoggedIn returns true, the tap starts the login flow
        // for a result with request code 600000. Otherwise it shows the logout dialog.
        when (v?.id) {
            ViewIds.tv_logout -> {
                if(viewModel.isLoggedIn(baseApp)){
                    ModuleManager.getInstance().getModule(LoginController::class.java).startLoginForResult(
                        this,
                        600000
                    )
                }else{
                    logoutDialog.show()
                }
            }
            else -> {}
        }
    }

    companion object
}
