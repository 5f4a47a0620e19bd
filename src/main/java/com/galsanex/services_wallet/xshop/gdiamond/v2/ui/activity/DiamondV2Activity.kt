/*
 * Runs a diamond purchase screen. It copies the caller's module, content id, product type and
 * requester list from the intent into DiamondV2ViewModel, then requests SKUs behind a loading
 * dialog. Three LiveData observers keep the balance current, rebuild the payment, country and
 * "other" lists once loading settles, and turn the purchase status into a toast, an activity
 * result and optional review or follow-up routing. One selected holder is shared by both payment
 * lists, and the "other" list's state is cached per country in PaymentConfig. Billing lifecycle
 * and result calls are forwarded to the shared RBBillingLauncher.
 */
package com.galsanex.services_wallet.xshop.gdiamond.v2.ui.activity

import app.adapters.CountryAdapter
import analytics.EventDispatcher
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.activity.ActivityStack
import app.country.CatalogEntry
import app.diamond.RBDiamondSKUDetailEntity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.OrientationLockedActivity
import app.billing.BillingHelper
import app.callback.ActivityCallbacks
import click.ClickGuard
import com.galsanex.services_wallet.core.RBBillingLauncher
import com.galsanex.services_wallet.xshop.gdiamond.v1.ui.activities.DiamondRecordsActivity
import app.config.DrawableRes
import app.config.LayoutIds
import app.config.ViewIds
import app.dialog.LoadingDialog
import app.dialog.TipDialog
import app.image.ReviewFlow
import app.image.ToastUtil
import app.login.LoginController
import module.ModuleManager
import payment.selector.GroupAdapter
import payment.selector.PaymentAdapter
import payment.PaymentConfig
import popup.CountryPopup
import app.storage2.AppInitializer
import app.update2.AppUpdater
import diamond.v2.viewmodel.DiamondV2ViewModel

/**
 * Acts as the click listener for its own views and as the operate listener of the bind-account
 * TipDialog, whose callbacks are filtered by the type 8000 it was built with.
 */
class DiamondV2Activity : OrientationLockedActivity(), View.OnClickListener, TipDialog.OnOperateClickListener {
    companion object {
        /**
         * Resets pendingCode on BillingHelper and AppUpdater to -1, stores the four extras, logs a
         * share event and starts for a result, so the outcome reaches the caller's
         * onActivityResult under requestCode.
         */
        fun start(activity: Activity,  type: Int, requestCode: Int, module: String, referrerContentId: String, whoRequest: ArrayList<Int>){
            BillingHelper.getInstance().pendingCode = -1
            AppUpdater.getInstance().pendingCode = -1
            val intent = Intent(activity, DiamondV2Activity::class.java)
            intent.putExtra(AppInitializer.getLocalizedString(30778), module)
            intent.putExtra(AppInitializer.getLocalizedString(30779), referrerContentId)
            intent.putExtra(AppInitializer.getLocalizedString(30780), type)
            intent.putIntegerArrayListExtra(AppInitializer.getLocalizedString(30110), whoRequest)
            EventDispatcher.logShare(activity, module, referrerContentId)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Puts the same extras as start, but the result is delivered through the given launcher.
         * fragment.context is used both for the Intent and for logging, so the fragment must be
         * attached when this runs.
         */
        fun startFromFragment(fragment: Fragment, type: Int, launcher: ActivityResultLauncher<Intent>, module: String, referrerContentId: String, whoRequest: ArrayList<Int>) {
            val intent = Intent(fragment.context, DiamondV2Activity::class.java)
            BillingHelper.getInstance().pendingCode = -1
            AppUpdater.getInstance().pendingCode = -1
            intent.putExtra(AppInitializer.getLocalizedString(30778), module)
            intent.putExtra(AppInitializer.getLocalizedString(30779), referrerContentId)
            intent.putExtra(AppInitializer.getLocalizedString(30780), type)
            intent.putIntegerArrayListExtra(AppInitializer.getLocalizedString(30110), whoRequest)
            EventDispatcher.logShare(fragment.context, module, referrerContentId)
            launcher.launch(intent)
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity. The lazy delegate creates it
     * on first use, which is readIntentArgs in onBaseCreate.
     */
    private val viewModel: DiamondV2ViewModel by lazy {
        ViewModelProvider(this)[DiamondV2ViewModel::class.java]
    }

    /**
     * Missing extras fall back to "" for both strings, 0 for the type and an empty list for
     * requesters. The requester ids are copied into a new ArrayList, so the view model never holds
     * the intent's own list. For example, extras [3, 7] reach setRequestInfo as a separate list
     * [3, 7]. It also resets the static PaymentAdapter auto-click flags for this screen.
     */
    private fun readIntentArgs(){
        PaymentAdapter.autoClickEnabled = true
        PaymentAdapter.pendingAutoSelect = false
        val moduleName = intent.getStringExtra(AppInitializer.getLocalizedString(30778))?:""
        val referrerId = intent.getStringExtra(AppInitializer.getLocalizedString(30779))?:""
        val productType = intent.getIntExtra(AppInitializer.getLocalizedString(30780), 0)
        val whoRequest = intent.getIntegerArrayListExtra(AppInitializer.getLocalizedString(30110))?: arrayListOf()
        val whoRequestList = ArrayList<Int>()
        if (whoRequest.isNotEmpty()){
            for (i in whoRequest){
                whoRequestList.add(i)
            }
        }
        viewModel.setRequestInfo(moduleName, referrerId, productType, whoRequestList)
    }

    private fun getBillingLauncher(): RBBillingLauncher {
        return RBBillingLauncher.getSingleInstance()
    }

    /**
     * The dialog shown here stays up until the pay-result observer reaches one of its branches
     * that call refreshPaymentLists, or until onBaseDestroy.
     */
    private fun showLoadingAndFetch() {
        loadingDialog?.show()
        viewModel.requestSku()
    }

    private fun bindClickAndObservers() {
        ivBack.setOnClickListener(this)
        tvRecharge.setOnClickListener(this)
        tvRecord.setOnClickListener(this)
        ivMoreArrow.setOnClickListener(this)
        tvMoreText.setOnClickListener(this)

        // Observes skuStatusView through getBalanceView. On each emission it redraws the balance
        // from the view model and asks for a fresh diamond count.
        viewModel.getBalanceView().observe(this){
            updateDiamondCount()
            viewModel.requestUpdateDiamond()
        }

        // Observes googleSkuReadyView through getPayResultView. On true, it waits for the Google
        // SKU while canRetry is false and keeps the dialog. On false, it requests another update
        // while shouldRefreshAgain is true. Only the remaining paths rebuild the lists and dismiss
        // the loading dialog, and the false path resets the retry state first.
        viewModel.getPayResultView().observe(this){
            if (it) {
                if(!viewModel.canRetry()){
                    viewModel.waitForGoogleSku()
                    return@observe
                }
                refreshPaymentLists()
                loadingDialog?.dismiss()
            } else {
                if (viewModel.shouldRefreshAgain()) {
                    viewModel.requestUpdateDiamond()
                    return@observe
                }
                viewModel.resetRetryState()
                refreshPaymentLists()
                loadingDialog?.dismiss()
            }
        }

        // Observes payResultView through getSkuStatusView. Status 0 toasts success, sets RESULT_OK
        // and routes onward. Status 2 and every other value set RESULT_CANCELED with different
        // toasts. Only status 0 can lead to finish.
        viewModel.getSkuStatusView().observe(this){
            status ->
            updateDiamondCount()
            if (status == 0){
                ToastUtil.showToast(this, AppInitializer.getLocalizedString(60207))
                setResult(RESULT_OK)
                routeAfterResult(RESULT_OK)
            }else if (status == 2){
                ToastUtil.showToast(this, AppInitializer.getLocalizedString(60208))
                setResult(RESULT_CANCELED)
            }else{
                setResult(RESULT_CANCELED)
                ToastUtil.showToast(this, AppInitializer.getLocalizedString(60170))
            }
        }

    }

    private fun initViews(){
        // The type 8000 given here is the value onPrimaryClick and onSecondaryClick check before
        // acting.
        bindAccountDialog = TipDialog(this, 8000)
        loadingDialog = LoadingDialog(this)
        ivBack = findViewById(ViewIds.iv_back)
        tvBackTitle = findViewById(ViewIds.tv_back_title)
        tvRecord = findViewById(ViewIds.tv_record)
        tvRecharge = findViewById(ViewIds.tv_recharge)
        tvRechargeText = findViewById(ViewIds.tv_recharge_text)
        tvOtherPaymentText = findViewById(ViewIds.tv_other_payment_text)
        tvMoreText = findViewById(ViewIds.tv_more_text)
        ivMoreArrow = findViewById(ViewIds.iv_arrow_bottom)
        tvDiamondNum = findViewById(ViewIds.tv_diamond_num)
        tvDiamondsDes = findViewById(ViewIds.tv_diamonds_des)

        tvRecord.visibility = View.VISIBLE
        tvBackTitle.setTextColor(Color.BLACK)
        tvRecord.text = AppInitializer.getLocalizedString(60225)
        tvDiamondsDes.text = AppInitializer.getLocalizedString(60253)
        tvBackTitle.text = AppInitializer.getLocalizedString(60450)
        tvRecharge.text = AppInitializer.getLocalizedString(60254)
        tvRechargeText.text = AppInitializer.getLocalizedString(60254)
        tvOtherPaymentText.text = AppInitializer.getLocalizedString(60187)
        tvMoreText.text = AppInitializer.getLocalizedString(60211)
        // Recharge starts enabled only when a Google SKU is available. A click on any row in
        // either payment list enables it.
        tvRecharge.isEnabled = viewModel.isGoogleSkuAvailable()
        rvPaymentAdapter = GroupAdapter()
        rvLayoutManager = LinearLayoutManager(this)
        rvPaymentMethod = findViewById(ViewIds.rv_payment_method)
        rvPaymentMethod.adapter = rvPaymentAdapter
        rvPaymentMethod.layoutManager = rvLayoutManager
        // If the clicked holder differs from selectedHolder, the previous holder's root layout is
        // deselected, even when it belongs to the other list. selectItem does nothing if data,
        // holder or adapter is null, and setPayment ignores a null entry.
        rvPaymentAdapter.setOnItemClickListener { data, holder, adapter ->
            if (selectedHolder != null && selectedHolder != holder){
                selectedHolder?.getRootLayout()?.isSelected = false
            }
            rvPaymentAdapter.selectItem(data, holder, adapter)
            selectedHolder = holder
            viewModel.setPayment(data)

            if (!tvRecharge.isEnabled)
                tvRecharge.isEnabled = true
        }
        // Country
        clPaymentArea = findViewById(ViewIds.cl_payment_area)
        clOther = findViewById(ViewIds.cl_other)
        rvCountryAdapter = CountryAdapter()
        rvCountryManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvCountry = findViewById(ViewIds.rv_country)
        rvCountry.adapter = rvCountryAdapter
        rvCountry.layoutManager = rvCountryManager
        // The clicked country is stored in the view model and mirrored into the popup. If
        // PaymentConfig's cached country code equals the clicked code, the "other" list is
        // restored from the saved visible list, selection, removed map and data list. If the cache
        // is empty or holds another code, the list is regrouped from that country's products.
        rvCountryAdapter.setOnItemClick { data, holder ->
            viewModel.setSelectedCountry(data)
            countryPopup?.setSelectedCountry(data)
            rvCountryAdapter.selectItem(data, holder)
            // 根据不同的国家显示不同的充值金额
            val cfg = PaymentConfig.getInstance()
            val cached = cfg.getCachedCountry()
            val selectedCountry = data.getCode()
            if (!TextUtils.isEmpty(cached) && TextUtils.equals(cached, selectedCountry)){
                // 恢复状态
                rvOtherAdapter.restoreState(
                    cfg.getSavedVisibleList(),
                    cfg.getSavedSelection(),
                    cfg.getSavedRemovedMap(),
                    cfg.getSavedDataList()
                )
            }else{
                rvOtherAdapter.setItems(viewModel.groupProducts(viewModel.getProductsForCountry(data)))
            }
            rvOtherAdapter.notifyDataSetChanged()
        }

        // 其他的
        rvOtherAdapter = GroupAdapter()
        rvOtherManager = LinearLayoutManager(this)
        rvOtherPayment = findViewById(ViewIds.rv_other)
        rvOtherPayment.adapter = rvOtherAdapter
        rvOtherPayment.layoutManager = rvOtherManager

        rvOtherAdapter.setOnItemClickListener { data, holder, adapter ->
            if (selectedHolder != null && selectedHolder != holder){
                selectedHolder?.getRootLayout()?.isSelected = false
            }
            rvOtherAdapter.selectItem(data, holder, adapter)
            selectedHolder = holder
            viewModel.setPayment(data)

            if (!tvRecharge.isEnabled)
                tvRecharge.isEnabled = true
            // After a selection, the list state is saved under the current chip's code, which is
            // what a later click on that same country restores. If no country chip is selected,
            // nothing is saved.
            val currCountry = rvCountryAdapter.getSelectedData()
            if (currCountry != null){
                val cfg = PaymentConfig.getInstance()
                val selectedCountry = currCountry.getCode()
                cfg.save(
                    selectedCountry,
                    data,
                    rvOtherAdapter.getVisibleList(),
                    rvOtherAdapter.getRemovedMap(),
                    rvOtherAdapter.getDataList()
                )
            }
        }

        updateDiamondCount()
        // The retry action reopens the loading dialog and asks for a diamond update. The
        // pay-result observer then closes the dialog again.
        rvPaymentAdapter.setRetryAction {
            loadingDialog?.show()
            viewModel.requestUpdateDiamond()
        }
        updateIcons(viewModel.isRtl())
    }

    /**
     * If shouldShowDiamond accepts getBaseApp(), control goes to the ActivityCallbacks module with
     * request 10000, and its result returns through onActivityResult. Otherwise, type 0 launches
     * review flow 2 or sets the result and finishes, and type 1 launches flow 1 only when allowed,
     * leaving the screen open. Other types do nothing here.
     */
    private fun routeAfterResult(resultCode: Int) {
        if (viewModel.shouldShowDiamond(getPageInfo())) {
            ModuleManager.getInstance().getModule(ActivityCallbacks::class.java)
                .onPermissionRequest(this, 10000)
            return
        }
        // 弹review
        if (viewModel.getProductType() == 0){
            if (launchFlowManager.canRequestReview()){
                launchFlowManager.launchReviewFlow(this, 2, resultCode, ::onLaunchedFlowEnd)
            }else{
                setResult(resultCode)
                finish()
            }
        }else if (viewModel.getProductType() == 1){
            if (launchFlowManager.canRequestReview()){
                launchFlowManager.launchReviewFlow(this, 1, resultCode, ::onLaunchedFlowEnd)
            }
        }
    }

    /**
     * reportPending passes back the flow id and result code given at launch. Only flow 2 sets that
     * result and finishes, so after flow 1 the activity stays open.
     */
    private fun onLaunchedFlowEnd() {
        launchFlowManager.reportPending { flowId, result ->
            if (flowId == 2) {
                setResult(result)
                finish()
            }
        }
    }

    private fun onReviewInfoFetched(success: Boolean) {

    }

    private fun updateDiamondCount(){
        tvDiamondNum.text = viewModel.getDiamondBalance().toString()
    }

    /**
     * Starts login with request 20000. onActivityResult intercepts only 10000, so this result goes
     * on to the billing launcher's handleResult.
     */
    override fun onSecondaryClick(type: Int) {
        if (type == 8000)
        {
            ModuleManager.getInstance().getModule(LoginController::class.java).startLoginForResult(this, 20000)
            bindAccountDialog.dismiss()
        }
    }

    /**
     * Builds a new popup from the view model's countries with the current selection checked, but
     * does not show it; showPopupOverlay does. A pick selects the chip with a null holder, scrolls
     * to it, applies the same cache-or-regroup rule as a chip click, then stores the country and
     * closes the popup.
     */
    fun showCountryPopup(){
        val list = viewModel.getCountries()
        countryPopup = CountryPopup(this,list)
        countryPopup?.setSelectedCountry(viewModel.getSelectedCountry())
        countryPopup?.setOnItemClick {
                country->
            rvCountryAdapter.selectItem(country, null)
            rvCountry.scrollToPosition(rvCountryAdapter.findPositionOf())
            rvCountryAdapter.notifyDataSetChanged()
            // 根据不同的国家显示不同的充值金额
            val cfg = PaymentConfig.getInstance()
            val cached = cfg.getCachedCountry()
            val selectedCountry = country.getCode()
            if (!TextUtils.isEmpty(cached) && TextUtils.equals(cached, selectedCountry)){
                // 恢复状态
                rvOtherAdapter.restoreState(
                    cfg.getSavedVisibleList(),
                    cfg.getSavedSelection(),
                    cfg.getSavedRemovedMap(),
                    cfg.getSavedDataList()
                )
            }else{
                rvOtherAdapter.setItems(viewModel.groupProducts(viewModel.getProductsForCountry(country)))
            }
            rvOtherAdapter.notifyDataSetChanged()
            viewModel.setSelectedCountry(country)
            countryPopup?.dismiss()
        }
        // lp is the window's attribute object. The dismiss listener captures this same object to
        // set alpha back to 1 when the popup closes.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = 0.5f //设置透明度为0.5
        window.setAttributes(lp)
        countryPopup?.setOnDismissListener{
            countryPopup?.dismiss()
            lp.alpha = 1f
            window.setAttributes(lp)
        }
    }

    /**
     * Passes request 10001 to the ActivityCallbacks module and closes the dialog.
     */
    override fun onPrimaryClick(type: Int) {
        if (type == 8000){
            ModuleManager.getInstance().getModule(ActivityCallbacks::class.java).onActivityResult(this, 10001)
            bindAccountDialog.dismiss()
        }
    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    private lateinit var ivBack: ImageView
    private lateinit var tvBackTitle: TextView
    private lateinit var tvRecord: TextView
    private lateinit var tvDiamondNum:TextView
    private lateinit var tvDiamondsDes:TextView
    private lateinit var tvRecharge: TextView
    private lateinit var tvRechargeText: TextView
    private lateinit var rvPaymentMethod: RecyclerView
    private lateinit var rvPaymentAdapter: GroupAdapter
    private lateinit var rvLayoutManager: LinearLayoutManager
    private lateinit var tvOtherPaymentText: TextView
    private lateinit var tvMoreText: TextView
    private lateinit var ivMoreArrow: ImageView

    private lateinit var rvOtherPayment: RecyclerView
    private lateinit var rvOtherAdapter: GroupAdapter
    private lateinit var rvOtherManager: LinearLayoutManager

    private lateinit var rvCountry: RecyclerView
    private lateinit var rvCountryAdapter: CountryAdapter
    private lateinit var rvCountryManager: LinearLayoutManager

    private lateinit var clPaymentArea: ConstraintLayout
    private lateinit var clOther: ConstraintLayout

    private var countryPopup: CountryPopup?=null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Holds the hash of the decor view the popup was last built for. It starts at 0, so the first
     * "more" tap builds the popup, and later taps rebuild it only when the hash changes.
     */
    private var lastWindowHash=0
    private lateinit var bindAccountDialog: TipDialog
    /**
     * Shared by the main and "other" adapters, so a selection in one list clears the highlighted
     * row of the other.
     */
    private var selectedHolder: PaymentAdapter.ItemHolder? = null
    private val launchFlowManager = ReviewFlow.create()

    override fun isFullScreen2(): Boolean {
        return false
    }

    /**
     * Does nothing until showCountryPopup has created a popup. Otherwise it dims the window to 0.5
     * and shows the popup anchored at the decor view.
     */
    fun showPopupOverlay(){
        countryPopup?.let {
            val lp = window.attributes
            lp.alpha = 0.5f
            window.attributes = lp
            it.show(window.decorView)
        }
    }

    /**
     * In RTL, the full variants of the back and more icons are used.
     */
    fun updateIcons(isRtl: Boolean) {
        if (isRtl) {
            ivBack.setImageResource(DrawableRes.ic_back_full)
            ivMoreArrow.setImageResource(DrawableRes.ic_more_full)
        } else {
            ivBack.setImageResource(DrawableRes.ic_back)
            ivMoreArrow.setImageResource(DrawableRes.ic_more)
        }
    }

    /**
     * Unbinds the billing launcher before the base class handles the back press.
     */
    override fun handleBackPressed() {
        getBillingLauncher().unbind(this)
        super.handleBackPressed()
    }

    /**
     * The default country is stored in the view model before the country products are read. The
     * main list gets grouped country products and the "other" list gets all products, both
     * preselecting the default payment. clOther is only made visible here, when at least one
     * country exists, and is never hidden.
     */
    fun refreshPaymentLists() {
        val currentCountry = viewModel.getDefaultCountry()
        val currentType = viewModel.getDefaultPayment()

        viewModel.setSelectedCountry(currentCountry)
        val diamondsData = viewModel.groupProducts(viewModel.getCountryProducts())
        rvPaymentAdapter.setItems(diamondsData)
        rvPaymentAdapter.setSelectedData(currentType)
        rvPaymentAdapter.notifyDataSetChanged()

        rvOtherAdapter.setItems(viewModel.groupProducts(viewModel.getAllProducts()))
        rvOtherAdapter.setSelectedData(currentType)
        rvOtherAdapter.notifyDataSetChanged()
        val countries = viewModel.getCountries()
        if (countries.isNotEmpty())
        {
            clOther.visibility = View.VISIBLE
        }
        rvCountryAdapter.setData(countries)
        rvCountryAdapter.setSelectedData(currentCountry)
        rvCountryAdapter.notifyDataSetChanged()
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        readIntentArgs()
        getActivityHost().register(this)
        setContentView(LayoutIds.diamond_v2)
        // Without a module and a content id, view setup, the SKU fetch and the review prefetch are
        // skipped. Only the app-open event is logged.
        if (viewModel.isModuleEmpty()) {
            EventDispatcher.logAppOpen(this)
            return
        }
        // Reached only when a module is set. bindClickAndObservers uses the views created by
        // initViews, so the two must run in this order before the SKU fetch starts.
        viewModel.resetCounters()
        launchFlowManager.requestReview(this, ::onReviewInfoFetched)
        initViews()
        bindClickAndObservers()
        showLoadingAndFetch()
        EventDispatcher.logProgress(this, viewModel.getModuleName(), viewModel.getContentId())
    }

    /**
     * Any exception from dismissing the dialog is swallowed, so the launcher unbind and the base
     * destroy still run.
     */
    override fun onBaseDestroy() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
        }
        getBillingLauncher().unbind(this)
        super.onBaseDestroy()
        getBillingLauncher().attach(this)
    }

    /**
     * The pause, start, stop and resume hooks each forward the lifecycle event to the shared
     * billing launcher after the base class.
     */
    override fun onBasePause() {
        super.onBasePause()
        getBillingLauncher().pause(this)
    }

    override fun onBaseStart() {
        super.onBaseStart()
        getBillingLauncher().start(this)
    }

    override fun onBaseStop() {
        super.onBaseStop()
        getBillingLauncher().stop(this)
    }

    /**
     * Also redraws the balance, since it may have changed while the screen was in the background.
     */
    override fun onResumeAgain() {
        super.onResumeAgain()
        getBillingLauncher().resume(this)
        updateDiamondCount()
    }

    /**
     * Every exit that goes through finish unbinds the billing launcher first.
     */
    override fun finish() {
        getBillingLauncher().unbind(this)
        super.finish()
    }

    /**
     * Request 10000 is handled here. For types 0 and 1, any result other than RESULT_OK is
     * ignored. An OK result under type 0 launches review flow 2 or finishes, and under type 1 it
     * launches flow 1 only when allowed. Every other request code, for example 20000 from login,
     * goes to the billing launcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10000) {
            if (viewModel.getProductType() == 0){
                if (Activity.RESULT_OK != resultCode) return
                if (launchFlowManager.canRequestReview()) {
                    launchFlowManager.launchReviewFlow(this, 2, Activity.RESULT_OK, ::onLaunchedFlowEnd)
                } else {
                    finish()
                }
                return
            } else if (viewModel.getProductType() == 1){
                if (Activity.RESULT_OK != resultCode) return
                if (launchFlowManager.canRequestReview()) {
                    launchFlowManager.launchReviewFlow(this, 1, Activity.RESULT_OK, ::onLaunchedFlowEnd)
                }
                return
            }
            return
        }
        getBillingLauncher().handleResult(this, requestCode, resultCode, data)
    }

    /**
     * A click that ClickGuard.check flags is dropped before any handling. Recharge buys only when
     * the account is bound, and otherwise opens the bind dialog, whose buttons lead to
     * onPrimaryClick or onSecondaryClick.
     */
    override fun onClick(v: View) {
        if (ClickGuard.check(v)) return
        if (v === ivBack) {
            handleBackPressed()
            return
        }
        if (v === tvRecharge) {
            if (viewModel.isAccountBound()) {
                viewModel.purchase(this, viewModel.getModuleName(), viewModel.getContentId())
                return
            } else {
                bindAccountDialog.setSecondaryLabel(AppInitializer.getLocalizedString(60010))
                    .setContent(AppInitializer.getLocalizedString(60242))
                    .setDialogTitle(AppInitializer.getLocalizedString(60243))
                    .setPrimaryLabel(AppInitializer.getLocalizedString(60244))
                    .setOnOperateClickListener(this)
                    .show()
            }
            return
        }
        if (v === tvRecord) {
            DiamondRecordsActivity.start(this)
            return
        }
        // The popup is rebuilt only when the decor view hash has changed, but the overlay is shown
        // on every tap.
        if (v === ivMoreArrow || v === tvMoreText) {
            if (lastWindowHash != window.decorView.hashCode()) {
                lastWindowHash = window.decorView.hashCode()
                showCountryPopup()
            }
            showPopupOverlay()
        }
    }

    /**
     * markResumedOnce runs before the base onCreate, which leads on to onBaseCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        markResumedOnce()
        super.onCreate(savedInstanceState)
    }

    /**
     * New intents are passed to the billing launcher after the base handling.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        getBillingLauncher().handleNewIntent(this, newIntent)
    }
}

private fun getActivityHost() = ActivityStack
private fun ActivityStack.register(activity: Activity) = addActivity(activity)
/**
 * Returns getBaseApp(), which routeAfterResult passes to shouldShowDiamond.
 */
private fun DiamondV2Activity.getPageInfo() = getBaseApp()

/**
 * These three accessors return the streams named on the right. The observers in
 * bindClickAndObservers react to those streams, not to the accessor names.
 */
private fun DiamondV2ViewModel.getBalanceView() = skuStatusView
private fun DiamondV2ViewModel.getPayResultView() = googleSkuReadyView
private fun DiamondV2ViewModel.getSkuStatusView() = payResultView
private fun DiamondV2ViewModel.setSelectedCountry(country: CatalogEntry?) { selectedCountry = country }
private fun DiamondV2ViewModel.getSelectedCountry() = selectedCountry
/**
 * A null payment is ignored, so the previously stored payment stays in place.
 */
private fun DiamondV2ViewModel.setPayment(payment: RBDiamondSKUDetailEntity?) { if (payment != null) updatePayment(payment) }
private fun DiamondV2ViewModel.getModuleName() = moduleName
private fun DiamondV2ViewModel.getContentId() = contentId
private fun DiamondV2ViewModel.getProductType() = productType
private fun DiamondV2ViewModel.isAccountBound() = isSubscribed()

private fun PaymentAdapter.ItemHolder.getRootLayout() = rootLayout
/**
 * Selection happens only when data, holder and adapter are all non-null.
 */
private fun GroupAdapter.selectItem(data: RBDiamondSKUDetailEntity?, holder: PaymentAdapter.ItemHolder?, adapter: PaymentAdapter?) {
    if (data != null && holder != null && adapter != null) selectHolder(data, holder, adapter)
}
private fun GroupAdapter.getVisibleList() = visibleItemList
private fun GroupAdapter.getDataList() = allItemList

private fun CountryAdapter.setOnItemClick(listener: (CatalogEntry, CountryAdapter.CountryHolder) -> Unit) { onItemClick = listener }
/**
 * Replaces the country items without notifying. Callers call notifyDataSetChanged themselves.
 */
private fun CountryAdapter.setData(countries: List<CatalogEntry>) { items = countries }
private fun CountryAdapter.setSelectedData(country: CatalogEntry?) { selectedData = country }
private fun CountryAdapter.getSelectedData() = selectedData
private fun CatalogEntry.getCode() = code
private fun TipDialog.setOnOperateClickListener(listener: TipDialog.OnOperateClickListener) = setListener(listener)
