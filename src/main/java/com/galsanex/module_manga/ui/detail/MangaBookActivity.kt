/*
 * Shows one manga book's detail page: cover, title, description, creator, rating, tags, related
 * titles and the episode catalog, plus buttons to favorite, read or unlock. Start-up runs in a
 * chain: initViews registers observers and hands the intent extras to the view model, and a
 * totalBuyState emission inflates the header stub, whose inflate listener inflates the bottom
 * stub, whose listener runs bindViews to find views and request the book. After that, view model
 * LiveData emissions bind the info sections and build the catalog adapter, and the locked-episode
 * flow branches into buying, coupon unlock, shop or picker, or an action launch.
 */
package com.galsanex.module_manga.ui.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.OrientationLockedActivity
import app.manga.detail.MangaBookViewModel
import app.manga.detail.DorvaVexAdapter
import app.manga.*
import app.cache2.CacheManager
import app.callback.ActivityCallbacks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.galsanex.bizlibrary.ui.POCreatorInfoView
import com.galsanex.bizlibrary.ui.POExpandTextLayout
import com.galsanex.bizlibrary.ui.POInfoRatingView
import com.galsanex.bizlibrary.ui.PORefContentView
import com.galsanex.bizlibrary.ui.POSimpleNavBarView
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.module_manga.R
import com.galsanex.module_manga.ui.reading.MangaBookReadingActivity
import com.galsanex.module_manga.ui.recomend.MangaTagSearchActivity
import app.dialog.LoadingDialog
import app.manga.info.MangaBookCatalogInfo
import app.manga.info.MangaBookInfo
import app.launch.ActionController
import app.launch.DialogController
import app.launch.GameLaunchHost
import app.launch.DiamondService
import app.launch.ResultListener
import app.launch.SelectionHost
import app.layout.addStatusBarTopPadding
import app.list.TextItemAdapter
import app.logger.Logger
import ui.dialog.MessageDialog
import module.ModuleManager
import app.storage2.AppInitializer
import app.tracking.GameEvents
import app.image.ImageLoader
import app.image.ToastUtil

/**
 * Every view field stays null until bindViews runs after the stubs inflate, so the many safe calls
 * turn early clicks, resumes and callbacks into no-ops. It is also the listener for app-bar
 * offsets, clicks, nav-bar menu items, shop results, dialog actions, related-content items and
 * message-dialog buttons.
 */
class MangaBookActivity : OrientationLockedActivity(),
    AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener,
    POSimpleNavBarView.PopMenuItemListener,
    ResultListener,
    DialogController,
    PORefContentView.ItemListener,
    MessageDialog.ButtonListener {

    // region - 资源引用
    private var contentLayout: ConstraintLayout? = null
    /**
     * This field and the rest in this region are assigned only in bindViews.
     */
    private var expandTextLayout: POExpandTextLayout? = null
    private var unlockDesView: MangaUnlockDesView? = null
    private var toolbar: Toolbar? = null
    private var titleView: TextView? = null
    private var tagRecycler: RecyclerView? = null
    private var readLayout: ConstraintLayout? = null
    private var favLayout: ConstraintLayout? = null
    private var sortAscLabel: TextView? = null
    private var sortLabel: TextView? = null
    private var sortIcon: ImageView? = null
    private var appBarLayout: AppBarLayout? = null
    private var coverImage: ImageView? = null   //封面图
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    /**
     * This and the next stub are assigned in initViews before observeViewModel runs, so the
     * totalBuyState observer can always reach them.
     */
    private lateinit var botViewStub: ViewStub
    private lateinit var headerCollapsingViewStub: ViewStub
    private var infoLayout: ConstraintLayout? = null
    private var creatorInfoView: POCreatorInfoView? = null
    private var infoRatingView: POInfoRatingView? = null
    private var navBar: POSimpleNavBarView? = null
    private var catalogRecycler: RecyclerView? = null   //目录列表
    // endregion

    // region - 布局项
    private var refContentView: PORefContentView? = null
    /**
     * Built by initMessageDialog during bindViews and shown from the nav-bar pop menu (type 2);
     * its buttons come back to onButtonClick.
     */
    private var messageDialog: MessageDialog? = null
    private var textItemAdapter: TextItemAdapter? = null
    /**
     * Created at most once by initTabAdapter; the click and resume paths that force it with !!
     * assume the catalog has already loaded.
     */
    private var tabAdapter: DorvaVexAdapter? = null
    /**
     * Shown before each asynchronous buy, unlock or block request and dismissed by the observer of
     * that request's result.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * The top loading view is made visible in initViews and hidden again at the end of bindViews;
     * loadingView covers the content until showContent.
     */
    private var loadingViewTop: POLoadingView? = null   //加载View
    private var loadingView: POLoadingView? = null
    // endregion

    private fun onCatalogItemSelected(position: Int, mangaBookCatalogState: MangaBookCatalogInfo) {
        viewModel.onBookCatalogItemSelected(position, mangaBookCatalogState)
    }

    /**
     * The toast is picked after the toggle call, so it reads isBookFav in its new state: string
     * 60292 when now a favorite, otherwise 60293.
     */
    private fun toggleFavorite() {
        viewModel.toggleFavWithTrack(this)
        ToastUtil.showToast(
            this, AppInitializer.getLocalizedString(
                if (viewModel.isBookFav())
                    60292
                else 60293
            )
        )
        updateFavIcon()
    }

    /**
     * Tags whose count is zero are ignored. Otherwise 14 is appended to the list from
     * copyRequestTags, and the list is passed with the book id, tag name and count to the tag
     * search screen.
     */
    private fun onTagClicked(position: Int, tagName: String) {
        if (viewModel.getTagCount(tagName) != 0) {
            val idList = viewModel.copyRequestTags()
            idList.add(14)
            MangaTagSearchActivity.launcher.launch(
                this, viewModel.bookId,
                viewModel.getTagCount(tagName), tagName, idList
            )
        }
    }

    /**
     * Reverses the hiding done by resetViews for the loading view, the content layout and the sort
     * controls; it runs from initTabAdapter once the catalog is ready.
     */
    private fun showContent() {
        loadingView?.hide()
        contentLayout?.setVisibility(View.VISIBLE)
        sortAscLabel?.setVisibility(View.VISIBLE)
        sortIcon?.setVisibility(View.VISIBLE)
        sortLabel?.setVisibility(View.VISIBLE)
    }

    /**
     * Puts the page into its loading state: sort controls and content are INVISIBLE so they keep
     * their space, while the related-content block is GONE until showInfoViews finds related
     * titles.
     */
    private fun resetViews() {
        loadingView?.showView()
        sortAscLabel?.setVisibility(View.INVISIBLE)
        sortIcon?.setVisibility(View.INVISIBLE)
        sortLabel?.setVisibility(View.INVISIBLE)
        contentLayout?.setVisibility(View.INVISIBLE)
        creatorInfoView?.setVisibility(View.INVISIBLE)
        infoRatingView?.setVisibility(View.INVISIBLE)
        refContentView?.setVisibility(View.GONE)
        expandTextLayout?.hideContent()
        unlockDesView?.hide()
    }

    /**
     * Unlocked episode: favorite from cache, record read data, then open the reader with the
     * current episode title, display type and orientation. Locked episode, with a cached favorite:
     * buy if canReadCurrent, else launch the pack action (type 2, request 17) if there is no read
     * reward, else unlock with coupons. Without one: show the action dialog (16) if there is no
     * read reward, else unlock with coupons.
     */
    private fun startReading() {
        viewModel.clearPendingChange()
        if (viewModel.isEpisodeUnlocked()) {
            viewModel.toggleFavFromCache()
            viewModel.commitBookReadData(viewModel.bookId, viewModel.currentEpisodeTitle())
            MangaBookReadingActivity.LAUNCHER.launch(
                this,
                viewModel.bookId,
                viewModel.currentEpisodeTitle(),
                viewModel.displayType,
                viewModel.orientation,
                viewModel.copyRequestTags()
            )
        } else {
            // 未解锁：购买、跳转解锁页或使用券解锁
            if (viewModel.isFavInCache()) {
                // requestEpisodeBuy returns its result through priceState, whose observer
                // dismisses this loading dialog and calls startReading again on success.
                if (viewModel.canReadCurrent()) {
                    loadingDialog?.show()
                    viewModel.requestEpisodeBuy(this, viewModel.bookId, viewModel.downloadState)
                    return
                }
                if (!viewModel.hasReadReward()) {
                    ModuleManager.instance.getModule(ActionController::class.java)
                        .launchWith(
                            this,
                            viewModel.buildPackData(
                                2,
                                viewModel.isPackReady
                            ),
                            this,
                            17
                        )
                    return
                }
                // The coupon unlock below finishes through requestBookState, whose observer
                // dismisses the loading dialog.
                loadingDialog?.show()
            } else {
                if (!viewModel.hasReadReward()) {
                    ModuleManager.instance.getModule(ActionController::class.java)
                        .showDialog(this, this, 16)
                    return
                }
                loadingDialog?.show()
            }
            viewModel.requestEpisodeUnlockByCoupons(viewModel.bookId, viewModel.downloadState)
        }

    }

    /**
     * isCreated keeps this away from the first resume, when the views may not be bound yet; later
     * resumes reload the fav icon, read button and catalog, and scroll to the current episode.
     */
    override fun onBaseResume() {
        super.onBaseResume()
        if (isCreated) {
            updateFavIcon()
            updateReadButton()
            refreshAdapter(true)
        }
    }

    /**
     * Type 2 opens the block-confirmation dialog; type 1 hands the book id to the
     * ActivityCallbacks module with 0; other types are ignored.
     */
    override fun onSimpleNavPopMenuItemSelected(type: Int) {
        when (type) {
            2 -> {
                messageDialog?.show()
            }

            1 -> ModuleManager.instance.getModule(ActivityCallbacks::class.java)
                .showContent(this, viewModel.bookId, 0)
        }
    }

    /**
     * Only button type 0 acts: with loading shown, it unfavorites the book if it is a favorite and
     * then asks for the book to be blocked; contentBlockState later dismisses the loading dialog
     * and toasts the outcome.
     */
    override fun onButtonClick(buttonType: Int, extraArgs: Int, dialogSource: MessageDialog) {
        if (buttonType != 3)   //只有type==3是不消失的
            dialogSource.dismiss()
        if (buttonType == 0) {
            loadingDialog?.show()
            if (viewModel.isBookFav()) {
                viewModel.toggleFav()
                updateFavIcon()
            }
            viewModel.requestContentBlock(viewModel.bookId)
        }
    }

    /**
     * Views are matched by identity against the fields, so a click on a view not bound through
     * bindViews falls through with no effect.
     */
    override fun onClick(view: View?) {
        when (view) {
            // After the mode toggles, the adapter gets the list for that mode, the sort flag and
            // the current episode position before the redraw; updateCatalogLabel then calls
            // refreshAdapter(false), which scrolls to the top one second later.
            sortIcon, sortLabel -> {
                viewModel.toggleReadMode()
                tabAdapter!!.setItems(viewModel.episodeListOfMode)
                tabAdapter!!.setSortMode(viewModel.readMode)
                tabAdapter!!.selectPosition(viewModel.episodeIndexOfCurrent, false)
                tabAdapter!!.notifyDataSetChanged()
                updateCatalogLabel()
            }

            favLayout -> {
                toggleFavorite()
            }

            // The episode cache is refreshed before startReading so its unlock check sees current
            // data.
            readLayout -> {
                viewModel.refreshEpisodeCache()
                startReading()
            }

            // Unlike the locked-episode path, which passes pack type 2, this passes pack type 0
            // with the same request code 17.
            unlockDesView -> {
                viewModel.clearPendingChange()
                ModuleManager.instance.getModule(ActionController::class.java).launchWith(
                    this,
                    viewModel.buildPackData(0, viewModel.isPackReady),
                    this,
                    17
                )
            }
        }
    }

    /**
     * 将工具栏的触摸事件转发给导航栏
     */
    private fun onNavTouch(v: View?, event: MotionEvent): Boolean {
        // Returning false lets the toolbar go on with its own handling of the same event after the
        // nav bar has seen it.
        navBar?.dispatchTouchEvent(event)
        return false
    }

    override fun onRestoreState(savedInstanceState: Bundle) {}

    /**
     * The two views are looked up on every call instead of being cached, so this works whenever
     * the bottom layout has been inflated.
     */
    private fun updateFavIcon() {
        findViewById<ImageView>(R.id.star_mark_icon).setImageResource(
            viewModel.getFavText(
                viewModel.isBookFav()
            )
        )
        findViewById<TextView>(R.id.mark_top).text = AppInitializer.getLocalizedString(60302)
    }

    /**
     * The scroll that refreshAdapter(false) schedules goes to position 0, so a mode change always
     * lands at the top of the list.
     */
    private fun updateCatalogLabel() {
        findViewById<TextView>(R.id.catalog_sort_label).text = viewModel.readModeText
        refreshAdapter(false)
    }

    /**
     * 初始化字符
     */
    private fun initLabels() {
        sortAscLabel?.text = AppInitializer.getLocalizedString(60269)
        sortLabel?.text = AppInitializer.getLocalizedString(60270)
    }

    /**
     * Panel size 10×9, title, two button labels, start-aligned body text with factor 0.05f, cancel
     * behavior (true, true) and icon state all come from this setup; the texts are localized
     * string ids.
     */
    private fun initMessageDialog() {
        messageDialog = MessageDialog.create(this, this)
        messageDialog!!.setPanelSize(10, 9)
        messageDialog!!.setTitle(AppInitializer.getLocalizedString(60010))
        messageDialog!!.setButtonTexts(
            AppInitializer.getLocalizedString(60074),
            AppInitializer.getLocalizedString(60073)
        )
        messageDialog!!.setPlainContent(AppInitializer.getLocalizedString(60040), Gravity.START, 0.05f)
        messageDialog!!.setCancelBehavior(true, true)
        messageDialog!!.updateIcon(true)
    }

    /**
     * 进入新的书籍页面
     */
    override fun onItemClick(position: Int, data: PORefContentView.ItemData?) {
        // Entries with a null item or an empty id are skipped. Otherwise 28 is appended to the
        // request list and this same activity opens for the new book, logged through start.
        if (data != null &&
            !TextUtils.isEmpty(data.id)
        ) {
            val bundle = viewModel.copyRequestTags()
            bundle.add(28)
            start(this, data.id, bundle)
        }
    }


    /**
     * The view model decides whether the offset changed, and each color or title update below
     * touches the views only when its setter returns true, so repeat offsets do no work. Fully
     * expanded (offset 0): clear background, light status icons, white menu icon, empty title. Any
     * scroll: white bar, dark icons, book name as title, and a background alpha that grows with
     * the scroll.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (!viewModel.updateOffset(verticalOffset))    //不变
            return
        if (this.appBarLayout == null || navBar == null || infoLayout == null) return

        // The scroll range is the app bar height minus the nav bar and info block. For example 900
        // − 150 − 300 = 450 px, so offset −225 gives alpha (255 × 225 / 450).toInt() = 127.
        val scrollRange = this.appBarLayout!!.height - navBar!!.height - infoLayout!!.height
        val scrollPct = -verticalOffset
        if (verticalOffset == 0) {
            if (viewModel.setColor(null)) {
                navBar?.setBackground(null)
                statusBar.setLightIcons(this)
                navBar?.updateBackIconDark()
                navBar?.navMenu?.setImageResource(R.drawable.btn_info_white)
            }

            if (viewModel.setText("")) {
                navBar?.title?.text = ""
            }
        } else {
            if (viewModel.setColor(Color.WHITE)) {
                navBar?.setBackgroundColor(Color.WHITE)
                statusBar.setDarkIcons(this)
                navBar?.updateBackIconLight()
                navBar?.navMenu?.setImageResource(R.drawable.btn_info_black)
            }

            val alpha = (255f * scrollPct / scrollRange).toInt()
            if (viewModel.setText(viewModel.bookName))
                navBar?.title?.text = viewModel.bookName
            // The background is non-null only after setBackgroundColor has run in this branch;
            // once offset 0 clears it, alpha is skipped until the bar turns white again.
            if (navBar?.background != null)
                navBar?.background?.alpha = alpha
        }
    }

    /**
     * Only the layout is set here; view binding waits for the stub chain started by the
     * totalBuyState observer.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_manga_book)
        initViews()
    }


    /**
     * An exception from gotoLoadViewStub is logged and not rethrown, so the activity stays open on
     * the loading state.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        try {
            viewModel.gotoLoadViewStub()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * 书籍信息评分
     */
    fun bindRating(mangaBookState: MangaBookInfo) {
        infoRatingView?.setEndText(viewModel.getStateText(mangaBookState.updateStatus))
        infoRatingView?.setEpisodeText(mangaBookState.episodeCount.toString())
        infoRatingView?.setViewText(mangaBookState.viewCount)

        // likeInfo.state 1 marks a like and −1 a dislike; any other value, such as 0, passes 0 for
        // both flags while the counts are shown unchanged.
        val userLike = mangaBookState.likeInfo.state == 1
        val userDislike = mangaBookState.likeInfo.state == -1
        infoRatingView?.setRatingState(
            if (userLike) 1 else 0,
            if (userDislike) 1 else 0,
            mangaBookState.likeInfo.likeCount,
            mangaBookState.likeInfo.dislikeCount
        )
        infoRatingView?.hideExtra()
    }

    /**
     * 创作者信息
     */
    private fun bindCreator(mangaBookState: MangaBookInfo) {
        creatorInfoView?.bindCreator(
            mangaBookState.authorHeadUrl,
            mangaBookState.authorName
        )
    }

    /**
     * Appends the result type to the request list and opens the shop with request code 10000, so
     * its result reaches onActivityResult.
     */
    override fun onResult(type: Int) {
        val bundle = viewModel.copyRequestTags()
        bundle.add(type)
        ModuleManager.instance.getModule(DiamondService::class.java).showShop(
            this,
            0, 10000, AppInitializer.getLocalizedString(30861), viewModel.bookId, bundle
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // These request codes match those passed to showShop (10000) and showPicker (20000) in
        // onDetermine and onResult. Any result other than RESULT_OK is ignored.
        if (20000 == requestCode || 10000 == requestCode) {
            if (resultCode != Activity.RESULT_OK)
                return

            // For a default-paid book the download state is refreshed and reading restarts.
            // Otherwise the result acts only when the favorite is cached and a change is pending:
            // buy if canReadCurrent, else launch the pack action with type 2 and request code 17.
            if (viewModel.isDefaultPaid()) {
                viewModel.refreshDownloadState()
                startReading()
            } else {
                if (viewModel.isFavInCache() && viewModel.isPendingChange) {
                    if (viewModel.isFavInCache()) {
                        if (viewModel.canReadCurrent()) {
                            loadingDialog?.show()
                            viewModel.requestEpisodeBuy(this, viewModel.bookId, viewModel.downloadState)
                        } else {
                            ModuleManager.instance.getModule(ActionController::class.java).launchWith(
                                this,
                                viewModel.buildPackData(
                                    2,
                                    viewModel.isPackReady
                                ),
                                this,
                                17
                            )
                        }
                    } else {
                        ModuleManager.instance.getModule(ActionController::class.java)
                            .showDialog(this, this, 16)
                    }
                }
            }
        }
    }

    /**
     * Type 0 opens the shop (request 10000) and type 1 the picker (request 20000), each with
     * bizTrackerType appended. Type 2 buys the whole book: an unlocked book only gets a toast, a
     * free current episode triggers requestTotalBuy, and anything else launches the pack action
     * with isPackReady forced to false.
     */
    override fun onDialogAction(dialog: Dialog, type: Int, bizTrackerType: Int) {
        val arrays = viewModel.copyRequestTags()
        when (type) {
            0 -> {
                dialog.dismiss()
                arrays.add(bizTrackerType)
                ModuleManager.instance.getModule(DiamondService::class.java).showShop(
                    this,
                    0,
                    10000,
                    AppInitializer.getLocalizedString(30861),
                    viewModel.bookId,
                    arrays
                )
            }
            1 -> {
                dialog.dismiss()
                arrays.add(bizTrackerType)
                ModuleManager.instance.getModule(SelectionHost::class.java).showPicker(
                    this,
                    0,
                    20000,
                    AppInitializer.getLocalizedString(30861),
                    viewModel.bookId,
                    arrays
                )
            }

            2 -> {
                if (viewModel.isBookUnlocked()) {
                    ToastUtil.showToast(
                        this,
                        AppInitializer.getLocalizedString(60298)
                    )
                } else {
                    if (viewModel.isEpisodeFree()) {
                        dialog.dismiss()
                        loadingDialog?.show()
                        viewModel.requestTotalBuy(this, viewModel.bookId)
                    } else {
                        ModuleManager.instance.getModule(ActionController::class.java)
                            .launchWith(
                            this,
                            viewModel.buildPackData(2, false),
                            this,
                            17
                        )
                    }
                }
            }
        }
    }

    override fun onCancel() {
    }

    override fun onDialogShown(dialog: Dialog) {
        dialog.cancel()
    }

    override fun isFullScreen2(): Boolean {
        return true
    }

    /**
     * 初始化View
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // The loading dialog exists before observeViewModel, so observers that dismiss it never
        // see it null.
        loadingDialog = LoadingDialog(this)
        loadingViewTop = findViewById(R.id.iv_error_viewstub)
        loadingView = findViewById(R.id.error_textStr)

        loadingViewTop?.visibility = View.VISIBLE
        botViewStub = findViewById(R.id.iv_other_3_viewstup)
        headerCollapsingViewStub = findViewById(R.id.iv_author_other_viewstub)
        // Inflation order is header stub, then bottom stub, then bindViews, each step run by the
        // previous stub's inflate listener.
        botViewStub.setOnInflateListener { viewStub, view -> onBotInflated(viewStub, view) }
        headerCollapsingViewStub.setOnInflateListener { viewStub, view -> onHeaderInflated(viewStub, view) }
        observeViewModel()
        CacheManager.getInstance().init(baseApp, 6)
        //获取intent对象
        val i = intent
        // getStringExtra()方法能够获取相应的字符串
        var bookId = i.getStringExtra(AppInitializer.getLocalizedString(30880))
        if (bookId == null) bookId = ""
        val isFromDeeplink =
            intent.getBooleanExtra(AppInitializer.getLocalizedString(30379), false)
        val arrays = intent.getIntegerArrayListExtra(AppInitializer.getLocalizedString(30110))
        // A null or empty list extra leaves tags empty; otherwise each element is added to a fresh
        // list before initBook gets it.
        val tags = ArrayList<Int>()
        if (arrays != null && !arrays.isEmpty())
            for (data in arrays)
                tags.add(data)
        viewModel.initBook(bookId, isFromDeeplink, tags)
    }

    /**
     * 绑定视图并请求书籍数据
     */
    private fun bindViews() {
        appBarLayout = findViewById(R.id.appbar_layout2)
        collapsingToolbar = findViewById(R.id.collapsing_toolbar_layout)
        coverImage = findViewById(R.id.img_top_book_icon_bg)
        toolbar = findViewById(R.id.toolbar)
        navBar = findViewById(R.id.tor_nav)
        catalogRecycler = findViewById(R.id.rv_detail_page_list)
        tagRecycler = findViewById(R.id.flx_tag_layout)   //分类recycler
        titleView = findViewById(R.id.tv_book_title)
        expandTextLayout = findViewById(R.id.expand_text_layout)
        creatorInfoView = findViewById(R.id.creator_info_view)
        infoRatingView = findViewById(R.id.detail_rating_info_view)
        infoLayout = findViewById(R.id.author_head_layout)
        sortIcon = findViewById(R.id.catalog_sort_icon)
        sortLabel = findViewById(R.id.catalog_sort_label)
        sortAscLabel = findViewById(R.id.tv_asc_btn)
        contentLayout = findViewById(R.id.book_detail_bottom_layout)
        favLayout = findViewById(R.id.fcv_mark)
        readLayout = findViewById(R.id.fcv_start_read)
        unlockDesView = findViewById(R.id.tv_book_detail_desc)
        refContentView = findViewById(R.id.rc_reference_content_layout)
        // resetViews and initLabels need the views found above. Listeners are attached only after
        // that, so no click can reach a null field.
        initMessageDialog()
        resetViews()
        initLabels()
        tagRecycler?.addItemDecoration(MangaBookItemDecoration()) //添加分类标签间距
        navBar?.let { it.addStatusBarTopPadding() }
        appBarLayout?.addOnOffsetChangedListener(this)    //标签移动监听
        sortIcon?.setOnClickListener(this)
        sortLabel?.setOnClickListener(this)
        favLayout?.setOnClickListener(this)
        readLayout?.setOnClickListener(this)
        unlockDesView?.setOnClickListener(this)
        navBar?.setOnNavBackClick { finish() }
        toolbar?.setOnTouchListener { v, event -> this.onNavTouch(v, event) }
        loadingViewTop?.visibility = View.GONE
        // A ready GameLaunchHost module means the book is requested at once; otherwise the
        // backpack unlock coupons are requested instead.
        if (ModuleManager.instance.getModule(GameLaunchHost::class.java).isReady)
            viewModel.requestBook()
        else
            viewModel.requestBackpackUnlockCoupons()
    }

    override fun onSaveState(savedInstanceState: Bundle) {}

    /**
     * Every observer is tied to this activity's lifecycle, and the handlers that use !! expect a
     * non-null emitted value.
     */
    private fun observeViewModel() {
        viewModel.totalBuyState.observe(this) {
            headerCollapsingViewStub.inflate()
        }
        viewModel.favLiveData.observe(this) { viewModel.requestBook() }
        viewModel.bookInfoLoadedState.observe(this) { bindInfoSections() }
        // Catalog loading and language switching both reach initTabAdapter through the same
        // shouldShowTip / markTipShown gate, and initTabAdapter also returns early when the
        // adapter exists.
        viewModel.catalogLoadedState.observe(this) {
            if (viewModel.shouldShowTip()) {
                viewModel.markTipShown()
                initTabAdapter()
            }
        }
        viewModel.langAppliedState.observe(this) { obj ->
            viewModel.markSwitched(obj!!)
            if (viewModel.shouldShowTip()) {
                viewModel.markTipShown()
                initTabAdapter()
            }
        }
        // true reruns startReading. false runs the same locked-episode choice as startReading
        // (buy, pack action, action dialog or coupon unlock) without checking whether the episode
        // is unlocked.
        viewModel.bookmarkState.observe(this) { go ->
            if (go) {
                startReading()
            } else {
                if (viewModel.isFavInCache()) {
                    if (viewModel.canReadCurrent()) {
                        loadingDialog?.show()
                        viewModel.requestEpisodeBuy(
                            this,
                            viewModel.bookId,
                            viewModel.downloadState
                        )
                        return@observe
                    }
                    if (!viewModel.hasReadReward()) {
                        ModuleManager.instance.getModule(ActionController::class.java)
                            .launchWith(
                            this,
                            viewModel.buildPackData(2, viewModel.isPackReady),
                            this, 17
                        )
                        return@observe
                    }
                    loadingDialog?.show()
                } else {
                    if (!viewModel.hasReadReward()) {
                        ModuleManager.instance.getModule(ActionController::class.java)
                            .showDialog(this, this, 16)
                        return@observe
                    }
                    loadingDialog?.show()
                }
                viewModel.requestEpisodeUnlockByCoupons(viewModel.bookId, viewModel.downloadState)
            }
        }
        // Result of requestEpisodeBuy: true toasts 60014 and calls startReading again so the
        // unlock check runs once more; false only toasts 60015.
        viewModel.priceState.observe(this) {
            loadingDialog?.dismiss()
            if (it!!) {
                ToastUtil.showToast(
                    this, AppInitializer.getLocalizedString(60014)
                )
                startReading()
            }
            else
                ToastUtil.showToast(
                    this, AppInitializer.getLocalizedString(60015)
                )

        }
        // Result of the coupon unlock request: success toasts 60016 and retries startReading;
        // failure toasts 30898.
        viewModel.requestBookState.observe(this) {
            loadingDialog?.dismiss()
            if (it!!) {
                ToastUtil.showToast(
                    this, AppInitializer.getLocalizedString(60016)
                )
                startReading()
            }
            else
                ToastUtil.showToast(
                    this, AppInitializer.getLocalizedString(30898)
                )
        }
        // Result of requestTotalBuy: success logs a chapter-read event with type 26 and the
        // current time, then redraws the catalog so lock marks update; failure toasts 30896.
        viewModel.totalBuyResult.observe(this) {
            loadingDialog?.dismiss()
            if (it!!) {
                GameEvents.logChapterRead(
                    this,
                    viewModel.bookId,
                    AppInitializer.getLocalizedString(30286),
                    26,
                    System.currentTimeMillis()
                )
                tabAdapter?.notifyDataSetChanged()
                ToastUtil.showToast(
                    this, AppInitializer.getLocalizedString(60297)
                )
            } else {
                ToastUtil.showToast(
                    this, AppInitializer.getLocalizedString(30896)
                )
            }
        }
        viewModel.contentBlockState.observe(this) {
            loadingDialog?.dismiss()
            val localizedString = AppInitializer.getLocalizedString(if (it!!) 60038 else 60039)
            ToastUtil.showToast(this, localizedString)
        }
    }

    private fun onBotInflated(stub: ViewStub, view: View?) {
        bindViews()
    }

    private fun onHeaderInflated(stub: ViewStub?, view: View?) {
        botViewStub.inflate()
    }

    /**
     * Shows the content, builds the catalog adapter with the current sort mode and selected
     * episode, and attaches it with a vertical layout manager; it then refreshes the fav icon, the
     * read button and the list scroll.
     */
    private fun initTabAdapter() {
        if (tabAdapter != null) return
        showContent()
        tabAdapter = DorvaVexAdapter(viewModel.bookId, viewModel.catalogList, ::onCatalogItemSelected)
        tabAdapter!!.setSortMode(viewModel.readMode)
        tabAdapter!!.selectPosition(viewModel.episodeIndexOfCurrent)
        catalogRecycler?.adapter = tabAdapter
        catalogRecycler?.layoutManager = LinearLayoutManager(this)
        updateFavIcon()
        updateReadButton()
        refreshAdapter(true)
    }

    /**
     * Runs on every bookInfoLoadedState emission. It rebinds all info sections and replaces the tag
     * adapter each time.
     */
    private fun bindInfoSections() {
        // coverImage!! needs bindViews to have run; the image URL is coverHost and coverPath
        // joined with no separator, loaded at coverSize, and then darkened with a gray MULTIPLY
        // filter.
        val mangaBookState = viewModel.bookInfo
        viewModel.onBookInfoLoaded()
        showInfoViews()
        ImageLoader.loadImage(
            coverImage!!,
            mangaBookState.coverHost + mangaBookState.coverPath,
            mangaBookState.coverSize.first,
            mangaBookState.coverSize.second
        )
        coverImage?.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        titleView?.text =
            if (TextUtils.isEmpty(mangaBookState.title)) AppInitializer.getLocalizedString(60275)
            else mangaBookState.title
        expandTextLayout?.setContent(mangaBookState.description)
        bindCreator(mangaBookState)
        bindRating(mangaBookState)
        navBar?.setOnNavMenuClick {
            navBar?.showPopMenu(this, this)
        }
        // The tag adapter is rebuilt around onTagClicked and shown as one horizontal row, spaced
        // by MangaBookItemDecoration.
        TextItemAdapter(::onTagClicked).also { textItemAdapter = it }.setItems(viewModel.tagList)
        tagRecycler?.adapter = textItemAdapter
        tagRecycler?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewModel.requestRefContents()
        // A pending action is run only after every section is bound, so it can use the views and
        // data set above.
        if (viewModel.hasPendingAction()) {
            viewModel.runPendingAction()
        }
    }

    /**
     * On resume the list scrolls to the current episode, otherwise to position 0. The scroll is
     * posted one second later, so it can land after the new items are laid out.
     */
    private fun refreshAdapter(isFromResume: Boolean) {
        val position = if (isFromResume) viewModel.episodeIndexOfCurrent else 0
        tabAdapter?.updateItems(viewModel.episodeList, viewModel.readMode)
        tabAdapter?.notifyDataSetChanged()
        catalogRecycler?.postDelayed({ catalogRecycler?.scrollToPosition(position) }, 1000L)
    }

    private fun updateReadButton() {
        // Returns early while the bottom layout is not inflated. With read history the button
        // shows 60271 followed by the current episode title; without it, it shows 60272 and
        // readLayout is marked selected.
        val label = readLayout?.findViewById<TextView>(R.id.tv_start_read) ?: return
        val text: String
        if (viewModel.hasReadHistory()) {
            readLayout?.isSelected = false
            text = AppInitializer.getLocalizedString(60271) + " " + viewModel.currentEpisodeTitle()
        } else {
            readLayout?.isSelected = true
            text = AppInitializer.getLocalizedString(60272)
        }
        label.text = text
    }

    private fun showInfoViews() {
        creatorInfoView?.visibility = View.VISIBLE
        infoRatingView?.visibility = View.VISIBLE
        // When getRefComics is empty the related block keeps the GONE state set by resetViews.
        if (viewModel.shouldShowUnlockDes()) {
            unlockDesView?.show()
        }
        if (viewModel.getRefComics().isNotEmpty()) {
            refContentView?.visibility = View.VISIBLE
            refContentView?.defaultAdapter?.setData(viewModel.getRefComics())
            refContentView?.defaultAdapter?.setItemListener(this)
            refContentView?.refresh()
        }
        // States 1 and 2 are sent to requestMangaLikeTap and logged as like events 22 and 23;
        // states 3 and 4 go to the same call but are logged as share events 24 and 25. Other
        // states are ignored.
        infoRatingView?.setRatingCallback { state ->
            when (state) {
                1 -> {
                    viewModel.requestMangaLikeTap(state)
                    GameEvents.logLikeContent(this, viewModel.bookId, 22, System.currentTimeMillis())
                }
                2 -> {
                    viewModel.requestMangaLikeTap(state)
                    GameEvents.logLikeContent(this, viewModel.bookId, 23, System.currentTimeMillis())
                }
                3 -> {
                    viewModel.requestMangaLikeTap(state)
                    GameEvents.logShareContent(this, viewModel.bookId, 24, System.currentTimeMillis())
                }
                4 -> {
                    viewModel.requestMangaLikeTap(state)
                    GameEvents.logShareContent(this, viewModel.bookId, 25, System.currentTimeMillis())
                }
            }
        }
    }


    /**
     * 标签列表的间距
     */
    private class MangaBookItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every tag after the first gets an 8 dp left gap; at density 2.75 that is (8 ×
            // 2.75).toInt() = 22 px. The first item and views with no adapter position (−1) get no
            // gap.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = (8 * view.resources.displayMetrics.density).toInt()
            }
        }
    }

    companion object {
        fun start(
            context: Activity, id: String,
            whoRequest: ArrayList<Int>, isDeeplink: Boolean = false
        ) {
            // The last element of whoRequest is logged as the source of this read; an empty list
            // skips the event but still opens the page.
            if (!whoRequest.isEmpty()) {
                GameEvents.logReadContent(
                    context, id, whoRequest.last(), System.currentTimeMillis()
                )
            }
            val intent = Intent(context, MangaBookActivity::class.java)
            intent.putExtra(AppInitializer.getLocalizedString(30880), id)
            intent.putExtra(AppInitializer.getLocalizedString(30379), isDeeplink)
            intent.putIntegerArrayListExtra(
                AppInitializer.getLocalizedString(30110),
                whoRequest
            )
            context.startActivity(intent)
        }

        /**
         * No deeplink extra is written here, so initViews reads its false default; the activity
         * starts through the caller's launcher so the fragment can get a result.
         */
        fun startFromFragment(
            fragment: Fragment,
            launcher: ActivityResultLauncher<Intent>, id: String,
            whoRequest: ArrayList<Int>
        ) {
            if (!whoRequest.isEmpty())
                GameEvents.logReadContent(
                    fragment.requireContext(),
                    id,
                    whoRequest.last(),
                    System.currentTimeMillis()
                )
            val intent = Intent(fragment.context, MangaBookActivity::class.java)
            intent.putExtra(AppInitializer.getLocalizedString(30880), id)
            intent.putIntegerArrayListExtra(
                AppInitializer.getLocalizedString(30110),
                whoRequest
            )
            launcher.launch(intent)
        }

        fun startForResult(
            fragment: Fragment,
            launcher: ActivityResultLauncher<Intent>, id: String,
            whoRequest: ArrayList<Int>
        ) = startFromFragment(fragment, launcher, id, whoRequest)
    }

    /**
     * Made on first access, which is observeViewModel inside initViews, and scoped to this
     * activity through ViewModelProvider, so it outlives configuration changes.
     */
    private val viewModel: MangaBookViewModel by lazy {
        ViewModelProvider(this)[MangaBookViewModel::class.java]
    }
}
