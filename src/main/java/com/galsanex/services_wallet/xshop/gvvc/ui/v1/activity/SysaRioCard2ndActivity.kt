/*
 * Shows a VIP purchase page driven by `SysaRioCardViewModel`. The companion launchers store the
 * first request code in the `BillingHelper` and `AppUpdater` singletons and pass the module,
 * content id, type and id list as extras. `onBaseCreate` reads those extras into the view model,
 * binds views and subscribes to its LiveData, which fills the payment list and reacts to purchase
 * outcomes. Lifecycle callbacks are forwarded to the shared `RBBillingLauncher`. After a purchase,
 * `startPurchase` either asks for a permission, whose result returns under request code 10000, or
 * runs the review flow; the page then sets its result from the view model's status code and
 * finishes.
 */
package com.galsanex.services_wallet.xshop.gvvc.ui.v1.activity

import app.account.UserAccountManager
import app.activity.OrientationLockedActivity
import app.signin.adapter.PrivilegeAdapter
import app.signin.adapter.SignInAdapter
import analytics.EventDispatcher
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingHelper
import app.callback.ActivityCallbacks
import click.ClickGuard
import com.galsanex.services_wallet.core.RBBillingLauncher
import app.config.DrawableIds
import app.config.DrawableRes
import app.config.LayoutIds
import app.config.ViewIds
import app.dialog.LoadingDialog
import app.image.ReviewFlow
import app.image.ToastUtil
import module.ModuleManager
import app.storage2.AppInitializer
import app.update2.AppUpdater
import app.util.ActivityHelper
import vip.viewing.SysaRioCardViewModel

/**
 * Views are lateinit and only assigned in initViews, which onBaseCreate skips when the view model
 * context is empty; the isCreated() guard in the resume hooks keeps those paths from touching
 * unassigned views.
 */
class SysaRioCard2ndActivity : OrientationLockedActivity() {


    //    ////////////////////////////////////////////////////////////////////////
    //    Fields
    //    ////////////////////////////////////////////////////////////////////////
    private val viewModelLazy: Lazy<SysaRioCardViewModel> = lazy {
        ViewModelProvider(this).get(SysaRioCardViewModel::class.java)
    }
    /**
     * Shared singleton; launchReviewFlow and reportPending are both called on it, so the pending
     * result read in onLaunchedFlowEnd comes from this same instance.
     */
    private val reviewFlow = ReviewFlow.getInstance()


    private lateinit var ivBack: ImageView
    private lateinit var tvBackTitle: TextView

    /**
     * Created only in loadPaymentInfo on first resume, so the retry listener and the eligibleView
     * observer use safe calls and do nothing if it does not exist yet.
     */
    private var loadingDialog: LoadingDialog? = null

    private lateinit var tvTextPaymentMethod: TextView
    private lateinit var tvVipPrivilege: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvUnlimitedVip: TextView
    private lateinit var tvRefund: TextView
    private lateinit var tvHowToCancel: TextView
    private lateinit var tvPrivacyPolicy: TextView
    private lateinit var tvOpenVip: TextView
    private lateinit var imgVipBigFlag: ImageView
    private lateinit var tvBotPrivilegesTitle: TextView
    private lateinit var tvVipCopyright: TextView
    private lateinit var rvPaymentMethod: RecyclerView
    private lateinit var rvPrivileges: RecyclerView
    private lateinit var rvLayoutManager: LinearLayoutManager
    private lateinit var rvPaymentAdapter: SignInAdapter
    private lateinit var privilegesAdapter: PrivilegeAdapter


    private lateinit var tvVIPAreasHead: TextView
    private lateinit var tvVIPAreasBody: TextView
    private lateinit var ivVIPAreasArrow: ImageView
    private lateinit var viewVIPAreasSpan: View

    //    ////////////////////////////////////////////////////////////////////////
    //    Companion
    //    ////////////////////////////////////////////////////////////////////////

    companion object {

        /**
         * The first element of whoRequest becomes the request code, or 1 when the list is empty:
         * [3, 5] gives 3 and [] gives 1. The extra keys come from getLocalizedString ids that
         * readIntentExtras reads back, so both sides must use the same ids.
         */
        fun launch(
            activity: Activity,
            type: Int,
            requestCode: Int,
            module: String,
            referrerContentId: String,
            whoRequest: ArrayList<Int>
        ) {
            val code = if (whoRequest.size <= 0) 1 else whoRequest.first()
            BillingHelper.getInstance().requestType = code
            AppUpdater.getInstance().pendingCode = code
            val intent1: Intent = Intent(activity, SysaRioCard2ndActivity::class.java)
            intent1.putExtra(AppInitializer.getLocalizedString(30778), module)
            intent1.putExtra(AppInitializer.getLocalizedString(30779), referrerContentId)
            intent1.putExtra(AppInitializer.getLocalizedString(30780), type)
            intent1.putIntegerArrayListExtra(AppInitializer.getLocalizedString(30110), whoRequest)
            EventDispatcher.logShare(activity, module, referrerContentId)
            // The caller receives whatever this page passes to setResult, which is always the view
            // model's status code.
            activity.startActivityForResult(intent1, requestCode)
        }

        /**
         * Same steps as launch, but the result is delivered to the caller's ActivityResultLauncher
         * callback instead of onActivityResult.
         */
        fun launchFromFragment(
            fragment: Fragment,
            type: Int,
            launcher: ActivityResultLauncher<Intent>,
            module: String,
            referrerContentId: String,
            whoRequest: ArrayList<Int>
        ) {
            val intent2: Intent = Intent(fragment.context, SysaRioCard2ndActivity::class.java)
            val code = if (whoRequest.size <= 0) 1 else whoRequest.first()
            val firstCode = code
            BillingHelper.getInstance().requestType = firstCode
            AppUpdater.getInstance().pendingCode = firstCode
            intent2.putExtra(AppInitializer.getLocalizedString(30778), module)
            intent2.putExtra(AppInitializer.getLocalizedString(30779), referrerContentId)
            intent2.putExtra(AppInitializer.getLocalizedString(30780), type)
            intent2.putIntegerArrayListExtra(AppInitializer.getLocalizedString(30110), whoRequest)
            EventDispatcher.logShare(fragment.context, module, referrerContentId)
            launcher.launch(intent2)
        }
    }

    //    ////////////////////////////////////////////////////////////////////////
    //    Lifecycle (OrientationLocked)
    //    ////////////////////////////////////////////////////////////////////////
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        // Extras must reach the view model before any other view-model query, because
        // isContextEmpty, getRequestType and the module name all depend on that state.
        readIntentExtras()
        ActivityHelper.setup(this)
        setContentView(LayoutIds.sysaRioCard)
        // With an empty context the layout is shown but no views are bound and no listeners are
        // set; only an app-open event is logged.
        if (getViewModel().isContextEmpty()) {
            EventDispatcher.logAppOpen(this)
            return
        }
        if (isFinishing) return
        // Request type 2 gets an extra toast before the page loads; types 0 and 1 do not.
        if (getViewModel().getRequestType() == 2) {
            ToastUtil.showToast(this, AppInitializer.getLocalizedString(60266))
        }

        getViewModel().onPageCreated()
        // The review callback result is not used, because onReviewInfoFetched does nothing.
        reviewFlow.requestReview(this) { success ->
            onReviewInfoFetched(success)
        }
        // initViews must run first, because setupListeners attaches handlers to the views that it
        // assigns.
        initViews()
        setupListeners()
        EventDispatcher.logTutorial(this, getViewModel().getModuleName(), getViewModel().getContentId())
    }

    override fun onBaseDestroy() {
        super.onBaseDestroy()
        // The dialog is dismissed before the billing launcher is torn down, so no dialog window
        // outlives the activity.
        if (loadingDialog != null) loadingDialog!!.dismiss()
        getBillingLauncher().onDestroy(this)
        super.onBaseDestroy()
        getBillingLauncher().detach(this)
    }

    /**
     * Pause, start and stop are forwarded one-to-one to the shared billing launcher.
     */
    override fun onBasePause() {
        super.onBasePause()
        getBillingLauncher().onPause(this)
    }

    override fun onBaseStart() {
        super.onBaseStart()
        getBillingLauncher().onStart(this)
    }

    override fun onBaseStop() {
        super.onBaseStop()
        getBillingLauncher().onStop(this)
    }

    /**
     * The first resume only shows the loading dialog and refreshes user info; the billing
     * launcher's onResume is called only on later resumes.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        if (!isCreated()) {
            return
        }
        loadPaymentInfo()
    }

    /**
     * On later resumes, for example after returning from a payment screen, the VIP date is
     * refreshed, because the account state may have changed.
     */
    override fun onResumeAgain() {
        super.onResumeAgain()
        if (!isCreated()) {
            return
        }

        getBillingLauncher().onResume(this)
        updateVipDate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10000 is the request code that startPurchase passes to onPermissionRequest, so this
        // result is handled here and never reaches the billing launcher.
        if (requestCode == 10000) {
            // This continues only when the status code is -1. Type 0 then runs the review flow in
            // mode 2 or, if no review can be requested, finishes at once; types 1 and 2 run mode 1
            // and otherwise stay open.
            if (getViewModel().getStatusCode() != -1) return
            if (getViewModel().getRequestType() == 0) {
                if (reviewFlow.canRequestReview()) {
                    reviewFlow.launchReviewFlow(
                        this,
                        2,
                        getViewModel().getStatusCode()
                    ) {
                        this@SysaRioCard2ndActivity.onLaunchedFlowEnd()
                    }
                    return
                }
                setResult(getViewModel().getStatusCode())
                finish()
                return
            }
            if ((getViewModel().getRequestType() == 1 || getViewModel()
                    .getRequestType() == 2) && reviewFlow.canRequestReview()
            ) {
                reviewFlow.launchReviewFlow(
                    this,
                    1,
                    getViewModel().getStatusCode()
                ) {
                    this@SysaRioCard2ndActivity.onLaunchedFlowEnd()
                }
            }
            return
        }
        // Every other request code belongs to the billing launcher.
        getBillingLauncher().onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Nothing is saved or restored here; after recreation, state comes from the view model and the
     * intent extras read again in onBaseCreate.
     */
    override fun onRestoreState(savedInstanceState: Bundle) {
        // no-op
    }

    override fun onSaveState(savedInstanceState: Bundle) {
        // no-op
    }

    override fun isImmersive(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        markResumedOnce()
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused activity hands its new intent to the billing launcher.
        getBillingLauncher().onNewIntent(this, intent)
    }

    //    ////////////////////////////////////////////////////////////////////////
    //    Init + Flow
    //    ////////////////////////////////////////////////////////////////////////
    private fun initViews() {

        ivBack = findViewById<ImageView>(ViewIds.ivBack)
        // RTL layouts get a separate back icon; otherwise the one from the layout stays.
        if (getViewModel().isRtl()) {
            ivBack.setImageResource(DrawableRes.backIcon)
        }
        tvBackTitle = findViewById<TextView>(ViewIds.tvBackTitle)
        tvBackTitle.setText(AppInitializer.getLocalizedString(60182))

        tvVipPrivilege = findViewById<TextView>(ViewIds.tvVipPrivilege)
        tvVipPrivilege.setText(AppInitializer.getLocalizedString(60183))
        tvDate = findViewById<TextView>(ViewIds.tvDate)
        tvUnlimitedVip = findViewById<TextView>(ViewIds.tvUnlimitedVip)
        tvUnlimitedVip.setText(AppInitializer.getLocalizedString(60185))
        tvTextPaymentMethod = findViewById<TextView>(ViewIds.tvTextPaymentMethod)
        tvTextPaymentMethod.setText(AppInitializer.getLocalizedString(60186))
        imgVipBigFlag = findViewById<ImageView>(ViewIds.imgVipBigFlag)
        // Called only once tvDate and imgVipBigFlag are assigned, because updateVipDate writes to
        // both.
        updateVipDate()

        tvBotPrivilegesTitle = findViewById<TextView>(ViewIds.tvBotPrivilegesTitle)
        tvVipCopyright = findViewById<TextView>(ViewIds.tvVipCopyright)

        rvPrivileges = findViewById<RecyclerView>(ViewIds.rvPrivileges)
        privilegesAdapter =
            PrivilegeAdapter(this, LayoutIds.privilegeItem, getViewModel().getSkuItems())
        rvPrivileges.setAdapter(privilegesAdapter)
        rvPrivileges.setLayoutManager(LinearLayoutManager(this))

        tvRefund = findViewById<TextView>(ViewIds.tvRefund)
        tvHowToCancel = findViewById<TextView>(ViewIds.tvHowToCancel)
        tvPrivacyPolicy = findViewById<TextView>(ViewIds.tvPrivacyPolicy)
        tvOpenVip = findViewById<TextView>(ViewIds.tvOpenVip)
        // Enabled only if a selection already exists; the selectionView observer enables it later,
        // and nothing here disables it again.
        tvOpenVip.setEnabled(getViewModel().hasSelectedEntity())

        tvBotPrivilegesTitle.setText(AppInitializer.getLocalizedString(60183))
        tvVipCopyright.setText(AppInitializer.getLocalizedString(60188))

        tvVIPAreasHead = findViewById(ViewIds.tvVIPAreasHead)
        tvVIPAreasBody = findViewById(ViewIds.tvVIPAreasBody)
        ivVIPAreasArrow = findViewById(ViewIds.ivVIPAreasArrow)
        viewVIPAreasSpan = findViewById(ViewIds.viewVIPAreasSpan)
        tvVIPAreasHead.setText(AppInitializer.getLocalizedString(60189))
        tvVIPAreasBody.setText(AppInitializer.getLocalizedString(60190))
        // The arrow is cleared and then toggled at once, so the areas section starts expanded with
        // the arrow selected.
        ivVIPAreasArrow.setSelected(false)
        toggleVipAreas()
        tvRefund.setText(AppInitializer.getLocalizedString(60191))
        tvHowToCancel.setText(AppInitializer.getLocalizedString(60192))
        tvPrivacyPolicy.setText(AppInitializer.getLocalizedString(60193))
        tvOpenVip.setText(AppInitializer.getLocalizedString(60194))

        rvPaymentAdapter = SignInAdapter()
        rvLayoutManager = LinearLayoutManager(this)

        rvPaymentMethod = findViewById<RecyclerView>(ViewIds.rvPaymentMethod)
        rvPaymentMethod.setAdapter(rvPaymentAdapter)
        rvPaymentMethod.setLayoutManager(rvLayoutManager)
        // A retry reopens the dialog, if one exists, and asks for SKUs again; the eligibleView
        // observer handles the answer and dismisses the dialog.
        rvPaymentAdapter.setRetryListener {
            loadingDialog?.show()
            getViewModel().requestSku()
        }
    }

    private fun setupListeners() {


        ivBack.setOnClickListener { v -> this@SysaRioCard2ndActivity.handleBackPressed() }

        tvRefund.setOnClickListener { v -> this@SysaRioCard2ndActivity.openRefundPage() }

        tvHowToCancel.setOnClickListener { v ->
            this@SysaRioCard2ndActivity.openWebUrl()
        }

        tvPrivacyPolicy.setOnClickListener { v ->
            this@SysaRioCard2ndActivity.openPrivacyPolicy()
        }

        tvOpenVip.setOnClickListener { view ->
            if (ClickGuard.isFastDoubleClick(view)) {
                return@setOnClickListener
            }
            getViewModel().launchBilling(
                this@SysaRioCard2ndActivity,
                getViewModel().getModuleName(),
                getViewModel().getContentId()
            )
        }
        tvVIPAreasHead.setOnClickListener { toggleVipAreas() }
        ivVIPAreasArrow.setOnClickListener { toggleVipAreas() }

        // The emitted value is ignored; each emission refreshes the VIP date and starts a SKU
        // request, and the eligibleView observer handles the answer.
        getViewModel().getEnabledView().observe(this) { booleanVal ->
            updateVipDate()
            getViewModel().requestSku()
        }
        getViewModel().getEligibleView().observe(this) { booleanVal ->
            if (booleanVal) {
                if (!getViewModel().isReadyToPay()) {
                    getViewModel().waitForGoogleSku()
                    return@observe
                } else {
                    rvPaymentAdapter.setDataList(getViewModel().getSkuSelectionState())
                    rvPaymentAdapter.notifyDataSetChanged()
                }
            } else {
                // When not eligible, it re-requests while canRetry allows and keeps the dialog up;
                // once retries run out, it resets the counters and shows the current selection
                // list.
                if (getViewModel().canRetry()) {
                    getViewModel().requestSku()
                    return@observe
                }
                getViewModel().resetCounters()
                rvPaymentAdapter.setDataList(getViewModel().getSkuSelectionState())
                rvPaymentAdapter.notifyDataSetChanged()
            }
            // Reached only by the two branches that fill the list, so the dialog stays visible
            // while a wait or a retry is still pending.
            loadingDialog?.dismiss()
        }

        getViewModel().getSelectionView().observe(this) { booleanVal ->
            if (!tvOpenVip.isEnabled()) tvOpenVip.setEnabled(true)
        }
        getViewModel().getTypeView().observe(this) { nVal ->
            if (nVal != null && nVal == 0 ) {
                ToastUtil.showToast(
                    this@SysaRioCard2ndActivity,
                    AppInitializer.getLocalizedString(60207)
                )
                getViewModel().setErrorCode(-1)
                startPurchase()
            } else if (nVal == null || nVal != 2) {
                setResult(getViewModel().getStatusCode())
                ToastUtil.showToast(
                    this@SysaRioCard2ndActivity,
                    AppInitializer.getLocalizedString(60170)
                )
            } else {
                ToastUtil.showToast(
                    this@SysaRioCard2ndActivity,
                    AppInitializer.getLocalizedString(60208)
                )
                getViewModel().setErrorCode(0)
            }
        }


    }

    /**
     * Missing extras become defaults: an empty string for the names, 0 for the type and an empty
     * list for the ids. The list is copied element by element, and the cast to Int throws if the
     * list holds a null.
     */
    private fun readIntentExtras() {

        val intent: Intent = getIntent()

        val moduleName: String = intent.getStringExtra(AppInitializer.getLocalizedString(30778)) ?: ""
        val contentId: String = getIntent().getStringExtra(AppInitializer.getLocalizedString(30779)) ?: ""
        val requestType = getIntent().getIntExtra(AppInitializer.getLocalizedString(30780), 0)
        val ids = getIntent().getIntegerArrayListExtra(AppInitializer.getLocalizedString(30110))
        val idsCopy: MutableList<Int> = ArrayList<Int>()
        if (ids != null && !ids.isEmpty()) {
            val iterator: MutableIterator<Int?> = ids.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next() as Int
                idsCopy.add(element)
            }
        }
        getViewModel().setModuleInfo(moduleName, contentId, requestType, idsCopy)
    }

    /**
     * The arrow's selected state alone decides the direction, and the body and span always share
     * one visibility.
     */
    fun toggleVipAreas() {
        if (ivVIPAreasArrow.isSelected) {
            tvVIPAreasBody.setVisibility(View.GONE)
            viewVIPAreasSpan.setVisibility(View.GONE)
            ivVIPAreasArrow.setSelected(false)
        } else {
            tvVIPAreasBody.setVisibility(View.VISIBLE)
            viewVIPAreasSpan.setVisibility(View.VISIBLE)
            ivVIPAreasArrow.setSelected(true)
        }
    }

    fun startPurchase() {
        // The permission check comes first; its result re-enters through onActivityResult with
        // code 10000, which runs the same type branches. Types other than 0, 1 and 2 do nothing
        // here.
        if (getViewModel().needsPermission(this.getBaseApp())) {
            ModuleManager.getInstance().getModule(ActivityCallbacks::class.java)
                .onPermissionRequest(this, 10000)
        } else if (getViewModel().getRequestType() == 0) {
            if (reviewFlow.canRequestReview()) {
                reviewFlow.launchReviewFlow(
                    this,
                    2,
                    getViewModel().getStatusCode()
                ) {
                    this@SysaRioCard2ndActivity.onLaunchedFlowEnd()
                }
                return
            }
            // Reached only for type 0 when no review can be requested.
            setResult(getViewModel().getStatusCode())
            finish()
        } else if (getViewModel().getRequestType() == 1 || getViewModel()
                .getRequestType() == 2
        ) {
            if (reviewFlow.canRequestReview()) {
                reviewFlow.launchReviewFlow(
                    this,
                    1,
                    getViewModel().getStatusCode()
                ) {
                    this@SysaRioCard2ndActivity.onLaunchedFlowEnd()
                }
            }
        }
    }

    private fun loadPaymentInfo() {
        // The dialog is built once and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog!!.show()
        getViewModel().refreshUserInfo()
    }

    private fun onLaunchedFlowEnd() {
        // The page closes only when the reported request type is 2; the reported statusCode is
        // ignored and the result uses the view model's status code instead.
        reviewFlow.reportPending { requestType, statusCode ->
            if (requestType != 2) return@reportPending
            setResult(getViewModel().getStatusCode())
            finish()
        }
    }

    private fun onReviewInfoFetched(success: Boolean) {
        // no-op
    }

    /**
     * Every use goes through this getter, which forces the lazy lookup declared above.
     */
    fun getViewModel(): SysaRioCardViewModel = viewModelLazy.value
    fun openRefundPage() {
        val intent: Intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        intent.setData(Uri.parse(AppInitializer.getLocalizedString(30053)))
        startActivity(intent)
    }

    private fun openWebUrl() {
        val intent: Intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        intent.setData(Uri.parse(AppInitializer.getLocalizedString(30055)))
        startActivity(intent)
    }

    fun openPrivacyPolicy() {
        val intent: Intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        // Unlike the refund and cancel links, this URL comes from the view model rather than a
        // fixed localized string.
        intent.setData(Uri.parse(getViewModel().buildPaymentLabel()))
        startActivity(intent)
    }

    /**
     * Each call returns the same singleton, so lifecycle forwarding, onDestroy and detach all
     * reach one shared instance.
     */
    private fun getBillingLauncher(): RBBillingLauncher {
        return RBBillingLauncher.getSingleInstance()
    }

    /**
     * A valid VIP shows a prefix followed by the expiry text and the "on" flag; otherwise it shows
     * a fixed string and the "off" flag. Callers are initViews, onResumeAgain and the enabledView
     * observer.
     */
    fun updateVipDate() {
        val accountManager: UserAccountManager = UserAccountManager.getInstance()
        if (accountManager.isVipValid()) {
            tvDate.setText(
                (AppInitializer.getLocalizedString(
                    60206
                ) + accountManager.getExpireTimeText())
            )
            imgVipBigFlag.setImageResource(DrawableIds.vipBigFlagOn)
            return
        }
        tvDate.setText(AppInitializer.getLocalizedString(60184))
        imgVipBigFlag.setImageResource(DrawableIds.vipBigFlagOff)
    }

}

/**
 * Requires both the base class's created flag and a non-empty view model context, matching the
 * early return in onBaseCreate, so the resume hooks skip pages whose views were never bound.
 */
private fun SysaRioCard2ndActivity.isCreated() = isCreated && !getViewModel().isContextEmpty()
private fun UserAccountManager.getExpireTimeText() = expireTimeText

/**
 * These getter-style wrappers expose view model properties to the activity; onPageCreated
 * delegates to refreshFeatureFlag.
 */
private fun SysaRioCardViewModel.getRequestType() = requestType
private fun SysaRioCardViewModel.getModuleName() = moduleName
private fun SysaRioCardViewModel.getContentId() = contentId
/**
 * A copy, so the adapter can change its list without touching skuItems.
 */
private fun SysaRioCardViewModel.getSkuItems() = skuItems.toMutableList()
private fun SysaRioCardViewModel.getSkuSelectionState() = skuSelectionState
private fun SysaRioCardViewModel.getEnabledView() = enabledView
private fun SysaRioCardViewModel.getEligibleView() = eligibleView
private fun SysaRioCardViewModel.getSelectionView() = selectionView
private fun SysaRioCardViewModel.getTypeView() = typeView
private fun SysaRioCardViewModel.onPageCreated() = refreshFeatureFlag()
/**
 * Delegates to shouldShow; a true result makes startPurchase request a permission before anything
 * else.
 */
private fun SysaRioCardViewModel.needsPermission(app: app.base.BaseApplication) = shouldShow(app)
