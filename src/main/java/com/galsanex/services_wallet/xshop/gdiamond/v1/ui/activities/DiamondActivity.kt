/*
 * Shows the user's diamond balance, lists purchasable items and starts a purchase through
 * DiamondViewModel. onBaseCreate copies the intent extras into the view model, then builds the
 * views, subscribes to the view model's LiveData and shows a loading dialog while the balance is
 * fetched. Each balance update triggers a SKU request, whose result observer waits, retries or
 * fills the list before closing the dialog. A purchase outcome arrives on payTypeLiveView; it sets
 * the activity result and may go through a permission request (code 10000) and a review flow
 * before finishing. Start, stop, pause, resume, new-intent, result, finish and destroy callbacks
 * are all passed on to the shared RBBillingLauncher.
 */
package com.galsanex.services_wallet.xshop.gdiamond.v1.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.OrientationLockedActivity
import app.billing.BillingHelper
import app.callback.ActivityCallbacks
import click.ClickGuard
import app.config.LayoutIds
import app.config.ViewIds
import app.diamond2.DiamondViewModel
import app.dialog.LoadingDialog
import app.dialog.TipDialog
import app.image.ReviewFlow
import app.image.ToastUtil
import app.login.LoginController
import app.storage2.AppInitializer
import app.update2.AppUpdater
import analytics.EventDispatcher
import com.galsanex.services_wallet.core.RBBillingLauncher
import module.ModuleManager
import payment.ui.CategoryAdapter
import payment.ui.PaymentAdapter

class DiamondActivity : OrientationLockedActivity(), View.OnClickListener, TipDialog.OnOperateClickListener {
    /**
     * Created lazily on first use and scoped to this activity, so readIntentExtras can fill it in
     * onBaseCreate before any view exists.
     */
    private val viewModel: DiamondViewModel by lazy { ViewModelProvider(this).get(DiamondViewModel::class.java) }
    lateinit var ivBack: ImageView
    lateinit var tvBackTitle: TextView
    lateinit var tvRecord: TextView
    lateinit var tvDiamondNum: TextView
    lateinit var tvDiamondsDes: TextView
    lateinit var tvRechargeText: TextView
    lateinit var tvRecharge: TextView
    lateinit var rvPaymentMethod: RecyclerView
    lateinit var rvPaymentAdapter: CategoryAdapter
    lateinit var rvLayoutManager: LinearLayoutManager
    /**
     * Stays null when onBaseCreate returns early; every use goes through ?. so those calls then do
     * nothing.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Shared singleton; the same instance fetches review info in onBaseCreate, launches the flow
     * and reports the pending result in onLaunchedFlowEnd.
     */
    val flowManager = ReviewFlow.getInstance()
    /**
     * Built in initViews with type 8000; that value comes back as the type argument of
     * onPrimaryClick and onSecondaryClick.
     */
    lateinit var bindAccountDialog: TipDialog

    private fun showLoadingAndFetch() {
        loadingDialog?.show()
        viewModel.requestUpdateDiamond()
    }

    private fun bindClickListeners() {
        ivBack.setOnClickListener(this)
        tvRecharge.setOnClickListener(this)
        tvRecord.setOnClickListener(this)
        // Each balance update refreshes the number and then asks for the SKU list, so items always
        // load after the balance.
        viewModel.loadingLiveView.observe(this) {
            updateDiamondNum()
            viewModel.requestSku()
        }
        // With true, it waits for SKUs while canLoadMore is false and otherwise appends the items.
        // With false, it re-requests while canRetry holds, else resets counters and appends
        // whatever items exist. The loading dialog is dismissed only on the two append paths;
        // waiting and retrying leave it showing.
        viewModel.resultLiveView.observe(this) {
            if (it) {
                if (!viewModel.canLoadMore()) {
                    viewModel.waitForGoogleSku()
                    return@observe
                }
                rvPaymentAdapter.appendData(viewModel.getDiamondItems())
                rvPaymentAdapter.notifyDataSetChanged()
            } else {
                if (viewModel.canRetry()) {
                    viewModel.requestSku()
                    return@observe
                }
                viewModel.resetCounters()
                rvPaymentAdapter.appendData(viewModel.getDiamondItems())
                rvPaymentAdapter.notifyDataSetChanged()
            }
            loadingDialog?.dismiss()
        }
        viewModel.pairLiveView.observe(this) {
            // The button starts disabled unless hasSelection was true in initViews; the first
            // pairing emission enables it, and later ones change nothing.
            if (!tvRecharge.isEnabled) {
                tvRecharge.isEnabled = true
            }
        }
        viewModel.payTypeLiveView.observe(this) {
            // The balance is refreshed for every outcome. Code 0 sets RESULT_OK and goes on to
            // processPayResult, code 2 cancels with its own toast, and any other code cancels with
            // a generic toast.
            updateDiamondNum()
            if (it == 0) {
                ToastUtil.instance.showToast(
                    this,
                    AppInitializer.instance.getLocalizedString(60207)
                )
                setResult(Activity.RESULT_OK)
                processPayResult(Activity.RESULT_OK)
            } else if (it == 2) {
                ToastUtil.instance.showToast(
                    this,
                    AppInitializer.instance.getLocalizedString(60208)
                )
                setResult(Activity.RESULT_CANCELED)
            } else {
                setResult(Activity.RESULT_CANCELED)
                ToastUtil.instance.showToast(
                    this,
                    AppInitializer.instance.getLocalizedString(60170)
                )
            }
        }
    }

    /**
     * Must run after setContentView, since every findViewById here looks in that layout.
     */
    private fun initViews() {
        bindAccountDialog = TipDialog(
            this,
            8000
        )
        loadingDialog = LoadingDialog(this)
        ivBack = findViewById(ViewIds.iv_back)
        tvBackTitle = findViewById(ViewIds.tv_back_title)
        tvRecord = findViewById(ViewIds.tv_record)
        tvRecharge = findViewById(ViewIds.tv_recharge)
        tvRechargeText = findViewById(ViewIds.tv_recharge_text)
        tvDiamondNum = findViewById(ViewIds.tv_diamond_num)
        tvDiamondsDes = findViewById(ViewIds.tv_diamonds_des)
        tvRecord.visibility = View.VISIBLE
        tvBackTitle.setTextColor(Color.BLACK)
        tvRecord.text = AppInitializer.instance.getLocalizedString(60225)
        tvDiamondsDes.text = AppInitializer.instance.getLocalizedString(60253)
        tvBackTitle.text = AppInitializer.instance.getLocalizedString(60450)
        tvRecharge.text = AppInitializer.instance.getLocalizedString(60254)
        tvRechargeText.text = AppInitializer.instance.getLocalizedString(60254)
        tvRecharge.isEnabled = viewModel.hasSelection()
        updateDiamondNum()
        rvPaymentAdapter = CategoryAdapter()
        rvLayoutManager = LinearLayoutManager(this)
        rvPaymentMethod = findViewById(ViewIds.rv_payment_method)
        rvPaymentMethod.adapter = rvPaymentAdapter
        rvPaymentMethod.layoutManager = rvLayoutManager
        // Reuses the SKU path: the dialog is shown again and the resultLiveView observer closes it
        // when loading ends.
        rvPaymentAdapter.setRetryAction {
            loadingDialog?.show()
            viewModel.requestSku()
        }
    }

    fun readIntentExtras() {
        // Sets static PaymentAdapter flags, so every PaymentAdapter is switched to diamond mode,
        // not only this screen's.
        PaymentAdapter.setDiamondMode(true)
        PaymentAdapter.setCoinMode(false)
        // The extra keys come from the same string ids the Launcher helpers write with, so both
        // sides use identical keys. Missing strings become "", a missing type becomes 0, and null
        // or empty id lists give an empty list.
        val moduleName = getIntent().getStringExtra(
            AppInitializer.instance.getLocalizedString(30778)
        ) ?: ""
        val referrerId = getIntent().getStringExtra(
            AppInitializer.instance.getLocalizedString(30779)
        ) ?: ""
        val type = getIntent().getIntExtra(
            AppInitializer.instance.getLocalizedString(30780),
            0
        )
        val sourceIds = getIntent().getIntegerArrayListExtra(
            AppInitializer.instance.getLocalizedString(30110)
        )
        // Copies the ids into a fresh list owned by the view model, not the one stored in the
        // intent.
        val fallIds = ArrayList<Int>()
        if (!sourceIds.isNullOrEmpty()) {
            for (id in sourceIds) {
                fallIds.add(id)
            }
        }
        viewModel.init(moduleName, referrerId, type, fallIds)
    }

    fun getBillingLauncher(): RBBillingLauncher {
        return RBBillingLauncher.getSingleInstance()
    }

    override fun onSecondaryClick(type: Int) {
        // Only the account dialog's type reacts; for any other type the dialog stays open.
        if (type == 8000) {
            // Request code 20000 is not 10000, so its result goes through onActivityResult to the
            // billing launcher.
            ModuleManager.getInstance().getModule(LoginController::class.java).startLoginForResult(this, 20000)
            bindAccountDialog.dismiss()
        }
    }

    override fun onPrimaryClick(type: Int) {
        if (type == 8000) {
            // Code 10001 is passed to the ActivityCallbacks module's onActivityResult, not started
            // as an activity, so no result for it comes back to this screen.
            ModuleManager.getInstance().getModule(ActivityCallbacks::class.java).onActivityResult(this, 10001)
            bindAccountDialog.dismiss()
        }
    }

    /**
     * Called after a successful payment. If canShowBilling holds, a permission request with code
     * 10000 is made and the rest resumes in onActivityResult. Otherwise type 0 runs the review
     * flow, or sets the result and finishes; type 1 runs the review flow only when it can, else
     * the screen stays open; other types do nothing.
     */
    fun processPayResult(resultCode: Int) {
        if (viewModel.canShowBilling(getBaseApp())) {
            ModuleManager.getInstance().getModule(ActivityCallbacks::class.java).onPermissionRequest(this, 10000)
            return
        }
        if (viewModel.getType() == 0) {
            if (flowManager.canRequestReview()) {
                flowManager.launchReviewFlow(activity = this, type = 2, resultCode = resultCode) {
                    onLaunchedFlowEnd()
                }
            } else {
                setResult(resultCode)
                finish()
            }
        } else if (viewModel.getType() == 1) {
            if (flowManager.canRequestReview()) {
                flowManager.launchReviewFlow(activity = this, type = 1, resultCode = resultCode) {
                    onLaunchedFlowEnd()
                }
            }
        }
    }

    /**
     * Only a pending review of type 2 finishes the screen with its stored code; type 1 flows leave
     * it open.
     */
    private fun onLaunchedFlowEnd() {
        flowManager.reportPending { t, code ->
            if (t == 2) {
                setResult(code)
                finish()
            }
        }
    }

    fun onReviewInfoFetched(success: Boolean) {
    }

    fun updateDiamondNum() {
        tvDiamondNum.text = viewModel.getBalance().toString()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun isFullScreen2(): Boolean {
        return false
    }

    /**
     * The billing launcher is told about the finish before the base class handles the back press.
     */
    override fun handleBackPressed() {
        getBillingLauncher().onFinish(this)
        super.handleBackPressed()
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        readIntentExtras()
        getBarColor().applyTo(this)
        setContentView(LayoutIds.activity_diamond)
        // Without source ids the screen keeps only its layout: no views are bound, no listeners
        // are set and nothing is fetched.
        if (viewModel.hasNoIds()) {
            EventDispatcher.logAppOpen(this)
            return
        }
        // Steps run in order: VIP refresh, review info prefetch, views, observers, then the
        // balance request that starts the SKU chain.
        viewModel.refreshVip()
        flowManager.requestReview(this) { success -> onReviewInfoFetched(success) }
        initViews()
        bindClickListeners()
        showLoadingAndFetch()
        EventDispatcher.logProgress(this, viewModel.getModuleName(), viewModel.getReferrerId())
    }

    override fun onBaseDestroy() {
        // Any exception from dismissing the dialog during teardown is caught and ignored so the
        // billing callbacks below still run.
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
        }
        // onFinish is called before super.onBaseDestroy and onDestroy after it. Back, finish and
        // destroy each call onFinish, so one exit can reach it several times.
        getBillingLauncher().onFinish(this)
        super.onBaseDestroy()
        getBillingLauncher().onDestroy(this)
    }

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

    override fun onResumeAgain() {
        super.onResumeAgain()
        getBillingLauncher().onResume(this)
        // The balance may change while another screen is on top, such as the records screen, so it
        // is redrawn on every resume.
        updateDiamondNum()
    }

    override fun finish() {
        getBillingLauncher().onFinish(this)
        super.finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Mirrors processPayResult after the permission request. Type 0 stays open on a non-OK
        // result and finishes (keeping the RESULT_OK set earlier) when no review is possible. Type
        // 1 stays open in both cases. Otherwise the review flow starts with RESULT_OK fixed.
        if (requestCode == 10000) {
            val type: Int
            if (viewModel.getType() == 0) {
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                if (!flowManager.canRequestReview()) {
                    finish()
                    return;
                }
                type = 2;
            } else if (viewModel.getType() == 1) {
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }
                if (!flowManager.canRequestReview()) {
                    return;
                }
                type = 1;
            } else {
                return;
            }
            flowManager.launchReviewFlow(activity = this, type = type, resultCode = Activity.RESULT_OK) {
                onLaunchedFlowEnd()
            }
            return
        } else {
            // Every other request code, including login's 20000, is handled by the billing
            // launcher.
            getBillingLauncher().onActivityResult(this, requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View) {
        // Rapid repeat taps on the same view are dropped before any branch runs.
        if (ClickGuard.isFastClick(v)) {
            return
        }
        if (v == ivBack) {
            handleBackPressed()
        } else if (v == tvRecharge) {
            // Premium users go straight to billing. Others see the account dialog, whose buttons
            // reach onPrimaryClick and onSecondaryClick through this listener.
            if (viewModel.isPremium()) {
                viewModel.launchBilling(this, viewModel.getModuleName(), viewModel.getReferrerId())
            } else {
                bindAccountDialog.setDialogTitle(AppInitializer.instance.getLocalizedString(60010))
                    .setContent(AppInitializer.instance.getLocalizedString(60242))
                    .setPrimaryLabel(AppInitializer.instance.getLocalizedString(60243))
                    .setSecondaryLabel(AppInitializer.instance.getLocalizedString(60244))
                    .setOnOperateClickListener(this)
                    .show()
            }
        } else if (v == tvRecord) {
            DiamondRecordsActivity.start(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        markResumedOnce()
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getBillingLauncher().onNewIntent(this, intent)
    }

    /**
     * Both helpers reset BillingHelper and AppUpdater pending codes to -1, write the four extras
     * that readIntentExtras reads, log the share and then start the screen. The activity version
     * returns its result to onActivityResult with requestCode; the fragment version delivers it to
     * the given launcher.
     */
    companion object Launcher {
        fun launchForActivity(
            activity: Activity,
            type: Int,
            requestCode: Int,
            module: String,
            referrerContentId: String,
            whoRequest: ArrayList<Int>,
        ) {
            BillingHelper.getInstance().pendingResultCode = -1
            AppUpdater.getInstance().pendingCode = -1
            val launchIntent = Intent(activity, DiamondActivity::class.java)
            launchIntent.putExtra(AppInitializer.instance.getLocalizedString(30778), module)
            launchIntent.putExtra(AppInitializer.instance.getLocalizedString(30779), referrerContentId)
            launchIntent.putExtra(AppInitializer.instance.getLocalizedString(30780), type)
            launchIntent.putIntegerArrayListExtra(
                AppInitializer.instance.getLocalizedString(30110),
                whoRequest
            )
            EventDispatcher.logShare(
                activity,
                module,
                referrerContentId
            )
            activity.startActivityForResult(launchIntent, requestCode)
        }

        fun launchForFragment(
            fragment: Fragment,
            type: Int,
            launcher: ActivityResultLauncher<Intent>,
            module: String,
            referrerContentId: String,
            whoRequest: ArrayList<Int>,
        ) {
            // The intent is built from fragment.context, so the fragment must be attached when
            // this runs.
            val launchIntent = Intent(fragment.context, DiamondActivity::class.java)
            BillingHelper.getInstance().pendingResultCode = -1
            AppUpdater.getInstance().pendingCode = -1
            launchIntent.putExtra(AppInitializer.instance.getLocalizedString(30778), module)
            launchIntent.putExtra(AppInitializer.instance.getLocalizedString(30779), referrerContentId)
            launchIntent.putExtra(AppInitializer.instance.getLocalizedString(30780), type)
            launchIntent.putIntegerArrayListExtra(
                AppInitializer.instance.getLocalizedString(30110),
                whoRequest
            )
            EventDispatcher.logShare(
                fragment.context,
                module,
                referrerContentId
            )
            launcher.launch(launchIntent)
        }
    }
}

/**
 * Thin wrapper that gives setListener the name used in the dialog builder chain in onClick.
 */
private fun TipDialog.setOnOperateClickListener(listener: TipDialog.OnOperateClickListener) = setListener(listener)

private fun ReviewFlow.launchReviewFlow(activity: Activity, type: Int, resultCode: Int, nextStep: () -> Unit) =
    launchReviewFlow(activity, type, resultCode, nextStep)

/**
 * Method-style accessors for view model properties, used by the observers and the click handler.
 */
private fun DiamondViewModel.getDiamondItems() = diamondItems
private fun DiamondViewModel.getModuleName() = moduleName
private fun DiamondViewModel.getReferrerId() = referrerId
private fun DiamondViewModel.getType() = type
