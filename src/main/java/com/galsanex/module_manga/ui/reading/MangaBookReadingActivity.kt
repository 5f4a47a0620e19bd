/*
 * Hosts a manga chapter reader. It reads the book id, chapter id, display type, orientation and
 * request trail from the launching intent, then validates the book through MangaReadingViewModel.
 * After that it wires up the bottom menu, catalog list and translate settings views, and asks the
 * view model to select the requested episode. The view model answers through LiveData: a loaded
 * episode makes refreshReadingView build a page or stream fragment once, then only reload it. Menu
 * taps arrive as code pairs in handleReadingEvent. Locked episodes pass through repeated decision
 * ladders (unlock, buy, coupons, purchase screen or dialog), whose outcomes return through
 * onResult, onDialogAction and onActivityResult.
 */
package com.galsanex.module_manga.ui.reading

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.OrientationLockedActivity
import app.manga.detail.DorvaVexAdapter
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.POBotTranslateSettingView
import com.galsanex.bizlibrary.ui.PORvBotCatalogView
import com.galsanex.bizlibrary.ui.PORvBotReadingView
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.module_manga.R
import app.manga.info.MangaBookCatalogInfo
import com.galsanex.module_manga.pcywbutil.ui.MosaicView
import app.dialog.LoadingDialog
import app.launch.ActionController
import app.launch.DialogController
import app.launch.DiamondService
import app.launch.ResultListener
import app.launch.SelectionHost
import app.interest.adapter.InterestAdapter
import module.ModuleManager
import app.reading.MangaReadingViewModel
import app.storage2.AppInitializer
import app.image.ToastUtil

/**
 * Implements ResultListener and DialogController and passes itself to ActionController calls, so
 * purchase and dialog callbacks land in this activity.
 */
class MangaBookReadingActivity : OrientationLockedActivity(), ResultListener, DialogController {

    companion object {

        /**
         * 启动漫画阅读页面
         *
         * @param activity              源页面实例
         * @param BookId                书籍ID
         * @param BookChapterId         章节ID
         * @param displayType           阅读显示类型
         * @param orientation           屏幕方向
         * @param whoRequest            请求来源参数列表
         */
        fun start(activity: Activity, BookId: String, BookChapterId: String, displayType: Int, orientation: Int, whoRequest: ArrayList<Int>) {
            // Each extra key comes from getLocalizedString, and the load* methods below read with
            // the same ids, so a key id changed here must change there too.
            val intent = Intent(activity, MangaBookReadingActivity::class.java)
            intent.putExtra(AppInitializer.instance.getLocalizedString(30880), BookId)
            intent.putExtra(AppInitializer.instance.getLocalizedString(30881), BookChapterId)
            intent.putExtra(AppInitializer.instance.getLocalizedString(30882), displayType)
            intent.putExtra(AppInitializer.instance.getLocalizedString(30883), orientation)
            // This list is later copied by loadWhoRequest and extended with a tracker type before
            // picker or shop screens open.
            intent.putIntegerArrayListExtra(AppInitializer.instance.getLocalizedString(30110), whoRequest)
            activity.startActivity(intent)
        }
    }

    /**
     * Thin alias for start that keeps the same argument order.
     */
    object LAUNCHER {
        fun launch(activity: Activity, bookId: String, chapterId: String, displayType: Int, orientation: Int, whoRequest: ArrayList<Int>) =
            start(activity, bookId, chapterId, displayType, orientation, whoRequest)
    }

    /**
     * Stays null until the first successful episode load; refreshReadingView creates it once and
     * reuses it afterwards.
     */
    private var currentFragment: BaseExtFragment? = null

    /**
     * Menu and catalog managers and adapters are created in onBaseCreate and used by
     * handleReadingEvent and onSortTaped, so they must not be touched before setup.
     */
    private lateinit var menuManager: GridLayoutManager
    private lateinit var menuAdapter: InterestAdapter

    private lateinit var menuCatalog2Manager: LinearLayoutManager
    private lateinit var menuCatalog2RVAdapter: DorvaVexAdapter

    private lateinit var rootView: PORvBotReadingView
    private lateinit var rbCatalogView: PORvBotCatalogView
    private lateinit var rbLoadingView: POLoadingView
    private lateinit var rbLoadingDialog: LoadingDialog

    private lateinit var rbTranslateSettingView: POBotTranslateSettingView

    /**
     * Lazy, so the view model is first obtained in onBaseCreate when loadIntentExtras writes
     * bookId and chapterId into it.
     */
    private val viewModel: MangaReadingViewModel by lazy { ViewModelProvider(this).get(MangaReadingViewModel::class.java) }

    /**
     * Cached intent values: bookId and chapterId are read once while empty, but displayType and
     * orientation are re-read from the intent on every load call.
     */
    private var bookId: String = ""
    private var displayType: Int = -1
    private var orientation: Int = -1
    private var chapterId: String = ""

    /**
     * Filled from the intent on the first loadWhoRequest call and never handed out directly.
     */
    private var whoRequest: ArrayList<Int> = ArrayList()

    /**
     * Registers every LiveData observer and view listener; it relies on all lateinit views being
     * assigned, so onBaseCreate calls it only after findViewById.
     */
    private fun observeViewModel() {
        // On a successful buy the current episode is selected again so the now unlocked content is
        // fetched; on failure the loading view is hidden and an error toast shown.
        viewModel.buyResultLiveData.observe(this) { ok ->
            rbLoadingDialog.dismiss()
            if (ok) {
                ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60014))
                viewModel.selectEpisode(viewModel.bookId, viewModel.currentEpisodeId)
            } else {
                rbLoadingView.hideAfterDelay()
                ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(30897))
            }
        }

        // Same handling as the buy result, for an unlock paid with coupons.
        viewModel.couponUnlockLiveData.observe(this) { ok ->
            rbLoadingDialog.dismiss()
            if (ok) {
                ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60016))
                viewModel.selectEpisode(viewModel.bookId, viewModel.currentEpisodeId)
            } else {
                rbLoadingView.hideAfterDelay()
                ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(30898))
            }
        }

        // Retry reselects using the intent ids through loadBookId and loadChapterId, not the view
        // model's current episode.
        rbLoadingView.setRetryCallback {
            rbLoadingView.showError()
            viewModel.selectEpisode(loadBookId(), loadChapterId())
        }

        // Content is shown only when the load succeeded and local books exist; any other result
        // shows the loading view again.
        viewModel.episodeLoadedLiveData.observe(this) { loaded ->
            if (loaded && viewModel.hasLocalBooks()) {
                refreshReadingView()
                viewModel.hideLoadingView {
                    // The hide callback may run after the activity is closing, so it is skipped
                    // once finishing or destroyed.
                    if (!isFinishing && !isDestroyed) rbLoadingView.hideAfterDelay()
                }
            } else {
                rbLoadingView.showLoading()
            }
        }

        viewModel.menuStateLiveData.observe(this) { state ->
            handleReadingEvent(state)
        }

        rbTranslateSettingView.langParent.setOnClickListener {
            onLangParentClicked(it)
        }

        // Runs whether or not ready is true: the translate flag is always pushed to the current
        // fragment, and a null fragment matches neither branch.
        viewModel.loadingLiveData.observe(this) { ready ->
            if (ready) rbLoadingDialog.dismiss()
            // Uses isTranslateOn alone, whereas refreshReadingView also requires
            // isTranslateSupported.
            val show = viewModel.isTranslateOn()
            when (val fragment = currentFragment) {
                is ReadingStreamFragment -> {
                    fragment.bookOpen = show
                    fragment.notifyIfViewCreated()
                }

                is ReadingPageFragment -> {
                    fragment.bookOpen = show
                    fragment.notifyIfLoaded()
                }
            }
        }

        rbTranslateSettingView.swSwitch.setOnCheckedChangeListener { button, isChecked ->
            onTranslateSwitchChanged(button, isChecked)
        }
    }

    /**
     * The language settings page opens only when a catalog exists; otherwise a toast is shown. Its
     * result arrives in onActivityResult under 30000.
     */
    private fun onLangParentClicked(view: View) {
        if (viewModel.hasCatalog()) {
            MangaLangSettingActivity.startForResult(this, 30000, viewModel.bookId)
        } else {
            ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60294))
        }
    }

    /**
     * Returns early when the switch already matches the view model, so setting the switch to its
     * current state triggers no reload.
     */
    private fun onTranslateSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked == viewModel.isTranslateOn()) return
        viewModel.setTranslateOn(isChecked)
        // The returned flag decides the feedback. For example, switching on with no catalog and
        // updated false gives a toast and no dialog; switching on with updated true shows the
        // loading dialog. Either way reloadLanguagePackage runs.
        val updated = viewModel.updateTipFlag(true, true)
        if (isChecked && !viewModel.hasCatalog() && !updated) {
            ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60294))
        }
        if (isChecked && updated) {
            rbLoadingDialog.show()
        }
        viewModel.reloadLanguagePackage(isChecked)
    }

    /**
     * Catalog tap handler passed to the catalog adapter; the catalog closes first, then one of
     * three branches runs in order.
     */
    private fun onCatalogTaped(position: Int, mangaBookCatalogState: MangaBookCatalogInfo) {
        rbCatalogView.hide()
        when {
            // A downloadable entry records the current read position before the new episode is
            // selected.
            viewModel.canDownloadCatalog(mangaBookCatalogState) -> {
                viewModel.recordCurrentRead()
                viewModel.selectEpisode(mangaBookCatalogState.bookId, mangaBookCatalogState.episodeId)
            }

            // For this branch: buy if readable, else unlock with coupons if enough, else open the
            // purchase screen with the view model's params.
            viewModel.isBookOffline() -> {
                if (viewModel.canReadEpisode(mangaBookCatalogState)) {
                    rbLoadingDialog.show()
                    viewModel.requestEpisodeBuy(this, mangaBookCatalogState.bookId, mangaBookCatalogState.episodeId)
                } else if (viewModel.hasEnoughCouponsForEpisode(mangaBookCatalogState)) {
                    rbLoadingDialog.show()
                    viewModel.requestEpisodeUnlockByUnlockCoupons(mangaBookCatalogState.bookId, mangaBookCatalogState.episodeId)
                } else {
                    // Passes this activity as both the context and the callback object.
                    ModuleManager.getInstance().getModule(ActionController::class.java).launchWith(this, viewModel.buildPurchaseParams(), this, 17)
                }
            }

            else -> ModuleManager.getInstance().getModule(ActionController::class.java).showDialog(this, this, 16)
        }
    }

    /**
     * Previous-episode loader: no previous episode gives a toast; a directly unlockable one is
     * unlocked. Otherwise the episode must be locked, and then an online book gets the dialog
     * while an offline book tries buy, coupons, then purchase.
     */
    fun handleLoadAction() {
        if (!viewModel.hasPreviousEpisode()) {
            ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60296))
            return
        }

        if (viewModel.canUnlockPreviousEpisode()) {
            rbLoadingView.showError()
            viewModel.unlockPreviousEpisode()
        } else {
            if (!viewModel.isPreviousEpisodeLocked()) {
                ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60296))
                return
            }
            if (!viewModel.isBookOffline()) {
                ModuleManager.getInstance().getModule(ActionController::class.java).showDialog(this, this, 16)
            } else if (viewModel.canReadCurrentEpisode()) {
                rbLoadingView.showError()
                viewModel.requestEpisodeBuy(this, viewModel.bookId, viewModel.languageCode)
            } else if (viewModel.hasEnoughCouponsForPrevious()) {
                rbLoadingDialog.show()
                viewModel.requestEpisodeUnlockByUnlockCoupons(viewModel.bookId, viewModel.languageCode)
            } else {
                ModuleManager.getInstance().getModule(ActionController::class.java).launchWith(this, viewModel.buildPurchaseParams(), this, 17)
            }
        }

    }


    /**
     * Nothing is saved; on recreation onBaseCreate rebuilds everything from the intent extras.
     */
    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    /**
     * 判断是否需要全屏2显示
     */
    override fun isFullScreen2(): Boolean {
        return true
    }

    /**
     * Display type 0 (also the default when the extra is missing) means stream mode; any other
     * value means page mode.
     */
    fun isPageMode(): Boolean = loadDisplayType() != 0

    /**
     * Orientation 0, or a missing extra, means auto; any other value forces landscape here and in
     * setRequestedOrientation.
     */
    fun isAutoOrientation(): Boolean = loadOrientation() == 0

    /**
     * Back closes overlays one at a time, in this order: menu, catalog, translate settings. Only
     * when none is shown does it reset host touch and run the default back handling.
     */
    override fun handleBackPressed() {
        if (rootView.isMenuShown()) {
            rootView.hideMenu()
        } else if (rbCatalogView.isCatalogShown()) {
            rbCatalogView.hide()
        } else if (rbTranslateSettingView.isShowing()) {
            rbTranslateSettingView.hide()
        } else {
            rootView.resetHostTouch()
            super.handleBackPressed()
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        // Applied before the layout is inflated; the setRequestedOrientation override below also
        // forces landscape in this case.
        if (!isAutoOrientation()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Mosaic bitmaps are loaded before setContentView.
        MosaicView.loadBitmaps(resources)
        setContentView(R.layout.activity_manga_book_reading)
        // Writes bookId and chapterId into the view model before validation runs.
        loadIntentExtras()
        // A true result means the book is invalid: a toast with the suffix 1000 is shown and the
        // activity finishes. The return skips the lateinit setup below.
        if (viewModel.validateBookAndShowError(this)) {
            ToastUtil.instance.showToast(this, "${AppInitializer.instance.getLocalizedString(60088)}1000")
            finish();return
        }

        // The loading dialog is created before observers, since the buy and coupon callbacks
        // dismiss it.
        rbLoadingDialog = LoadingDialog(this)
        viewModel.refreshPremiumState()
        rbLoadingView = findViewById(R.id.rb_loading_view)
        rootView = findViewById(R.id.root_view)
        rbCatalogView = findViewById(R.id.rb_catalog_view)
        rbTranslateSettingView = findViewById(R.id.rb_translate_setting_view)



        rootView.setOnBackClickListener {
            finish()
        }

        val menuItems = viewModel.getMenuItems()

        // Span count equals the number of menu items, so all items sit in one row;
        // GridLayoutManager rejects a span count below 1, so getMenuItems must not be empty.
        menuManager = GridLayoutManager(this, menuItems.size)
        menuAdapter = InterestAdapter(menuItems)
        menuCatalog2Manager = LinearLayoutManager(this)
        // The catalog adapter gets onCatalogTaped as its tap callback.
        menuCatalog2RVAdapter = DorvaVexAdapter(viewModel.bookId, viewModel.episodes, this::onCatalogTaped)

        rootView.setupMenu(true, menuManager, menuAdapter)
        rbCatalogView.setupRecycler(menuCatalog2Manager, menuCatalog2RVAdapter)

        // Runs before bindMenu reads menuTitle for the catalog header.
        viewModel.resetReadMode()

        rbCatalogView.bindMenu(AppInitializer.instance.getLocalizedString(60269), viewModel.menuTitle, this::onSortTaped)
        rootView.getTitleTextView()?.setTextColor(Color.WHITE)

        rbTranslateSettingView.bindTexts()

        // Observers are registered only now, after every view and adapter used in their callbacks
        // exists.
        observeViewModel()


        // Puts the loading view in its pre-load state, then starts the first episode request from
        // the intent ids.
        rbLoadingView.showError()

        viewModel.selectEpisode(loadBookId(), loadChapterId())
    }

    /**
     * Sets the title. On the first call it builds and attaches the fragment; on later calls it
     * only updates and reloads the existing one.
     */
    private fun refreshReadingView() {
        rootView.getTitleTextView()?.text = viewModel.episodeTitle
        // Translation is shown only when it is switched on and also supported.
        val show = viewModel.isTranslateOn() && viewModel.isTranslateSupported()

        val fragment = currentFragment
        if (fragment == null) {
            // The fragment type is fixed by the display type at first load; later refreshes never
            // switch between page and stream.
            currentFragment = if (isPageMode()) {
                ReadingPageFragment().apply {
                    setDisplayType(loadDisplayType())
                    bookOpen = show
                    bookId = viewModel.bookId
                }
            } else {
                ReadingStreamFragment().apply {
                    bookOpen = show
                    bookId = viewModel.bookId
                }
            }

            currentFragment?.let {
                rootView.attachFragment(supportFragmentManager, it)
            }
            // A freshly built fragment is already configured, so the reload calls below are
            // skipped.
            return
        }

        when (fragment) {
            is ReadingStreamFragment -> {
                fragment.bookOpen = show
                fragment.reloadList()
            }

            is ReadingPageFragment -> {
                fragment.bookOpen = show
                fragment.reloadPage()
            }
        }
    }

    private fun scrollCatalogToTop() {
        menuCatalog2Manager.scrollToPosition(0)
    }

    /**
     * Only the code in the pair is read; codes 1 to 5 come from menuStateLiveData, and any other
     * code does nothing.
     */
    fun handleReadingEvent(pair: Pair<Int, Boolean>) {
        val code = pair.first
        when (code) {
            // Code 1 opens the catalog: the adapter is refilled in the current sort order, the
            // computed index is selected, then the list scrolls to selectedIndex with a delay.
            1 -> {
                menuCatalog2RVAdapter.setItems(viewModel.episodeList)
                menuCatalog2RVAdapter.setSortMode(viewModel.readMode)
                menuCatalog2RVAdapter.selectPosition(viewModel.computeSelectedIndex())
                menuCatalog2RVAdapter.notifyDataSetChanged()
                rootView.hideMenu()
                rbCatalogView.show()
                rbCatalogView.scrollToPositionDelayed(viewModel.selectedIndex)
            }

            // Code 2 toggles the favorite, then commits and toasts using the state after the
            // toggle, so an unfavorited book becomes favorited and shows the first message.
            2 -> {
                rootView.hideMenu()
                viewModel.toggleFavorite(this)
                viewModel.commitBookFav(viewModel.isFavorite())
                val message = if (viewModel.isFavorite()) 60292 else 60293
                ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(message))
            }

            // Code 3 opens translate settings. If translation is on, there is no catalog and the
            // tip flag check returns false, a toast is shown once and the flag is updated.
            3 -> {
                rootView.hideMenu()
                val languageName = viewModel.languageName
                val isOpen = viewModel.isTranslateOn()
                val hasCata = viewModel.hasCatalog()
                val checkedNow = viewModel.updateTipFlag(false, true)
                if (isOpen && !hasCata && !checkedNow) {
                    ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60294))
                    viewModel.updateTipFlag(true, true)
                }
                updateTranslateSetting(isOpen, languageName)
                rbTranslateSettingView.show()
            }

            // Code 4, next episode: missing gives a toast; directly unlockable is unlocked. An
            // offline book tries buy, coupons, then purchase. A locked next episode on an online
            // book uses coupons when there are enough, otherwise the dialog.
            4 -> {
                rootView.hideMenu()
                if (!viewModel.hasNextEpisode()) {
                    ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60295))
                    return
                }

                if (viewModel.canUnlockNextEpisode()) {
                    rbLoadingView.showError()
                    viewModel.unlockNextEpisode()
                } else if (viewModel.isBookOffline()) {
                    if (viewModel.canReadNextEpisode()) {
                        rbLoadingDialog.show()
                        viewModel.requestEpisodeBuy(this, viewModel.bookId, viewModel.languageCode)
                    } else if (viewModel.hasEnoughCouponsForNext()) {
                        rbLoadingDialog.show()
                        viewModel.requestEpisodeUnlockByUnlockCoupons(viewModel.bookId, viewModel.languageCode)
                    } else {
                        ModuleManager.getInstance().getModule(ActionController::class.java).launchWith(this, viewModel.buildPurchaseParams(), this, 17)
                    }
                } else if (viewModel.isNextEpisodeLocked()) {
                    if (viewModel.isBookOffline()) {
                        ModuleManager.getInstance().getModule(ActionController::class.java).launchWith(this, viewModel.buildPurchaseParams(), this, 17)
                    } else if (viewModel.hasEnoughCouponsForNext()) {
                        rbLoadingDialog.show()
                        viewModel.requestEpisodeUnlockByUnlockCoupons(viewModel.bookId, viewModel.languageCode)
                    } else {
                        ModuleManager.getInstance().getModule(ActionController::class.java).showDialog(this, this, 16)
                    }
                } else {
                    ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60295))
                }
            }

            // Code 5 mirrors code 4 for the previous episode, using the previous-episode checks
            // and its own toast.
            5 -> {
                rootView.hideMenu()
                if (!viewModel.hasPreviousEpisode()) {
                    ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60296))
                    return
                }

                if (viewModel.canUnlockPreviousEpisode()) {
                    rbLoadingView.showError()
                    viewModel.unlockPreviousEpisode()
                } else if (viewModel.isBookOffline()) {
                    if (viewModel.canReadCurrentEpisode()) {
                        rbLoadingDialog.show()
                        viewModel.requestEpisodeBuy(this, viewModel.bookId, viewModel.languageCode)
                    } else if (viewModel.hasEnoughCouponsForPrevious()) {
                        rbLoadingDialog.show()
                        viewModel.requestEpisodeUnlockByUnlockCoupons(viewModel.bookId, viewModel.languageCode)
                    } else {
                        ModuleManager.getInstance().getModule(ActionController::class.java).launchWith(this, viewModel.buildPurchaseParams(), this, 17)
                    }
                } else if (viewModel.isPreviousEpisodeLocked()) {
                    if (viewModel.isBookOffline()) {
                        ModuleManager.getInstance().getModule(ActionController::class.java).launchWith(this, viewModel.buildPurchaseParams(), this, 17)
                    } else if (viewModel.hasEnoughCouponsForPrevious()) {
                        rbLoadingDialog.show()
                        viewModel.requestEpisodeUnlockByUnlockCoupons(viewModel.bookId, viewModel.languageCode)
                    } else {
                        ModuleManager.getInstance().getModule(ActionController::class.java).showDialog(this, this, 16)
                    }
                } else {
                    ToastUtil.instance.showToast(this, AppInitializer.instance.getLocalizedString(60296))
                }
            }
        }
    }

    /**
     * Sort header callback: toggles the read order, refills and reselects in the adapter, relabels
     * the header, then scrolls the catalog to the top one second later.
     */
    private fun onSortTaped(textView: TextView) {
        viewModel.toggleReadMode()
        menuCatalog2RVAdapter.setItems(viewModel.episodeList)
        menuCatalog2RVAdapter.setSortMode(viewModel.readMode)
        menuCatalog2RVAdapter.selectPosition(viewModel.computeSelectedIndex(), false)
        menuCatalog2RVAdapter.notifyDataSetChanged()
        textView.text = viewModel.menuTitle
        textView.postDelayed({ scrollCatalogToTop() }, 1000)
    }

    /**
     * Syncs the settings view with the view model's translate state and language name.
     */
    fun updateTranslateSetting(isOpen: Boolean, lang: String) {
        rbTranslateSettingView.setLanguageState(isOpen, lang)
    }

    override fun onActiveTimeRecorded(start: Long, end: Long, thisTimeActiveCost: Long) {
        super.onActiveTimeRecorded(start, end, thisTimeActiveCost)
        // Active time is forwarded to the view model after the base class records it.
        viewModel.commitActiveTime(start, end, thisTimeActiveCost)
    }

    /**
     * Appends the tracker type to a copy of the request trail, so the cached list is unchanged;
     * the picker's result returns under 10000.
     */
    override fun onResult(bizTrackerType: Int) {
        val whoRequest = loadWhoRequest()
        whoRequest.add(bizTrackerType)
        ModuleManager.getInstance().getModule(SelectionHost::class.java).showPicker(this, 0, 10000, AppInitializer.instance.getLocalizedString(30861), viewModel.bookId, whoRequest)
    }

    /**
     * A dialog is dismissed as soon as it is shown.
     */
    override fun onDialogShown(dialog: Dialog) {
        dialog.dismiss()
    }

    /**
     * Type 0 opens the picker (result 10000) and type 1 the shop (result 20000), each with the
     * tracker type appended. Any other type leaves the dialog open.
     */
    override fun onDialogAction(dialog: Dialog, type: Int, bizTrackerType: Int) {
        val whoRequest = loadWhoRequest()
        when (type) {
            0 -> {
                dialog.dismiss()
                whoRequest.add(bizTrackerType)
                ModuleManager.getInstance().getModule(SelectionHost::class.java).showPicker(this, 0, 10000, AppInitializer.instance.getLocalizedString(30861), viewModel.bookId, whoRequest)
            }

            1 -> {
                dialog.dismiss()
                whoRequest.add(bizTrackerType)
                ModuleManager.getInstance().getModule(DiamondService::class.java).showShop(this, 0, 20000, AppInitializer.instance.getLocalizedString(30861), viewModel.bookId, whoRequest)
            }
        }
    }

    override fun onCancel() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 30000 is the language setting page started in onLangParentClicked; the -1 result code
        // checked further down is Activity.RESULT_OK.
        if (30000 == requestCode) {
            if (resultCode != Activity.RESULT_OK) return

            val languageName = viewModel.languageName
            val isOpen = viewModel.isTranslateOn()
            updateTranslateSetting(isOpen, languageName)

            // When translation is off, only the settings view is updated and the fragments are not
            // notified.
            if (!viewModel.isTranslateOn()) return

            when (val fragment = currentFragment) {
                is ReadingStreamFragment -> {
                    fragment.bookOpen = isOpen
                    fragment.notifyIfViewCreated()
                }

                is ReadingPageFragment -> {
                    fragment.bookOpen = isOpen
                    fragment.notifyIfLoaded()
                }
            }
        } else {
            // Results from the picker or shop: a premium user reloads the chapter; an offline book
            // buys if the last episode is readable, otherwise opens purchase; anything else shows
            // the dialog.
            if (20000 == requestCode || 10000 == requestCode) {
                if (resultCode != -1) return
                if (viewModel.isPremiumUser()) {
                    reloadChapter()
                } else if (viewModel.isBookOffline()) {
                    if (viewModel.canReadLastEpisode()) {
                        rbLoadingDialog.show()
                        viewModel.requestEpisodeBuy(this, viewModel.bookId, viewModel.languageCode)
                    } else {
                        ModuleManager.getInstance().getModule(ActionController::class.java).launchWith(this, viewModel.buildPurchaseParams(), this, 17)
                    }
                } else {
                    ModuleManager.getInstance().getModule(ActionController::class.java).showDialog(this, this, 16)
                }
            }
        }
    }

    /**
     * Commits read data before reselecting, so the stored position is written before the reload
     * starts.
     */
    fun reloadChapter() {
        viewModel.commitBookReadData(viewModel.bookId, viewModel.languageCode)
        viewModel.selectEpisode(viewModel.bookId, viewModel.languageCode)
    }

    /**
     * Reads the intent only while the cache is empty, and always copies the value into the view
     * model. A missing extra caches an empty string, which is re-read on each call.
     */
    fun loadChapterId(): String {
        if (TextUtils.isEmpty(chapterId)) chapterId = intent.getStringExtra(AppInitializer.instance.getLocalizedString(30881)) ?: ""
        viewModel.chapterId = chapterId
        return chapterId
    }

    /**
     * No caching: every call re-reads the intent and defaults to 0 (stream mode).
     */
    fun loadDisplayType(): Int {
        displayType = intent.getIntExtra(AppInitializer.instance.getLocalizedString(30882), 0)
        return displayType
    }

    fun loadBookId(): String {
        if (TextUtils.isEmpty(bookId)) bookId = intent.getStringExtra(AppInitializer.instance.getLocalizedString(30880)) ?: ""
        viewModel.bookId = bookId
        return bookId
    }

    fun loadOrientation(): Int {
        orientation = intent.getIntExtra(AppInitializer.instance.getLocalizedString(30883), 0)
        return orientation
    }

    /**
     * Fills the cache from the intent once, while it is empty, and returns a new copy each time.
     * For example, an intent with [3, 5] gives a cache of [3, 5]; onResult(7) sends [3, 5, 7]
     * while the cache stays [3, 5].
     */
    fun loadWhoRequest(): ArrayList<Int> {
        val integerArrayListExtra = intent.getIntegerArrayListExtra(AppInitializer.instance.getLocalizedString(30110))
        val arrayList = ArrayList<Int>()
        if (this.whoRequest.isEmpty()) {
            if (integerArrayListExtra != null && !integerArrayListExtra.isEmpty()) {
                for (next in integerArrayListExtra) {
                    this.whoRequest.add(next)
                }
            }
        }
        for (next2 in this.whoRequest) {
            arrayList.add(next2)
        }
        return arrayList
    }

    /**
     * Orientation is not loaded here; isAutoOrientation reads it from the intent on demand.
     */
    fun loadIntentExtras() {
        loadBookId()
        loadChapterId()
        loadDisplayType()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the base class sees the resumed mark during its own
        // creation.
        markResumedOnce()
        super.onCreate(savedInstanceState)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Any requested orientation, including ones from the base class, becomes landscape unless
        // orientation is auto; this works before onBaseCreate because it reads the intent
        // directly.
        super.setRequestedOrientation(if (!isAutoOrientation()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else requestedOrientation)
    }


}
