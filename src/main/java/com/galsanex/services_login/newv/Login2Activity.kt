/*
 * Runs a login screen that shows login and signup pages in a tabbed ViewPager2, plus a terms
 * checkbox, policy and agreement links, and a skip button. onBaseCreate sets the layout, lets the
 * view model read the launch Intent, then builds the views and binds click listeners; initViews
 * must follow readIntentExtra because it reads the entry type from the view model. The entry type
 * decides whether skip is shown, which tab opens first and how back and skip end the screen.
 * Fragments reach this activity's state through the public accessors, and onActivityResult
 * forwards results to whichever fragment matches the visible content.
 */
package com.galsanex.services_login.newv

import app.activity.OrientationLockedActivity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseApplication
import app.config3.AppConfigs
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsanex.bizlibrary.ui.POInterceptConstraintLayout
import com.galsanex.services_login.newv.login.LoginFragment
import com.galsanex.services_login.newv.login.LoginRecordFragment
import com.galsanex.services_login.newv.signup.SignupFragment
import app.di.AppComponent
import fragment.check.FragmentBlockChecker
import app.image.ToastUtil
import app.config4.ConfigApplier
import app.storage2.AppInitializer
import resources.LayoutIds
import resources.ResourceIds
import auth.tabs.AuthPagerAdapter
import app.login.viewmodel.Login2ViewModel

class Login2Activity : OrientationLockedActivity(), View.OnClickListener {
    lateinit var mTabLayout: TabLayout
    lateinit var mVp2: ViewPager2
    lateinit var cbBottom: CheckBox
    lateinit var clLoginLayout: POInterceptConstraintLayout
    /**
     * Filled in initViews from the view model; the values 600000 and 20000 show the skip button,
     * let skip finish with RESULT_OK and change back handling.
     */
    var loginType: Int = 0

    /**
     * Created on first access, so every use after onBaseCreate shares one instance scoped to this
     * activity.
     */
    val viewModel: Login2ViewModel by lazy {
        ViewModelProvider(this).get(Login2ViewModel::class.java)
    }
    lateinit var tvAgree: TextView
    lateinit var tvAnd: TextView
    lateinit var tvUserAgreement: TextView
    lateinit var tvPrivacyPolicy: TextView
    lateinit var ivSkip: ImageView
    lateinit var loginRecordFragmentView: View

    /**
     * Starts at 0, so the first back press that reaches the double-press check only shows the
     * toast.
     */
    var lastBackPressTime: Long = 0

    /**
     * Any tab type other than 100 or 101 throws, so the adapter's tabTypes must hold only these
     * two.
     */
    private fun getTabTitle(position: Int): String {
        val strId = when (AuthPagerAdapter.tabTypes[position]) {
            100 -> 60090
            101 -> 60091
            else -> throw IndexOutOfBoundsException()
        }
        return AppInitializer.getLocalizedString(strId)
    }

    private fun bindClickListeners() {
        tvPrivacyPolicy.setOnClickListener(this)
        tvUserAgreement.setOnClickListener(this)
        ivSkip.setOnClickListener(this)
    }

    /**
     * The adapter is set before the mediator attaches so tabs exist when selectDefaultTab runs;
     * the skip visibility and the default tab both rely on loginType being read first.
     */
    private fun initViews() {
        loginType = viewModel.getIntentType()
        ivSkip = findViewById(ResourceIds.iv_skip)
        clLoginLayout = POInterceptConstraintLayout(this)
        clLoginLayout = findViewById(ResourceIds.cl_login_layout)
        tvAnd = findViewById(ResourceIds.tv_and)
        tvAgree = findViewById(ResourceIds.tv_agree)

        tvUserAgreement = findViewById(ResourceIds.tv_user_agreement)
        tvPrivacyPolicy = findViewById(ResourceIds.tv_privacy_policy)

        cbBottom = findViewById(ResourceIds.cb_bottom)

        tvAnd.text = AppInitializer.getLocalizedString(60105) + " "
        tvAgree.text = AppInitializer.getLocalizedString(60103) + " "
        tvUserAgreement.text = AppInitializer.getLocalizedString(60104) + " "

        tvPrivacyPolicy.text = " " + AppInitializer.getLocalizedString(60106)

        cbBottom.isChecked = true
        mTabLayout = findViewById(ResourceIds.tab_layout)
        mVp2 = findViewById(ResourceIds.vp2)
        mVp2.adapter = AuthPagerAdapter(this)
        // With autoRefresh false, tabs are built once on attach from the adapter, each titled
        // through getTabTitle.
        TabLayoutMediator(
            mTabLayout, mVp2, false
        ) { tab, position ->
            tab.text = getTabTitle(position)
        }.attach()
        selectDefaultTab()
        // The skip button is shown only for these entry types
        val isShow =
            loginType == 600000 || loginType == 20000
        ivSkip.visibility = if (isShow) View.VISIBLE else View.GONE
        // handleBackPressed and onActivityResult read this view, so both need initViews to have
        // run.
        loginRecordFragmentView = findViewById(ResourceIds.login_record_fragment_view)
    }

    fun isBottomChecked(): Boolean{
        return cbBottom.isChecked
    }

    /**
     * The JvmName keeps this getter's JVM name apart from the isBottomChecked() function above,
     * which would otherwise share its signature; tabLayout below is renamed for the same reason.
     */
    val isBottomChecked: Boolean @JvmName("bottomChecked") get() = cbBottom.isChecked
    fun isTermsAccepted() = isBottomChecked()
    fun getEntryCode() = loginType
    val tabLayout: TabLayout @JvmName("tabLayoutView") get() = mTabLayout
    fun getTabLayout() = mTabLayout
    val maskView: View get() = loginRecordFragmentView
    val touchInterceptor: POInterceptConstraintLayout get() = clLoginLayout
    val configParams: BaseApplication get() = baseApp
    val launchData: BaseApplication get() = baseApp

    /**
     * Example: with signup preferred and loginType 0, tab 1 opens; with loginType 600000, a
     * logged-out user who cannot fast-login also gets tab 1, otherwise tab 0. getTabAt returns
     * null for a missing index, so nothing is then selected.
     */
    fun selectDefaultTab(): Unit {
        val signupPreferred = AppComponent.instance.isSignupPreferred()
        var tab: TabLayout.Tab? = null
        if (signupPreferred && loginType != 600000 && loginType != 20000) {
            tab = mTabLayout.getTabAt(1)
        } else {
            tab = if (!viewModel.isLoggedIn()) {
                if (viewModel.canFastLogin(baseApp)) mTabLayout.getTabAt(0)
                else mTabLayout.getTabAt(1)
            } else {
                mTabLayout.getTabAt(0)
            }
        }
        tab?.select()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun isFullScreen2(): Boolean {
        return false
    }


    /**
     * The record view check comes first, so while it is visible, back only calls
     * FragmentBlockChecker and never finishes or leaves.
     */
    override fun handleBackPressed() {
        if (loginRecordFragmentView.visibility == View.VISIBLE) {
            FragmentBlockChecker.activityHasBlocker(this)
            return
        }
        if (viewModel.isFeatureEnabled()) {
            if (loginType == 600000 || loginType == 20000) {
                setResult(RESULT_OK)
                finish()
                return
            }
        }
        // Example: a press at 10000 ms shows the toast; one at 11200 ms is 1200 ms later, within
        // 1500, so the home screen opens and this activity is not finished.
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastBackPressTime <= 1500) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        } else {
            ToastUtil.showToast(this, AppInitializer.getLocalizedString(60002))
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(LayoutIds.activity_login2)
        viewModel.readIntentExtra(intent)
        initViews()
        bindClickListeners()
    }

    var loginRecordFragment: LoginRecordFragment? = null
    /**
     * Only the first fragment matching the visible content gets the result: LoginRecordFragment
     * while the record view shows, otherwise the login or signup fragment whose tab is selected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentList = supportFragmentManager.fragments
        for (fragment in fragmentList) {
            if (fragment is LoginFragment && (mTabLayout.getTabAt(0)?.isSelected == true) && loginRecordFragmentView.visibility != View.VISIBLE || ((fragment is SignupFragment && mTabLayout.getTabAt(1)
                    ?.isSelected == true) && loginRecordFragmentView.visibility != View.VISIBLE) ||
                (fragment is LoginRecordFragment) && loginRecordFragmentView.visibility == View.VISIBLE
            ) {
                fragment.onActivityResult(requestCode, resultCode, data)
                break
            }
        }
    }

    /**
     * Skip is the only click allowed when the host cannot be resolved, since finishing needs no
     * link.
     */
    override fun onClick(v: View?) {
        val appConfig = AppConfigs.instance.config
        val resolveHost = appConfig?.title?.let { ConfigApplier.resolveHost(it) }
        // A null config, a null title or an empty resolved host stops every click here except
        // skip.
        if (v != ivSkip && resolveHost.isNullOrEmpty()) {
            ToastUtil.showToast(
                this,
                AppInitializer.getLocalizedString(60167)
            )
            return
        }
        if (v == tvPrivacyPolicy) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // The link is the resolved host joined directly to the config's summary, with no
            // separator added; the agreement link below uses the subtitle the same way.
            intent.data = Uri.parse((resolveHost + appConfig?.summary))
            startActivity(intent)
        } else if (v == tvUserAgreement) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse((resolveHost + appConfig?.subtitle))
            startActivity(intent)
        } else if (v == ivSkip) {
            val isShow =
                loginType == 600000 || loginType == 20000
            // The same entry-type test that set the button's visibility guards here, so a skip
            // click from any other type does nothing.
            if (isShow) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    companion object
}
