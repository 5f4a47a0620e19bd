/*
 * Shows a VIP purchase screen. It reads the caller's extras into a view model, builds a header, a
 * privilege list, two payment-method lists and a country selector, then requests SKU data and
 * fills the lists when the view model's loading state changes. Picking a payment in either list
 * moves one shared check mark and enables the open button. Picking a country either restores the
 * saved sections of the second list or rebuilds them for that country. Purchase results and a
 * returned request code 10000 go through the review bridge before setResult and finish, and every
 * lifecycle hook is forwarded to one billing launcher instance.
 */
package com.galsanex.services_wallet.xshop.gvvc.ui.v2.ui

import app.account.UserAccountManager
import app.activity.OrientationLockedActivity
import app.adapters.CountryAdapter
import app.adapters.PaymentAdapter
import adapters.SectionPaymentAdapter
import analytics.EventDispatcher
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingHelper
import app.callback.ActivityCallbacks
import click.ClickGuard
import com.galsanex.services_wallet.core.RBBillingLauncher
import app.dialog.LoadingDialog
import app.image.ReviewFlow
import app.image.ToastUtil
import module.ModuleManager
import payment.PaymentConfig
import popup.CountryPopup
import app.signin.adapter.PrivilegeAdapter
import res.R
import payment.selector.PaymentAdapter as AutoSelectSettings
import app.storage2.AppInitializer
import app.update2.AppUpdater
import app.util.ActivityHelper
import app.sysario.viewmodel.SysaRioCard3rdViewModel
import java.util.Locale
import app.country.CatalogEntry
import app.gardarix.entity.VipSkuDetailEntity
import app.gardarix.entity.VipSkuGroupEntity

/**
 * Lifecycle runs through the base class hooks rather than the platform ones. Every view field
 * below is lateinit and is assigned only in initViews, which runs only when the view model input
 * is not empty, so any code that touches those fields depends on that branch having run.
 */
class SysaRioCard3rdActivity : OrientationLockedActivity() {

    /**
     * Both entry points build the same intent and store the same requester. The extra keys come
     * from AppInitializer.getLocalizedString with fixed ids, and initIntentParams reads them back
     * with the same ids, so the two sides must change together.
     */
    companion object {

        /**
         * Entry point of this screen.
         *
         * @param activity          current Activity
         * @param type              request type
         * @param requestCode       startActivityForResult requestCode
         * @param module            caller module name
         * @param referrerContentId caller content id
         * @param whoRequest        list of request sources
         */
        fun start(
            activity: Activity,
            type: Int,
            requestCode: Int,
            module: String,
            referrerContentId: String,
            whoRequest: ArrayList<Int>
        ) {
            // pick requester
            val requester: Int = if (whoRequest.size > 0) {
                // The last requester in the list wins. For example, [3, 7] gives 7, and an empty
                // list falls through to 1.
                whoRequest.last()
            } else {
                1
            }

            // remember in billing manager
            BillingHelper.getInstance().requester = requester

            // remember in app updater
            AppUpdater.getInstance().pendingCode = requester

            // build intent
            val intent = Intent(activity, SysaRioCard3rdActivity::class.java)

            // put extras
            val init = AppInitializer
            // These four extras are read back in initIntentParams. The type goes in as an Int and
            // is read with a default of 0, and whoRequest goes in as an Integer ArrayList.
            intent.putExtra(init.getLocalizedString(30778), module)
            intent.putExtra(init.getLocalizedString(30779), referrerContentId)
            intent.putExtra(init.getLocalizedString(30780), type)
            intent.putIntegerArrayListExtra(init.getLocalizedString(30110), whoRequest)

            // report event
            EventDispatcher.logShare(activity, module, referrerContentId)

            // launch
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Entry point when called from a Fragment.
         *
         * @param fragment          host fragment
         * @param type              request type
         * @param launcher          launcher for the intent
         * @param module            caller module name
         * @param referrerContentId caller content id
         * @param whoRequest        list of request sources
         */
        fun startFromFragment(
            fragment: Fragment,
            type: Int,
            launcher: ActivityResultLauncher<Intent>,
            module: String,
            referrerContentId: String,
            whoRequest: ArrayList<Int>
        ) {
            // pick requester
            val requester: Int = if (whoRequest.size > 0) {
                // Same requester rule as start: a non-empty list gives its last element, and an empty
                // one gives 1.
                whoRequest.last()
            } else {
                1
            }

            // remember requester in billing manager
            BillingHelper.getInstance().requester = requester

            // remember requester in updater
            AppUpdater.getInstance().pendingCode = requester

            // build intent
            val intent = Intent(fragment.context, SysaRioCard3rdActivity::class.java)

            // pass extras
            val init = AppInitializer
            // These are the same keys and value types as in start, so initIntentParams reads both
            // launches alike. The result returns through the caller's launcher instead of a
            // request code.
            intent.putExtra(init.getLocalizedString(30778), module)
            intent.putExtra(init.getLocalizedString(30779), referrerContentId)
            intent.putExtra(init.getLocalizedString(30780), type)
            intent.putIntegerArrayListExtra(init.getLocalizedString(30110), whoRequest)

            // report event
            EventDispatcher.logShare(fragment.context, module, referrerContentId)

            // launch from fragment
            launcher.launch(intent)
        }
    }

    // ---------------------------------------------------------
    // Views
    // ---------------------------------------------------------

    lateinit var ivBack: ImageView
    /**
     * The header, status and footer views below are all looked up in initViews; none of them is
     * read before that call.
     */
    lateinit var tvBackTitle: TextView
    lateinit var rvPrivileges: RecyclerView
    lateinit var privilegesAdapter: PrivilegeAdapter
    lateinit var tvTextPaymentMethod: TextView
    lateinit var tvVipPrivilege: TextView
    lateinit var tvDate: TextView
    lateinit var tvExpireDate: TextView
    lateinit var tvUnlimitedVip: TextView
    lateinit var imgVipBigFlag: ImageView
    lateinit var tvRefund: TextView
    lateinit var tvHowToCancel: TextView
    lateinit var tvPrivacyPolicy: TextView

    lateinit var tvBotPrivilegesTitle: TextView
    lateinit var tvVipCopyright: TextView
    lateinit var tvVIPAreasHead: TextView
    lateinit var tvVIPAreasBody: TextView
    lateinit var ivVIPAreasArrow: ImageView
    lateinit var viewVIPAreasSpan: View

    lateinit var tvOpenVip: TextView

    // Payment methods section
    lateinit var rvPaymentMethod: RecyclerView
    /**
     * Adapter for the main payment list, filled from the view model's payment groups. A click here
     * updates the selection but never saves it to PaymentConfig.
     */
    lateinit var rvPaymentAdapter: SectionPaymentAdapter
    lateinit var rvLayoutManager: LinearLayoutManager

    // Other payment methods section
    lateinit var tvOtherPaymentMethods: TextView
    lateinit var rvOtherPaymentMethods: RecyclerView
    /**
     * Adapter for the second payment list. It is the only list whose selection is saved to
     * PaymentConfig and restored when the same country is picked again.
     */
    lateinit var rvOtherAdapter: SectionPaymentAdapter

    // Country selector
    lateinit var tvCountryMore: TextView
    lateinit var ivMoreArrow: ImageView
    lateinit var rvCountry: RecyclerView
    /**
     * Horizontal country strip. Its selection also supplies the country code under which the
     * second list's state is saved.
     */
    lateinit var rvCountryAdapter: CountryAdapter
    lateinit var clCountry: ConstraintLayout

    /**
     * Stays null until the first tap on tvCountryMore. It is replaced by a new popup whenever the
     * window's decor view hash differs from lastDecorHash.
     */
    var countryPopup: CountryPopup? = null
    /**
     * Starts at 0, so the first tap builds the popup unless the decor view's hash happens to be 0.
     */
    var lastDecorHash: Int = 0

    // Currently selected payment holder
    var selectedHolder: PaymentAdapter.PaymentHolder? = null

    /**
     * Created in initViews and shown by doLoading. The loading-state observer dismisses it only
     * after it refreshes the lists, so the paths that call reload or requestSku again leave it
     * showing until a later update.
     */
    lateinit var loadingDialog: LoadingDialog

    // Review flow bridge
    private val reviewFlow: ReviewFlow = ReviewFlow.getInstance()

    // ViewModel
    private val viewModel: SysaRioCard3rdViewModel by lazy {
        // Lazy, so the first access, in initIntentParams, creates the activity-scoped instance.
        // ViewModelProvider keeps it across configuration changes.
        ViewModelProvider(this).get(SysaRioCard3rdViewModel::class.java)
    }

    // ========================================================
    // Lifecycle
    // ========================================================

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // Order matters here: the intent extras must reach the view model before isInputEmpty is
        // checked below.
        super.onBaseCreate(savedInstanceState)

        // Read intent extras, and set them into ViewModel
        initIntentParams()

        ActivityHelper.setup(this)

        // Set layout
        setContentView(R.layout.activity_vip_viewing_card3rd)

        // With empty input, only an event is logged. The views, listeners, loading dialog and SKU
        // request are all skipped, and the lateinit view fields stay unassigned.
        if (viewModel.isInputEmpty()) {
            EventDispatcher.logAppOpen(this)
        } else {
            // The remaining steps keep their order for a reason. bindListeners needs the views
            // that initViews finds, and doLoading comes last so the loading-state observer is
            // registered before requestSku runs.
            viewModel.refreshVipStatus()

            // Review flow
            reviewFlow.requestReview(this) { success ->
                onReviewInfoFetched(success)
            }

            // Init views
            initViews()

            // Click listeners
            bindListeners()

            // Show loading dialog
            doLoading()

            // Report event
            EventDispatcher.logTutorial(this, viewModel.getModuleName(), viewModel.getContentId())
        }
    }

    override fun onBaseDestroy() {
        super.onBaseDestroy()
        // Each forwarding hook passes this activity to the shared launcher returned by
        // billingLauncher.
        billingLauncher().onDestroy(this)
    }

    override fun onBasePause() {
        super.onBasePause()
        billingLauncher().onPause(this)
    }

    override fun onBaseStart() {
        super.onBaseStart()
        billingLauncher().onStart(this)
    }

    override fun onBaseStop() {
        super.onBaseStop()
        billingLauncher().onStop(this)
    }

    /**
     * The first resume is not forwarded to the billing launcher; only later resumes are.
     */
    override fun onFirstResume() {
        super.onFirstResume()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        billingLauncher().onResume(this)
        // Later resumes, for example after returning from another screen, refresh the VIP expiry
        // text. This is guarded because the views exist only when the input was not empty.
        if (!viewModel.isInputEmpty()) updateExpireInfo()
    }

    override fun isFullScreen2(): Boolean {
        return false
    }

    /**
     * Nothing is saved or restored here. After recreation the screen rebuilds from the intent
     * extras in onBaseCreate.
     */
    override fun onSaveState(outState: Bundle) {
        // no-op
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        // no-op
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 10000 is the request code that handleClose passes to onPermissionRequest. Its result is
        // handled here and never reaches the billing launcher.
        if (requestCode == 10000) {
            // For type 0, the screen finishes with the VIP status code unless a review can be
            // requested. In that case the review runs with mode 2, and onLaunchedFlowEnd decides
            // whether to finish. Types 1 and 2 pass mode 1 instead.
            if (viewModel.getRequestType() == 0) {
                if (reviewFlow.canRequestReview()) {
                    reviewFlow.launchReviewFlow(this, 2, viewModel.getVipStatusCode()) {
                        onLaunchedFlowEnd()
                    }
                } else {
                    setResult(viewModel.getVipStatusCode())
                    finish()
                }
            } else if (viewModel.getRequestType() == 1 || viewModel.getRequestType() == 2) {
                if (reviewFlow.canRequestReview()) {
                    reviewFlow.launchReviewFlow(this, 1, viewModel.getVipStatusCode()) {
                        onLaunchedFlowEnd()
                    }
                }
            }
            // Returning here keeps the 10000 result out of billingLauncher.onActivityResult below.
            return
        }

        // billing flow
        billingLauncher().onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent goes only to the billing launcher. The screen's own extras are read once,
        // in onBaseCreate.
        billingLauncher().onNewIntent(this, intent)
    }

    // ========================================================
    // Init methods
    // ========================================================

    private fun initIntentParams() {
        val init = AppInitializer

        // Missing string extras become empty strings and a missing type becomes 0, which
        // handleClose and onActivityResult then treat as type 0.
        val moduleName = intent.getStringExtra(init.getLocalizedString(30778)) ?: ""
        val contentId = intent.getStringExtra(init.getLocalizedString(30779)) ?: ""
        val requestType = intent.getIntExtra(init.getLocalizedString(30780), 0)
        // The ids are copied into a new list, so the view model does not hold the intent's list. A
        // null or empty extra gives an empty list.
        val ids = intent.getIntegerArrayListExtra(init.getLocalizedString(30110))
        val idsCopy = ArrayList<Int>()

        if (ids != null && !ids.isEmpty()) {
            for (id in ids) {
                idsCopy.add(id)
            }
        }

        // set into ViewModel
        viewModel.setContext(moduleName, contentId, requestType, idsCopy)
    }

    private fun initViews() {
        // Sets two static flags on the payment.selector PaymentAdapter, imported under the alias,
        // before either section adapter is created.
        AutoSelectSettings.autoClickEnabled = true
        AutoSelectSettings.pendingAutoSelect = false

        // Loading dialog
        loadingDialog = LoadingDialog(this)

        // Basic header
        ivBack = findViewById(R.id.ivBack)
        tvBackTitle = findViewById(R.id.tvBackTitle)

        tvVipPrivilege = findViewById(R.id.tvVipPrivilege)
        tvDate = findViewById(R.id.tvDate)
        tvExpireDate = findViewById(R.id.tvExpireDate)
        tvUnlimitedVip = findViewById(R.id.tvUnlimitedVip)
        tvTextPaymentMethod = findViewById(R.id.tvTextPaymentMethod)
        imgVipBigFlag = findViewById(R.id.imgVipBigFlag)

        // Localized static texts
        val init = AppInitializer
        tvBackTitle.text = init.getLocalizedString(60182)
        // Locale.ROOT keeps the uppercase result independent of the device locale, such as Turkish
        // dotted and dotless i.
        tvVipPrivilege.text = init.getLocalizedString(60183).uppercase(Locale.ROOT)
        tvUnlimitedVip.text = init.getLocalizedString(60185)
        tvTextPaymentMethod.text = init.getLocalizedString(60186)

        // VIP expire info
        updateExpireInfo()

        // Bottom part
        tvBotPrivilegesTitle = findViewById(R.id.tvBotPrivilegesTitle)
        tvVipCopyright = findViewById(R.id.tvVipCopyright)
        rvPrivileges = findViewById(R.id.rvPrivileges)

        // Privileges adapter
        privilegesAdapter = PrivilegeAdapter(
            this,
            R.layout.privilege_item,
            viewModel.getPaymentOptions()
        )
        // The privileges list gets a fresh mutable copy of the view model's payment options, made
        // by getPaymentOptions.
        rvPrivileges.adapter = privilegesAdapter
        rvPrivileges.layoutManager = LinearLayoutManager(this)

        tvRefund = findViewById(R.id.tvRefund)
        tvHowToCancel = findViewById(R.id.tvHowToCancel)
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy)
        tvOpenVip = findViewById(R.id.tvOpenVip)
        // The button starts enabled only when the view model already has a payment. A later click
        // in either payment list enables it.
        tvOpenVip.setEnabled(viewModel.hasPayment())

        // This uses the same string as tvVipPrivilege, but without uppercasing.
        tvBotPrivilegesTitle.text = init.getLocalizedString(60183)
        tvVipCopyright.text = init.getLocalizedString(60188)

        // VIP area description foldable
        tvVIPAreasHead = findViewById(R.id.tvVIPAreasHead)
        tvVIPAreasBody = findViewById(R.id.tvVIPAreasBody)
        ivVIPAreasArrow = findViewById(R.id.ivVIPAreasArrow)
        viewVIPAreasSpan = findViewById(R.id.viewVIPAreasSpan)

        tvVIPAreasHead.text = init.getLocalizedString(60189)
        tvVIPAreasBody.text = init.getLocalizedString(60190)

        // Setting the arrow to false and then toggling flips it to selected, so the foldable body
        // starts expanded.
        ivVIPAreasArrow.isSelected = false
        toggleVipAreas()

        // Label strings
        tvRefund.text = init.getLocalizedString(60191)
        tvHowToCancel.text = init.getLocalizedString(60192)
        tvPrivacyPolicy.text = init.getLocalizedString(60193)
        tvOpenVip.text = init.getLocalizedString(60194)

        // Payment methods section
        rvPaymentAdapter = SectionPaymentAdapter()
        rvLayoutManager = LinearLayoutManager(this)
        rvPaymentMethod = findViewById(R.id.rvPaymentMethod)
        rvPaymentMethod.adapter = rvPaymentAdapter
        rvPaymentMethod.layoutManager = rvLayoutManager

        // Listen payment click
        rvPaymentAdapter.setOnPaymentClick { data, holder, adapter ->
            if (selectedHolder != null && selectedHolder != holder) {
                // The earlier holder is unmarked only when a different holder is tapped, so
                // tapping the same row twice keeps its mark. selectedHolder is shared with the
                // second list, so a pick here also clears a mark there.
                selectedHolder?.getCheckView()?.isSelected = false
            }
            selectedHolder = holder
            rvPaymentAdapter.selectPayment(data, holder, adapter)
            // The view model tracks the chosen payment for purchase. The adapter call above only
            // updates what the list shows.
            viewModel.selectPayment(data)
            if (!tvOpenVip.isEnabled) {
                tvOpenVip.isEnabled = true
            }
        }

        // Other payment methods section
        tvOtherPaymentMethods = findViewById(R.id.tvOtherPaymentMethods)
        tvOtherPaymentMethods.text = init.getLocalizedString(60187)
        rvOtherPaymentMethods = findViewById(R.id.rvOtherPaymentMethods)
        rvOtherAdapter = SectionPaymentAdapter()
        rvOtherPaymentMethods.layoutManager = LinearLayoutManager(this)
        rvOtherPaymentMethods.adapter = rvOtherAdapter

        // Listen other payment click
        rvOtherAdapter.setOnPaymentClick { data, holder, adapter ->
            if (selectedHolder != null && selectedHolder != holder) {
                // Same shared-marker rule as the main list: a pick here clears a check mark left
                // in the main list.
                selectedHolder?.getCheckView()?.isSelected = false
            }

            selectedHolder = holder
            rvOtherAdapter.selectPayment(data, holder, adapter)
            viewModel.selectPayment(data)

            if (!tvOpenVip.isEnabled) {
                tvOpenVip.isEnabled = true
            }

            // Save selections
            val currentCountry = rvCountryAdapter.getSelectedData()
            // The selection is saved only while a country is selected in the strip. It is stored
            // together with the adapter's sections, extra sections and section state, so that
            // restoreSections can rebuild exactly this view.
            if (currentCountry != null) {
                val countryCode = currentCountry.code
                val paymentCfg = PaymentConfig.getInstance()
                paymentCfg.saveSelection(
                    countryCode,
                    data,
                    rvOtherAdapter.getSections(),
                    rvOtherAdapter.getExtraSections(),
                    rvOtherAdapter.getSectionState()
                )
            }
        }

        // Country area
        clCountry = findViewById(R.id.clCountry)
        tvCountryMore = findViewById(R.id.tvCountryMore)
        tvCountryMore.text = init.getLocalizedString(60211)
        ivMoreArrow = findViewById(R.id.ivMoreArrow)

        rvCountry = findViewById(R.id.rvCountry)
        rvCountryAdapter = CountryAdapter()
        rvCountry.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rvCountry.adapter = rvCountryAdapter

        // Listen country click
        rvCountryAdapter.setOnItemClick { country, holder ->
            viewModel.setSelectedCountry(country)

            // Keeps an already built popup in step with the strip. Before the first popup exists,
            // this is skipped.
            if (countryPopup != null) {
                countryPopup?.setSelectedCountry(country)
            }

            rvCountryAdapter.selectItem(country, holder)
            val paymentCfg = PaymentConfig.getInstance()
            val selectedCountryId = paymentCfg.getSavedCountryCode()

            // The saved state is restored only when a saved country code exists and equals the
            // tapped country. For example, if a payment was saved under one country and the user
            // taps another, the list is rebuilt from that country's groups and the saved marks are
            // not shown.
            if (!TextUtils.isEmpty(selectedCountryId)
                && TextUtils.equals(selectedCountryId, country.code)
            ) {
                rvOtherAdapter.restoreSections(
                    paymentCfg.getSavedSections(),
                    paymentCfg.getSavedPayment(),
                    paymentCfg.getSavedExtraSections(),
                    paymentCfg.getSavedSectionState()
                )
            } else {
                val countryGroups = viewModel.getGroupsForCountry(country)
                rvOtherAdapter.setSections(viewModel.toSections(countryGroups))
            }

            // Both branches only change the adapter's data, so a full refresh follows either way.
            rvOtherAdapter.notifyDataSetChanged()
        }

        // update arrows base on the right-to-left flag
        updateMoreArrows(viewModel.isRtl)
    }

    /**
     * Update back/more icons base on the right-to-left flag.
     */
    private fun updateMoreArrows(isRtl: Boolean) {
        // The RTL flag picks mirrored images for both the back icon and the more arrow.
        if (isRtl) {
            ivBack.setImageResource(R.mipmap.dc2_has_game_rank)
            ivMoreArrow.setImageResource(R.mipmap.dc2_transcode_full_width_but)
        } else {
            ivBack.setImageResource(R.mipmap.dc_vddc_game_rank)
            ivMoreArrow.setImageResource(R.mipmap.xswallet_meger3)
        }
    }

    // ========================================================
    // Event bindings
    // ========================================================

    private fun bindListeners() {
        // Back goes through onBackPressed without calling setResult.
        ivBack.setOnClickListener {
            onBackPressed()
        }

        tvRefund.setOnClickListener {
            openRefundPage()
        }

        tvHowToCancel.setOnClickListener {
            openHowToCancel()
        }

        tvPrivacyPolicy.setOnClickListener {
            openPrivacyPolicy()
        }

        tvOpenVip.setOnClickListener { view ->
            if (!ClickGuard.isDebounced(view)) {
                // The purchase starts only when ClickGuard.isDebounced returns false for this
                // view. It runs with the module name and content id read from the intent.
                viewModel.purchase(
                    this,
                    viewModel.getModuleName(),
                    viewModel.getContentId()
                )
            }
        }

        tvCountryMore.setOnClickListener {
            // popup rebuild when window decor changed
            if (lastDecorHash != window.decorView.hashCode()) {
                lastDecorHash = window.decorView.hashCode()
                showCountryPopup()
            }
            updateCountryPopupAnchor()
        }

        tvVIPAreasHead.setOnClickListener {
            toggleVipAreas()
        }

        ivVIPAreasArrow.setOnClickListener {
            toggleVipAreas()
        }

        // Loading state for payment data
        viewModel.getLoadingState().observe(this) { isLoading ->
            if (isLoading) {
                // When loading is true and purchase is not allowed, the view model reloads and the
                // observer returns early, so the lists stay as they are and the dialog stays up.
                if (!viewModel.isPurchaseAllowed()) {
                    viewModel.reload()
                    return@observe
                }
                refreshPaymentLists()
            } else {
                // When loading is false and a retry is allowed, the SKU request is sent again.
                // Otherwise the counters are reset and the lists are refreshed with whatever data
                // is present, after which the dialog is dismissed.
                if (viewModel.canRetry()) {
                    viewModel.requestSku()
                    return@observe
                }
                viewModel.resetCounters()
                refreshPaymentLists()
            }

            // dismiss loading dialog
            loadingDialog.dismiss()
        }

        // Purchase result
        viewModel.getResultState().observe(this) { status ->
            val init = AppInitializer
            var msg: String

            // Statuses 0 and 2 show their message and then go through handleClose. Any other
            // status sets the result, shows a message, and returns without closing the screen.
            if (status == 0) {
                msg = init.getLocalizedString(60207)
                ToastUtil.showToast(this, msg)
            } else if (status == 2) {
                msg = init.getLocalizedString(60208)
                ToastUtil.showToast(this, msg)
            } else {
                setResult(viewModel.getVipStatusCode())
                msg = init.getLocalizedString(60170)
                ToastUtil.showToast(this, msg)
                return@observe
            }

            handleClose()
        }
    }

    // ========================================================
    // Other behaviors
    // ========================================================

    /**
     * Refresh day / expire time text.
     */
    private fun updateExpireInfo() {
        val init = AppInitializer
        val userMgr = UserAccountManager.getInstance()

        // For a valid VIP, the expiry text is shown and tvExpireDate is set selected. Otherwise
        // the expiry text is cleared and the default flag image is restored.
        if (userMgr.isVipValid()) {
            tvExpireDate.setSelected(true)
            tvDate.setText(init.getLocalizedString(60206))
            tvExpireDate.setText(userMgr.getExpireTimeText())
            imgVipBigFlag.setImageResource(R.drawable.dc2_info_icons)
        } else {
            tvDate.setText(init.getLocalizedString(60184))
            tvExpireDate.setText("")
            tvExpireDate.setSelected(false)
            imgVipBigFlag.setImageResource(R.drawable.bg_vip_big_flag)
        }
    }

    /**
     * Called when review info fetch finished.
     */
    private fun onReviewInfoFetched(success: Boolean) {
        // no-op
    }

    private fun openHowToCancel() {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        // The string for this id is parsed as a URI and opened with ACTION_VIEW. startActivity
        // throws ActivityNotFoundException if nothing can handle it.
        intent.data = Uri.parse(AppInitializer.getLocalizedString(30055))
        startActivity(intent)
    }

    private fun openRefundPage() {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(AppInitializer.getLocalizedString(30053))
        startActivity(intent)
    }

    private fun openPrivacyPolicy() {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        // The URI is whatever the getPrivacyUrl extension returns from the view model.
        intent.data = Uri.parse(viewModel.getPrivacyUrl())
        startActivity(intent)
    }

    private fun billingLauncher(): RBBillingLauncher {
        // Every lifecycle forward uses this one shared instance rather than one owned by the
        // activity.
        return RBBillingLauncher.getSingleInstance()
    }

    /**
     * Show loading dialog and fire SKU request.
     */
    private fun doLoading() {
        // The dialog is shown before the request so that it is already up when the loading-state
        // observer later dismisses it.
        loadingDialog.show()
        viewModel.requestSku()
    }

    private fun updateCountryPopupAnchor() {
        // Does nothing while the popup is null. Otherwise it dims the window and shows the popup
        // anchored to the decor view.
        countryPopup?.let { popup ->
            val winParams = window.attributes
            // Sets window alpha to 0.5. It returns to 1.0 only through the dismiss listener that
            // showCountryPopup sets.
            winParams.alpha = 0.5f
            window.attributes = winParams
            popup.showAt(window.decorView)
        }
    }

    private fun toggleVipAreas() {
        // The arrow's selected state is the only record of folded or unfolded. Each call flips it
        // and shows or hides the body and the spacer together.
        if (ivVIPAreasArrow.isSelected) {
            tvVIPAreasBody.visibility = View.GONE
            viewVIPAreasSpan.visibility = View.GONE
            ivVIPAreasArrow.setSelected(false)
        } else {
            tvVIPAreasBody.visibility = View.VISIBLE
            viewVIPAreasSpan.visibility = View.VISIBLE
            ivVIPAreasArrow.setSelected(true)
        }
    }

    /**
     * Show the country popup list.
     */
    private fun showCountryPopup() {
        // Each call builds a fresh popup from the current country list, with the view model's
        // selected country preselected.
        val countries = viewModel.getCountryList()
        countryPopup = CountryPopup(this, countries)
        // It cannot be null here because it was assigned on the line above.
        countryPopup!!.setSelectedCountry(viewModel.getSelectedCountry())

        // Listen select in popup
        countryPopup?.setOnCountryClick { country ->
            rvCountryAdapter.selectItem(country, null)
            // Scrolls the strip to the picked country, so that a choice made in the popup is
            // visible in the horizontal list.
            val pos = rvCountryAdapter.findPositionOf(country)
            rvCountry.scrollToPosition(pos)
            rvCountryAdapter.notifyDataSetChanged()

            val paymentCfg = PaymentConfig.getInstance()
            val selectedCountryId = paymentCfg.getSavedCountryCode()

            // This uses the same restore-or-rebuild rule as a click in the country strip, keyed on
            // the saved country code.
            if (!TextUtils.isEmpty(selectedCountryId)
                && TextUtils.equals(selectedCountryId, country.code)
            ) {
                rvOtherAdapter.restoreSections(
                    paymentCfg.getSavedSections(),
                    paymentCfg.getSavedPayment(),
                    paymentCfg.getSavedExtraSections(),
                    paymentCfg.getSavedSectionState()
                )
            } else {
                val countryGroups = viewModel.getGroupsForCountry(country)
                rvOtherAdapter.setSections(viewModel.toSections(countryGroups))
            }

            rvOtherAdapter.notifyDataSetChanged()
            // Here the view model learns the country only after the list is rebuilt, whereas the
            // strip click sets it first.
            viewModel.setSelectedCountry(country)
            countryPopup?.dismiss()
        }

        // dim background
        val winParams = window.attributes
        // The window is dimmed when the popup is built; updateCountryPopupAnchor dims it again
        // before each show.
        winParams.alpha = 0.5f
        window.attributes = winParams

        // reset on dismiss
        countryPopup?.setOnDismissListener {
            countryPopup?.dismiss()
            // winParams is the attributes object captured above, so restoring alpha to 1.0 reuses
            // it after the popup closes.
            winParams.alpha = 1.0f
            window.attributes = winParams
        }
    }

    /**
     * Refresh payment lists and country list.
     */
    private fun refreshPaymentLists() {
        // The current country is written back as the selected one. Both lists then get the same
        // default payment, the main list built from the payment groups and the second from the
        // country payments.
        val currentCountry = viewModel.getCurrentCountry()
        val selectedPayment = viewModel.getDefaultPayment()

        viewModel.setSelectedCountry(currentCountry)

        // Build sections for payment methods
        val memberGroups = viewModel.getPaymentGroups()
        rvPaymentAdapter.setSections(viewModel.toSections(memberGroups))
        rvPaymentAdapter.setSelectedPayment(selectedPayment)
        rvPaymentAdapter.notifyDataSetChanged()

        // Build sections for other payment methods
        val otherGroups = viewModel.getCountryPayments()
        rvOtherAdapter.setSections(viewModel.toSections(otherGroups))
        rvOtherAdapter.setSelectedPayment(selectedPayment)
        rvOtherAdapter.notifyDataSetChanged()

        // Show country selector if exists
        val countries = viewModel.getCountryList()
        // The country container is only ever made visible here. An empty list leaves whatever
        // visibility the layout gave it.
        if (!countries.isEmpty()) {
            clCountry.visibility = View.VISIBLE
        }
        // The strip's data and selection are replaced and then redrawn with a full refresh.
        rvCountryAdapter.setCountries(countries)
        rvCountryAdapter.setSelectedCountry(currentCountry)
        rvCountryAdapter.notifyDataSetChanged()
    }

    /**
     * Handle close / finish for different request types.
     */
    private fun handleClose() {
        // When shouldShowCard is true, the permission request is sent with code 10000. Its result
        // comes back to onActivityResult, which repeats the type-based steps below.
        if (viewModel.shouldShowCard(this.baseApp)) {
            ModuleManager.getInstance()
                .getModule(ActivityCallbacks::class.java)
                .onPermissionRequest(this, 10000)
        } else if (viewModel.getRequestType() == 0) {
            if (reviewFlow.canRequestReview()) {
                reviewFlow.launchReviewFlow(this, 2, viewModel.getVipStatusCode()) {
                    onLaunchedFlowEnd()
                }
            } else {
                setResult(viewModel.getVipStatusCode())
                finish()
            }
        } else if (viewModel.getRequestType() == 1 || viewModel.getRequestType() == 2) {
            // Types 1 and 2 run the review with mode 1, and closing is left to onLaunchedFlowEnd.
            if (reviewFlow.canRequestReview()) {
                reviewFlow.launchReviewFlow(this, 1, viewModel.getVipStatusCode()) {
                    onLaunchedFlowEnd()
                }
            }
        }
    }

    /**
     * Called when in-app review flow ended.
     */
    private fun onLaunchedFlowEnd() {
        // check pending result
        reviewFlow.reportPending { statusCode, _ ->
            if (statusCode == 2) {
                // finish current screen
                setResult(viewModel.getVipStatusCode())
                // This is reached only when reportPending gives status 2. Any other status leaves
                // the screen open without setting a result.
                finish()
            }
        }
    }
}

/**
 * File-private extensions that let the activity use getter-style calls over the view model,
 * account manager and adapter properties they wrap.
 */
private fun SysaRioCard3rdViewModel.isInputEmpty() = isInputEmpty
private fun SysaRioCard3rdViewModel.getModuleName() = moduleName
private fun SysaRioCard3rdViewModel.getContentId() = contentId
private fun SysaRioCard3rdViewModel.getRequestType() = requestType
private fun SysaRioCard3rdViewModel.getVipStatusCode() = vipStatusCode
/**
 * toMutableList returns a new list on each call, so the privileges adapter gets its own list
 * rather than the view model's.
 */
private fun SysaRioCard3rdViewModel.getPaymentOptions() = paymentOptions.toMutableList()
private fun SysaRioCard3rdViewModel.hasPayment() = hasPayment
private fun SysaRioCard3rdViewModel.isPurchaseAllowed() = isPurchaseAllowed
private fun SysaRioCard3rdViewModel.getLoadingState() = loadingState
private fun SysaRioCard3rdViewModel.getResultState() = resultState
private fun SysaRioCard3rdViewModel.getCountryList() = countryList
private fun SysaRioCard3rdViewModel.getSelectedCountry() = selectedCountry
/**
 * Only assigns the property; callers that change the country must refresh any list that depends on
 * it themselves.
 */
private fun SysaRioCard3rdViewModel.setSelectedCountry(country: CatalogEntry?) { selectedCountry = country }
private fun SysaRioCard3rdViewModel.getCurrentCountry() = currentCountry
private fun SysaRioCard3rdViewModel.getDefaultPayment() = defaultPayment
private fun SysaRioCard3rdViewModel.getPaymentGroups() = paymentGroups
private fun SysaRioCard3rdViewModel.getCountryPayments() = countryPayments
private fun SysaRioCard3rdViewModel.selectPayment(payment: VipSkuDetailEntity) = setPayment(payment)
private fun SysaRioCard3rdViewModel.getGroupsForCountry(country: CatalogEntry) = getPaymentsForCountry(country)
private fun SysaRioCard3rdViewModel.toSections(groups: List<VipSkuGroupEntity>) = toPaymentItems(groups)
private fun SysaRioCard3rdViewModel.reload() = waitForGoogleSku()
private fun SysaRioCard3rdViewModel.getPrivacyUrl() = userDisplayName
private fun UserAccountManager.getExpireTimeText() = expireTimeText
/**
 * Stores the lambda in the adapter's onItemClick property, replacing any earlier one.
 */
private fun CountryAdapter.setOnItemClick(onClick: (CatalogEntry, CountryAdapter.CountryHolder) -> Unit) { onItemClick = onClick }
private fun CountryAdapter.getSelectedData() = selectedData
/**
 * Replaces the adapter's items without notifying it; refreshPaymentLists calls
 * notifyDataSetChanged afterward.
 */
private fun CountryAdapter.setCountries(countries: List<CatalogEntry>) { items = countries }
private fun CountryAdapter.setSelectedCountry(country: CatalogEntry?) { selectedData = country }
/**
 * Exposes the holder's check view so the activity can clear the mark on a previously selected row.
 */
private fun PaymentAdapter.PaymentHolder.getCheckView() = checkView
