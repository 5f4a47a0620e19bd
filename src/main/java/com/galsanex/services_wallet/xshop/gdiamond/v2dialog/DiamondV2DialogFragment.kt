/*
 * Runs a diamond top-up screen with a balance, a main list of grouped payment products, a
 * horizontal country strip with a popup picker, and a second product list for the chosen country.
 * Views are bound first, then the view model's three live streams are observed, then the adapters
 * are built and a diamond update starts behind a loading dialog. When products are ready, all
 * three lists are filled with defaults. A click in either product list stores the payment on the
 * view model and either buys it or asks the user to bind an account. Pay results show a message
 * and, on success, run a follow-up step picked by product type.
 */
package com.galsanex.services_wallet.xshop.gdiamond.v2dialog

import resources.AnimationRes
import app.config.DrawableRes
import app.config.LayoutIds
import app.config.ViewIds
import app.adapters.CountryAdapter
import app.callback.ActivityCallbacks
import app.dialog.LoadingDialog
import app.dialog.TipDialog
import app.image.ReviewFlow
import app.image.ToastUtil
import app.login.LoginController
import app.storage2.AppInitializer
import android.app.Activity
import android.app.Application
import app.country.CatalogEntry
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import diamond.v2.viewmodel.DiamondV2ViewModel
import payment.PaymentConfig
import click.ClickGuard
import popup.CountryPopup
import module.ModuleManager
import payment.selector.GroupAdapter
import payment.selector.PaymentAdapter

/**
 * Also acts as the click listener for the account-binding TipDialog, matching the dialog id 8000
 * in both callbacks.
 */
class DiamondV2DialogFragment : BaseExtFragment(), TipDialog.OnOperateClickListener {
    private var loadingDialog: LoadingDialog? = null
    private lateinit var bindAccountDialog: TipDialog
    private lateinit var rvPaymentMethod: RecyclerView
    private lateinit var clOther: ConstraintLayout
    private var viewOtherEntry: View? = null
    /**
     * Shared by both product lists, so picking an item in one list clears the highlight left in
     * the other.
     */
    private var selectedHolder: PaymentAdapter.ItemHolder? = null
    /**
     * Rebuilt on every showCountryPopup call and kept so a strip click can sync the open popup's
     * country.
     */
    private var countryPopup: CountryPopup? = null
    /**
     * Read from the arguments in createContentView before inflation, and it picks both the layout
     * and the auto-select flag.
     */
    private var layoutType: Int = 0

    private lateinit var tvDiamondNum: TextView
    private lateinit var ivDiamondIcon: ImageView
    private lateinit var tvRechargeText: TextView
    private lateinit var rvPaymentAdapter: GroupAdapter
    private lateinit var rvLayoutManager: LinearLayoutManager
    private lateinit var tvOtherPaymentText: TextView
    private lateinit var ivMoreArrow: ImageView
    private lateinit var tvMoreText: TextView
    private lateinit var rvCountry: RecyclerView
    private lateinit var rvCountryManager: LinearLayoutManager
    private lateinit var rvCountryAdapter: CountryAdapter
    private lateinit var rvOtherPayment: RecyclerView
    private lateinit var rvOtherAdapter: GroupAdapter
    private lateinit var rvOtherManager: LinearLayoutManager

    private val viewModel: DiamondV2ViewModel by lazy {
        ViewModelProvider(this).get(DiamondV2ViewModel::class.java)
    }

    private val reviewFlow = ReviewFlow.getInstance()

    /**
     * Only a value of 0 picks LAYOUT_RCDP_LAYOUT. A missing argument defaults to 1, which picks
     * the fragment layout.
     */
    override fun getLayoutId(): Int {
        return if (layoutType == 0)
            LayoutIds.LAYOUT_RCDP_LAYOUT
        else
            LayoutIds.LAYOUT_RCDP_FRAGMENT
    }

    /**
     * The order matters: bindViews creates the loading dialog and the lateinit views that the
     * observers and setupRecyclerViews use.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val paramKey = AppInitializer.getLocalizedString(30467)
        layoutType = arguments?.getInt(paramKey, 1) ?: 1
        // Static flag on PaymentAdapter, so it affects every adapter using it, not just this
        // screen's lists.
        PaymentAdapter.pendingAutoSelect = layoutType == 0
        val view = inflater.inflate(getLayoutId(), container, false)
        bindViews(view)
        observeViewModel()
        setupRecyclerViews()
        view.startAnimation(AnimationUtils.loadAnimation(requireContext(), AnimationRes.FADE_IN))
        return view
    }

    /**
     * Any exception thrown while dismissing the loading dialog is ignored so teardown still
     * finishes.
     */
    override fun onFragmentDestroy() { super.onFragmentDestroy()
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) { }
    }

    override fun onFragmentPause() { super.onFragmentPause() }
    override fun onFragmentResume() { super.onFragmentResume() }
    override fun onFragmentStart() { super.onFragmentStart() }
    override fun onFragmentStop() { super.onFragmentStop() }
    override fun onFirstResume() { super.onFirstResume() }

    /**
     * Refreshes the balance each time the screen comes back, for example after leaving to pay or
     * log in.
     */
    override fun onResumeAgain() {
        super.onResumeAgain()
        updateDiamondNum()
    }

    private fun observeViewModel() {
        // Each emission refreshes the balance and asks again for products, which leads back into
        // the skuStatusView handling below.
        viewModel.googleSkuReadyView.observe(this) {
            updateDiamondNum()
            viewModel.requestSku()
        }
        // The observers use the adapters made in setupRecyclerViews, so emissions must arrive
        // after that setup has run.
        viewModel.skuStatusView.observe(this) { isReady ->
            if (isReady) {
                // On this early return the loading dialog stays visible until a later status
                // arrives.
                if (!viewModel.isGoogleSkuAvailable()) {
                    viewModel.waitForGoogleSku()
                    return@observe
                }
                val country = viewModel.getDefaultCountry()
                val defaultPayment = viewModel.getDefaultPayment()
                // The default country is selected before the country product list is read, so
                // getCountryProducts can depend on it.
                viewModel.selectCountry(country)

                rvPaymentAdapter.moveSpecialItemsToRemoved(viewModel.groupProducts(viewModel.getAllProducts()))
                rvPaymentAdapter.setSelectedData(defaultPayment)
                rvPaymentAdapter.notifyDataSetChanged()

                // The same default payment is passed to both lists, so whichever list holds it
                // shows it as selected.
                rvOtherAdapter.moveSpecialItemsToRemoved(viewModel.groupProducts(viewModel.getCountryProducts()))
                rvOtherAdapter.setSelectedData(defaultPayment)
                rvOtherAdapter.notifyDataSetChanged()

                val countries = viewModel.getCountries()
                // The other-payment section is only ever shown here, never hidden again, and stays
                // hidden when there are no countries.
                if (countries.isNotEmpty()) clOther.visibility = View.VISIBLE

                rvCountryAdapter.setItems(countries)
                rvCountryAdapter.setSelectedData(country)
                rvCountryAdapter.notifyDataSetChanged()
            } else {
                // In the not-ready case only the main list is refreshed. The country strip and the
                // other list keep their contents.
                rvPaymentAdapter.moveSpecialItemsToRemoved(viewModel.groupProducts(viewModel.getAllProducts()))
                rvPaymentAdapter.notifyDataSetChanged()
            }
            loadingDialog?.dismiss()
        }
        viewModel.payResultView.observe(this) { errorCode ->
            updateDiamondNum()
            // Code 0 is success and also runs the follow-up step. Code 2 and every other code only
            // show their own message.
            when (errorCode) {
                0 -> {
                    ToastUtil.showToast(requireContext(),
                            AppInitializer.getLocalizedString(60207))
                    handlePayResult(Activity.RESULT_OK)
                }
                2 -> ToastUtil.showToast(requireContext(),
                        AppInitializer.getLocalizedString(60208))
                else -> ToastUtil.showToast(requireContext(),
                        AppInitializer.getLocalizedString(60170))
            }
        }
    }

    private fun setupRecyclerViews() {
        rvPaymentAdapter = GroupAdapter()
        rvLayoutManager = LinearLayoutManager(requireContext())
        rvPaymentMethod.adapter = rvPaymentAdapter
        rvPaymentMethod.layoutManager = rvLayoutManager
        // Only the previous holder is cleared here. The adapter is left to mark the clicked holder
        // as selected.
        rvPaymentAdapter.setOnItemClickListener { data, holder, _ ->
            if (selectedHolder != null && selectedHolder != holder) {
                selectedHolder?.getRootLayout()?.isSelected = false
            }
            selectedHolder = holder
            viewModel.setPayment(data)
            startPurchase()
        }
        rvCountryAdapter = CountryAdapter()
        rvCountryManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvCountry.adapter = rvCountryAdapter
        rvCountry.layoutManager = rvCountryManager
        // Strip clicks pass the holder along, while the popup path passes null and scrolls to the
        // position instead.
        rvCountryAdapter.setOnItemClick { country, holder ->
            viewModel.selectCountry(country)
            countryPopup?.setCountry(country)
            rvCountryAdapter.selectItem(country, holder)

            val oldCode = PaymentConfig.getConfig().getCountryCode()
            // Example: if the stored code equals the clicked code, the saved method, sku, price
            // and icon are restored into the other list. If the stored code is empty or different,
            // the list is rebuilt from that country's products.
            if (!TextUtils.isEmpty(oldCode) && TextUtils.equals(oldCode, country.getCode())) {
                rvOtherAdapter.restoreState(
                    PaymentConfig.getConfig().getPaymentMethod(),
                    PaymentConfig.getConfig().getSkuId(),
                    PaymentConfig.getConfig().getPriceStr(),
                    PaymentConfig.getConfig().getIconUrl())
            } else {
                val list = viewModel.getProductsForCountry(country)
                rvOtherAdapter.moveSpecialItemsToRemoved(viewModel.groupProducts(list))
            }
            rvOtherAdapter.notifyDataSetChanged()
        }
        // Created after the country click listener that refers to it. This works because the
        // listener only runs on a later click.
        rvOtherAdapter = GroupAdapter()
        rvOtherManager = LinearLayoutManager(requireContext())
        rvOtherPayment.adapter = rvOtherAdapter
        rvOtherPayment.layoutManager = rvOtherManager
        rvOtherAdapter.setOnItemClickListener { data, holder, _ ->
            if (selectedHolder != null && selectedHolder != holder) {
                selectedHolder?.getRootLayout()?.isSelected = false
            }
            selectedHolder = holder
            viewModel.setPayment(data)
            startPurchase()
        }
        // Index 0 puts this decoration ahead of any others on the main list.
        rvPaymentMethod.addItemDecoration(PaymentItemDecoration(), 0)
        // A retry shows the loading dialog again, and the skuStatusView observer hides it on its
        // next non-early emission.
        rvPaymentAdapter.setRetryAction {
            loadingDialog?.show()
            viewModel.requestSku()
        }
        // loadingDialog is already set, because bindViews runs before this method.
        loadingDialog?.show()
        viewModel.requestUpdateDiamond()
    }

    private fun bindViews(bizView: View) {
        // Like pendingAutoSelect, this is a static PaymentAdapter flag shared by all adapters.
        PaymentAdapter.autoClickEnabled = false

        ivDiamondIcon = bizView.findViewById(ViewIds.IV_DIAMOND_ICON)
        tvRechargeText = bizView.findViewById(ViewIds.TV_RECHARGE_TEXT)
        tvDiamondNum = bizView.findViewById(ViewIds.TV_DIAMOND_NUM)
        rvPaymentMethod = bizView.findViewById(ViewIds.RV_PAYMENT_METHOD)
        rvCountry = bizView.findViewById(ViewIds.RV_COUNTRY)
        rvOtherPayment = bizView.findViewById(ViewIds.RV_OTHER_PAYMENT)
        tvOtherPaymentText = bizView.findViewById(ViewIds.TV_OTHER_PAYMENT_TEXT)
        tvMoreText = bizView.findViewById(ViewIds.TV_MORE_TEXT)
        ivMoreArrow = bizView.findViewById(ViewIds.IV_MORE_ARROW)

        tvRechargeText.setText(AppInitializer.getLocalizedString(60254))
        tvOtherPaymentText.setText(AppInitializer.getLocalizedString(60187))
        tvMoreText.setText(AppInitializer.getLocalizedString(60211))

        clOther = bizView.findViewById(ViewIds.CL_OTHER)
        viewOtherEntry = bizView.findViewById(ViewIds.VIEW_OTHER_ENTRY)
        viewOtherEntry?.setOnClickListener { v ->
            if (ClickGuard.isDebounced(v, 1000L)) return@setOnClickListener
            sendBroadcastExit()
        }
        tvMoreText.setOnClickListener { showCountryPopup() }
        ivMoreArrow.setOnClickListener { showCountryPopup() }

        // 8000 identifies the account-binding dialog in the click callbacks
        bindAccountDialog = TipDialog(requireContext(), 8000)
        loadingDialog = LoadingDialog(requireContext())
        // The arrow shows the right-to-left state at bind time only. Nothing here updates it later.
        updateMoreArrow(viewModel.isRtl())
    }

    private fun updateMoreArrow(isRtl: Boolean) {
        ivMoreArrow.setImageResource(if (isRtl) DrawableRes.LOGIN_ARROW else DrawableRes.NO_LOGIN_ARROW)
    }

    /**
     * Scoped to this app's package. It differs from the exit broadcast only in which boolean extra
     * key is set to true.
     */
    private fun sendBroadcastEntry() {
        val send = Intent()
        send.setAction(AppInitializer.getLocalizedString(30123))
        send.addCategory("android.intent.category.DEFAULT")
        send.setPackage(requireContext().getPackageName())
        send.putExtra(AppInitializer.getLocalizedString(30124), true)
        requireActivity().sendBroadcast(send)
    }

    private fun sendBroadcastExit() {
        val send = Intent()
        send.setAction(AppInitializer.getLocalizedString(30123))
        send.addCategory("android.intent.category.DEFAULT")
        send.setPackage(requireContext().getPackageName())
        send.putExtra(AppInitializer.getLocalizedString(30125), true)
        requireActivity().sendBroadcast(send)
    }

    /**
     * Checks run in order, and the first match wins. The product types handled are 0 and 1, and
     * any other type does nothing.
     */
    private fun handlePayResult(result: Int) {
        if (viewModel.shouldShowDiamond(getBaseApp(requireActivity().getApplication()))) {
            ModuleManager.getInstance().getModule(ActivityCallbacks::class.java).onPermissionRequest(requireActivity(), 10000)
        } else if (viewModel.getProductType() == 0) {
            if (reviewFlow.canRequestReview()) {
                // For type 0 the review is launched with source 2, and the entry broadcast is sent
                // directly when no review can be asked for.
                reviewFlow.launchReviewFlow(requireActivity(), 2, result) { setupReviewFlow() }
            } else {
                sendBroadcastEntry()
            }
        } else if (viewModel.getProductType() == 1) {
            if (reviewFlow.canRequestReview()) {
                // For type 1 nothing else happens when no review can be asked for.
                reviewFlow.launchReviewFlow(requireActivity(), 1, result) { setupReviewFlow() }
            }
        }
    }

    private fun setupReviewFlow() {
        // Only source 2, the value used for type 0, sends the entry broadcast, so type 1 reviews
        // end without one.
        reviewFlow.reportPending { src, _ ->
            if (src == 2) sendBroadcastEntry()
        }
    }

    private fun startPurchase() {
        // Subscribers buy straight away. Everyone else gets the binding dialog, whose two buttons
        // are handled in onPrimaryClick and onSecondaryClick.
        if (viewModel.isSubscribed()) {
            viewModel.purchase(requireActivity(), viewModel.getModuleName(), viewModel.getContentId())
        } else {
            bindAccountDialog.setDialogTitle(AppInitializer.getLocalizedString(60010))
                .setContent(AppInitializer.getLocalizedString(60242))
                .setPrimaryLabel(AppInitializer.getLocalizedString(60243))
                .setSecondaryLabel(AppInitializer.getLocalizedString(60244))
                .setOnOperateClickListener(this).show()
        }
    }

    private fun updateDiamondNum() {
        tvDiamondNum.setText(viewModel.getDiamondBalance().toString())
    }

    private fun showCountryPopup() {
        countryPopup = CountryPopup(requireActivity(), viewModel.getCountries())
        countryPopup?.setCountry(viewModel.getSelectedCountry())
        countryPopup?.setOnCountrySelected { country ->
            viewModel.selectCountry(country)
            // With a null holder the adapter is expected to find the item itself, and the strip is
            // then scrolled to it.
            rvCountryAdapter.selectItem(country, null)
            val lastSelect = rvCountryAdapter.findPositionOf()
            rvCountry.scrollToPosition(lastSelect)
            rvCountryAdapter.notifyDataSetChanged()

            val oldCode = PaymentConfig.getConfig().getCountryCode()
            // Uses the same restore-or-rebuild rule as a strip click, so both pickers leave the
            // other list in the same state.
            if (!TextUtils.isEmpty(oldCode) && TextUtils.equals(oldCode, country.getCode())) {
                rvOtherAdapter.restoreState(
                    PaymentConfig.getConfig().getPaymentMethod(),
                    PaymentConfig.getConfig().getSkuId(),
                    PaymentConfig.getConfig().getPriceStr(),
                    PaymentConfig.getConfig().getIconUrl())
            } else {
                val list = viewModel.getProductsForCountry(country)
                rvOtherAdapter.moveSpecialItemsToRemoved(viewModel.groupProducts(list))
            }
            rvOtherAdapter.notifyDataSetChanged()
            countryPopup?.dismiss()
        }
        countryPopup?.show(requireActivity().getWindow().getDecorView())
        // The window is dimmed to half opacity while the popup is open. The same params object is
        // reset to full opacity when it is dismissed.
        val params = requireActivity().getWindow().getAttributes()
        params.alpha = 0.5f
        requireActivity().getWindow().setAttributes(params)
        countryPopup?.setOnDismissListener {
            countryPopup?.dismiss()
            params.alpha = 1f
            requireActivity().getWindow().setAttributes(params)
        }
    }

    /**
     * Request code 10001 starts the login. Clicks from dialogs with any other id are ignored.
     */
    override fun onPrimaryClick(i: Int) {
        if (i == 8000) {
            val loginController = ModuleManager.getInstance().getModule(LoginController::class.java)
            loginController.startLoginForResult(requireActivity(), 10001)
            bindAccountDialog.dismiss()
        }
    }

    override fun onSecondaryClick(i: Int) {
        if (i == 8000) {
            val pay = ModuleManager.getInstance().getModule(ActivityCallbacks::class.java)
            // Request code 20000 is passed to the ActivityCallbacks module. As with the primary
            // button, only dialog id 8000 is handled.
            pay.onActivityResult(requireActivity(), 20000)
            bindAccountDialog.dismiss()
        }
    }
}

/**
 * These private helpers are getter- and setter-style wrappers over the view model's properties,
 * and they are visible only in this file.
 */
private fun DiamondV2ViewModel.selectCountry(country: CatalogEntry?) { selectedCountry = country }
private fun DiamondV2ViewModel.getSelectedCountry() = selectedCountry
/**
 * A null payment is ignored, so the previously stored payment stays in place.
 */
private fun DiamondV2ViewModel.setPayment(payment: app.diamond.RBDiamondSKUDetailEntity?) { if (payment != null) updatePayment(payment) }
private fun DiamondV2ViewModel.getModuleName() = moduleName
private fun DiamondV2ViewModel.getContentId() = contentId
private fun DiamondV2ViewModel.getProductType() = productType

/**
 * Replaces any earlier item-click listener, because the property holds only one.
 */
private fun CountryAdapter.setOnItemClick(listener: (CatalogEntry, CountryAdapter.CountryHolder) -> Unit) { onItemClick = listener }
/**
 * Only assigns the list, so callers must call notifyDataSetChanged afterwards, as the observer
 * does.
 */
private fun CountryAdapter.setItems(countries: List<CatalogEntry>) { items = countries }
private fun CountryAdapter.setSelectedData(country: CatalogEntry?) { selectedData = country }
private fun CatalogEntry.getCode() = code
private fun PaymentAdapter.ItemHolder.getRootLayout() = rootLayout
private fun TipDialog.setOnOperateClickListener(listener: TipDialog.OnOperateClickListener) = setListener(listener)
private fun BaseExtFragment.getBaseApp(app: Application) = toBaseApplication(app)
