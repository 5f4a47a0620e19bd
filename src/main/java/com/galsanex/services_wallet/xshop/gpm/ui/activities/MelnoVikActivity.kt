/*
 * Shows a points shop screen where the user's point balance sits above a three-column grid of
 * items to exchange. Creation binds the views, subscribes to three LiveData streams of
 * MelnoVikViewModel, sets the texts and starts the load, and the grid is built once the load
 * reports success. Tapping an item opens a PromptDialog, and its onChoice callback leads either to
 * an exchange request or to a property refresh, whose outcomes come back through the observers.
 * progressDialog is shared by these paths and replaced each time a new prompt is made.
 */
package com.galsanex.services_wallet.xshop.gpm.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import goods.GoodsAdapter
import app.activity.OrientationLockedActivity
import checkin2.CheckInPresenter
import click.ClickGuard
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.services_wallet.xbackpack.ui.activity.BackpackActivity
import app.dialog.LoadingDialog
import app.storage2.AppInitializer
import points.state.MelnoVikItemState
import module.ModuleManager
import ui.dialog2.PromptDialog
import app.config.LayoutIds
import app.config.ViewIds
import app.image.ToastUtil
import app.melnovik.MelnoVikViewModel

/**
 * Activity that displays the points mall.
 *
 * <p>The points mall allows users to exchange the points they collect for items.
 */
class MelnoVikActivity : OrientationLockedActivity(), View.OnClickListener, PromptDialog.Callback {
	private lateinit var tvNavBack: ImageView
	private lateinit var tvNavTitle: TextView
	private lateinit var tvNavMoreAction: TextView
	private lateinit var tvPointsCount: TextView
	private lateinit var tvMyPoints: TextView
	private lateinit var rvShopItems: RecyclerView
	private lateinit var loadingView: POLoadingView
	/** List display prize adapter */
	private lateinit var itemAdapter: GoodsAdapter
	/** Grid layout manager of the shop items */
	private lateinit var gridLayoutManager: GridLayoutManager
	/** Prompt/loading pop-up window */
	private var progressDialog: PromptDialog? = null
	/** Loading popup window */
	private var exchangeDialog: LoadingDialog? = null

	/**
	 * ViewModelProvider(this) hands back the same instance across configuration changes; the first
	 * access happens inside setupObservers.
	 */
	val viewModel: MelnoVikViewModel by lazy {
		ViewModelProvider(this).get(MelnoVikViewModel::class.java)
	}

	override fun onPreSetup(savedInstanceState: Bundle) {
	}

	override fun onPostSetup(savedInstanceState: Bundle) {
	}

	override fun isFullScreen2(): Boolean {
		return false
	}

	/**
	 * bindViews must run before setupObservers and loadTexts, because both read the lateinit views
	 * and would throw UninitializedPropertyAccessException otherwise.
	 */
	override fun onBaseCreate(savedInstanceState: Bundle?) {
		super.onBaseCreate(savedInstanceState)
		setContentView(LayoutIds.activityMelnoVik)
		barColor.applyTo(this)
		bindViews()
		setupObservers()
		loadTexts()
		barColor.applyTo(this)
	}

	/**
	 * Rereads the balance so that points changed while another activity was in front are shown.
	 */
	override fun onBaseResume() {
		super.onBaseResume()
		updatePointsCount()
	}

	override fun onClick(view: View?) {
		if (ClickGuard.isBlocked(view)) {
			return
		}
		// A null view maps to 0, which takes no branch unless a listed id equals 0.
		val viewId: Int = view?.id ?: 0
		when (viewId) {
			ViewIds.tvNavBack -> finish()
			ViewIds.tvNavMoreAction -> MelnoVikRecordsActivity.launch(this)
		}
	}

	private fun bindViews() {
		tvNavBack = findViewById(ViewIds.tvNavBack)
		tvNavTitle = findViewById(ViewIds.tvNavTitle)
		tvNavMoreAction = findViewById(ViewIds.tvNavMoreAction)
		rvShopItems = findViewById(ViewIds.rvShopItems)
		tvPointsCount = findViewById(ViewIds.tvPointsCount)
		tvMyPoints = findViewById(ViewIds.tvMyPoints)
		loadingView = findViewById(ViewIds.loadingView)

		tvNavMoreAction.setVisibility(View.VISIBLE)
	}

	private fun setupObservers() {
		tvNavBack.setOnClickListener(this)
		tvNavMoreAction.setOnClickListener(this)

		// This observer also closes the non-cancelable prompt opened by handleDialogAction type 0;
		// for example result 2202 opens a type 3 prompt. Unmapped codes, null included, open
		// nothing but still refresh the balance.
		viewModel.getResultCode().observe(this) { result: Int? ->
			// If the prompt pop-up is showing at the time of the request dismiss
			if (progressDialog?.isShowingFlag() == true) progressDialog?.dismiss()
			// Map the result code to the prompt dialog type to pop up
			val type = when (result) {
				1 -> 2
				2202 -> 3
				2201 -> 4
				102 -> 5
				2200 -> 6
				else -> null
			}
			if (type != null) {
				progressDialog = PromptDialog.factory.create(
					context = this,
					dialogType = type,
					dialogCallback = this,
					extra = null,
				)
				progressDialog?.show()
			}
			tvPointsCount.text = viewModel.getPoints().toString()
		}

		// On true it fills the balance, hides the loading view and builds a fresh adapter each
		// time; on false it shows the empty state and a toast.
		viewModel.getPointsLoadedLiveData().observe(this) { loaded: Boolean ->
			if (loaded) {
				tvPointsCount.text = "${viewModel.getPoints()}"
				loadingView.hideAfterDelay()
				setupRecyclerView()
			} else {
				loadingView.showEmpty()
				ToastUtil.showToast(this, AppInitializer.getLocalizedString(60011))
			}
		}

		// exchangeDialog is dismissed on both outcomes, closing the loader shown by
		// onExchangeRequested.
		viewModel.getPropertyUpdated().observe(this) { success: Boolean ->
			if (success) {
				tvPointsCount.text = "${viewModel.getPoints()}"
			} else {
				ToastUtil.showToast(this, AppInitializer.getLocalizedString(60011))
			}
			exchangeDialog?.dismiss()
		}
	}

	private fun setupRecyclerView() {
		// The selected position and state are stored in the view model before the prompt is built,
		// and the state is passed to the dialog as its extra.
		itemAdapter = GoodsAdapter(this, viewModel.getItemList()) { position: Int, itemState: MelnoVikItemState ->
			viewModel.setSelectedItem(position, itemState)
			// The prompt type depends on whether the points cover the selected item
			progressDialog = PromptDialog.factory.create(
				context = this,
				dialogType = if (viewModel.isPointsEnough()) 0 else 4,
				dialogCallback = this,
				extra = itemState,
			)
			progressDialog?.show()
		}
		// Three spans match the modulo-3 column logic in GridSpacingDecoration.
		gridLayoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
		// setupRecyclerView can run on every successful load, so this keeps spacing from stacking;
		// it checks for any decoration, not only this one.
		if (rvShopItems.itemDecorationCount < 1) {
			rvShopItems.addItemDecoration(GridSpacingDecoration())
		}

		rvShopItems.layoutManager = gridLayoutManager
		rvShopItems.adapter = itemAdapter
	}

	/**
	 * btnType 0 goes to onExchangeRequested and 1 to handleDialogAction; any other value is
	 * ignored.
	 */
	override fun onChoice(btnType: Int, type: Int) {
		when (btnType) {
			0 -> onExchangeRequested(type)
			1 -> handleDialogAction(type)
		}
	}

	fun onExchangeRequested(type: Int) {
		// Only type 4 proceeds; the LoadingDialog is made once and reused, and the propertyUpdated
		// observer dismisses it.
		if (type != 4) return
		if (exchangeDialog == null) {
			exchangeDialog = LoadingDialog(this)
		}
		exchangeDialog?.show()
		viewModel.requestUserProperty()
	}

	/**
	 * Any type other than 0 to 3 throws IllegalStateException, and type 2 does nothing.
	 */
	fun handleDialogAction(type: Int) {
		when (type) {
			1 -> ModuleManager.getInstance().getModule(CheckInPresenter::class.java)
				.openCheckIn(this)

			0 -> {
				progressDialog = PromptDialog.factory.create(
					context = this,
					dialogType = 1,
					dialogCallback = this,
					extra = null,
				)
				// Back presses and outside taps cannot close this prompt, so it stays until the
				// result-code observer dismisses it.
				progressDialog?.setCanceledOnTouchOutside(false)
				progressDialog?.setCancelable(false)
				progressDialog?.show()
				viewModel.requestExchange()
			}

			3 -> BackpackActivity.launch(this)
			2 -> {
			}

			else -> throw IllegalStateException()
		}
	}

	fun loadTexts() {
		tvNavTitle.text = AppInitializer.getLocalizedString(60223)
		tvMyPoints.text = AppInitializer.getLocalizedString(60224)
		tvNavMoreAction.text = AppInitializer.getLocalizedString(60225)
		tvPointsCount.text = "${viewModel.getPoints()}"
		// The loading view stays in its error state until the pointsLoaded observer hides it or
		// switches it to empty.
		loadingView.showError()

		viewModel.requestMelnoVik()
	}

	fun updatePointsCount() {
		tvPointsCount.text = "${viewModel.getPoints()}"
	}

	companion object Launcher {
		fun launch(activity: Activity) {
			activity.startActivity(
				Intent(activity, MelnoVikActivity::class.java),
			)
		}
	}

	/**
	 * The column is position % 3: outer columns get 16 on their outside edge and 8 elsewhere, so
	 * position 5 (column 2) gets (8, 8, 16, 8). These values go straight to Rect.set as pixels.
	 */
	internal class GridSpacingDecoration : RecyclerView.ItemDecoration() {
		override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
			when (itemPosition % 3) {
				0 -> outRect.set(16, 8, 8, 8)
				1 -> outRect.set(8, 8, 8, 8)
				2 -> outRect.set(8, 8, 16, 8)
			}
		}
	}
}

/**
 * Returns its receiver unchanged.
 */
private val PromptDialog.Factory.factory get() = this

/**
 * Lets callers use named arguments, passing them on positionally to create.
 */
private fun PromptDialog.Factory.create(context: Context, dialogType: Int, dialogCallback: PromptDialog.Callback, extra: MelnoVikItemState?) =
	create(context, dialogType, dialogCallback, extra)

/**
 * These private extensions give the activity getter-style access to the view model's fields;
 * getPoints reads getBackendPoints.
 */
private fun MelnoVikViewModel.getResultCode() = resultCodeLiveData
private fun MelnoVikViewModel.getPointsLoadedLiveData() = pointsLoadedLiveData
private fun MelnoVikViewModel.getPropertyUpdated() = propertyUpdatedLiveData
private fun MelnoVikViewModel.getPoints() = getBackendPoints()
private fun MelnoVikViewModel.getItemList() = items
