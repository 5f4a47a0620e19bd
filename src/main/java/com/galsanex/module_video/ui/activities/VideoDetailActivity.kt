/*
 * Runs the detail page for one video: it reads a content id, a deeplink flag and a request-tag
 * list from its intent, passes them to VideoDetailViewModel, and drives a Jzvd player, the episode
 * lists, tag chips and header views from the view model's LiveData. onBaseCreate binds views and
 * wires observers before it calls viewModel.request(). Each true value from detailLoadedSource
 * runs refreshUi, and resumePlayback then picks full playback (startPlay), preview playback
 * (startPreviewPlay), the price layer over the player, or the action dialog. Several fields carry
 * state between calls: coreType (the highlighted player-core button), the clarity snapshot written
 * by onClarityClick and consumed by startPlay, and playerStarted. Purchase, picker and shop flows
 * come back through onActivityResult or the blockResultSource observer, and those paths start
 * playback again.
 */
package com.galsanex.module_video.ui.activities

import app.account.UserAccountManager
import app.video2.EpisodeListAdapter
import app.video2.SelectionAdapter
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ActivityCallbacks
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.galsanex.bizlibrary.ui.POBrowserInfoView
import com.galsanex.bizlibrary.ui.POCreatorInfoView
import com.galsanex.bizlibrary.ui.POSimpleNavBarView
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import com.galsanex.module_video.R
import com.galsanex.module_video.pcywbutil.JZMediaAliyun
import com.galsanex.module_video.pcywbutil.JZVideoStreamPlayer
import app.config3.AppConfigs
import app.video.controls.EpisodeSelectPopup
import app.video.controls.PlayerButtonController
import ui.dialog.MessageDialog
import app.launch.ActionController
import app.launch.DiamondService
import app.launch.ResultListener
import app.launch.SelectionHost
import app.layout.addStatusBarTopPadding
import app.dialog.LoadingDialog
import app.logger.Logger
import module.ModuleManager
import app.nav.ModuleRouter
import app.activity.ActivityStack
import app.storage2.AppInitializer
import app.image.ToastUtil
import app.base.BaseActivity
import app.viewmodel.VideoDetailViewModel
import androidx.fragment.app.FragmentActivity
import app.video.info.VideoDetailDesInfo
import res.ViewIds
import ui.statusbar.StatusBarHelper

/**
 * The activity implements the player, dialog, nav-bar menu and ResultListener callbacks itself. It
 * passes itself as the listener to MessageDialog.create, mPlayer.setOnCustomUiClickListener and
 * ActionController.showDialog, so those components call straight back into the overrides below.
 */
class VideoDetailActivity : BaseActivity(), ResultListener,
    MessageDialog.DialogButtonListener, JZVideoStreamPlayer.ReachFreeTimeListener,
    JZVideoStreamPlayer.CustomUiClickListener, POSimpleNavBarView.PopMenuItemListener {

    companion object {
        /**
         * Writes the content id, deeplink flag and tag list under keys from
         * AppInitializer.getLocalizedString. readIntentExtras reads them back with the same three
         * keys, so a key change has to be made in both places.
         */
        fun start(activity: Activity, contentId: String, whoRequest: ArrayList<Int>, isDeeplink: Boolean = false) {
            val intent = Intent(activity, VideoDetailActivity::class.java)
            intent.putExtra(AppInitializer.getLocalizedString(30908), contentId)
            intent.putExtra(AppInitializer.getLocalizedString(30379), isDeeplink)
            intent.putIntegerArrayListExtra(AppInitializer.getLocalizedString(30110), whoRequest)
            activity.startActivity(intent)
        }

        /**
         * Behaves like start with isDeeplink left at false.
         */
        fun startDefault(activity: Activity, contentId: String, whoRequest: ArrayList<Int>) =
            start(activity, contentId, whoRequest)

        /**
         * Puts no deeplink extra in the intent, so readIntentExtras falls back to false. The
         * result goes to the fragment's launcher, not to this activity's onActivityResult.
         */
        fun startForResult(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, contentId: String, whoRequest: ArrayList<Int>) {
            val intent = Intent(fragment.context, VideoDetailActivity::class.java)
            intent.putExtra(AppInitializer.getLocalizedString(30908), contentId)
            intent.putIntegerArrayListExtra(AppInitializer.getLocalizedString(30110), whoRequest)
            launcher.launch(intent)
        }
    }

    // ---- RecyclerViews and adapters ----
    private lateinit var episodeAdapter: EpisodeListAdapter
    /**
     * This is the inline episode list, driven by episodeAdapter. refreshUi and blockResultSource
     * update its selection.
     */
    private lateinit var episodeRV: RecyclerView
    private lateinit var episodeRVLM: LinearLayoutManager

    /**
     * This adapter and layout manager are not attached to any RecyclerView here. They go to
     * EpisodeSelectPopup through bindExtraBonus on the first R.id.i0 click. refreshUi fills both
     * adapters with the same data, so the popup and the inline list show the same current episode.
     */
    private lateinit var episodeAdapter4PopupWindow: EpisodeListAdapter
    private lateinit var episodeRVLM4PopupWindow: LinearLayoutManager

    // ---- Player ----
    private lateinit var mPlayer: JZVideoStreamPlayer
    private var collectPending = false
    /**
     * Becomes true on the first startPlay and is never reset in this class. Both core buttons
     * require it before they switch cores.
     */
    private var playerStarted = false
    /**
     * This no-op listener identifies the audio focus request. abandonAudioFocus in onBaseDestroy
     * must receive the same instance that was used in requestAudioFocus to release it.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }

    // ---- Core button row ----
    private lateinit var defaultCoreBtn: TextView
    private lateinit var experimentalCoreBtn: TextView
    private lateinit var coreDes: TextView
    /**
     * The popup is created on the first R.id.i0 click and reused after that. The unlock and ad
     * paths dismiss it before they restart playback.
     */
    private var clarityPopup: EpisodeSelectPopup? = null
    /**
     * Stops initPaddingView from adding the status-bar padding more than once.
     */
    private var paddingInitialized = false
    private var clarityLayout: LinearLayout? = null
    /**
     * A non-null clarityDataSource tells startPlay to use clarityIndex and clarityPosition
     * (milliseconds, from the player) in place of the stored watch time and index. Only the
     * same-key ad branch of onClarityClick leaves the snapshot set. Every other branch, and
     * startPlay itself, clears it through resetClarity.
     */
    private var clarityDataSource: JZDataSource? = null
    private var clarityIndex = 0
    private var clarityPosition: Long = 0

    // ---- Header views ----
    private lateinit var titleBar: POSimpleNavBarView
    private lateinit var videoPaddingView: View
    private lateinit var mTagRecyclerView: RecyclerView
    private lateinit var creatorView: POCreatorInfoView
    private lateinit var viewInfoView: POBrowserInfoView
    private lateinit var tvDes: TextView
    private lateinit var tvRoamViewTipsHelper: PlayerButtonController

    // ---- Section labels & state ----
    private lateinit var tvType: TextView
    private lateinit var tvEpisode: TextView
    /**
     * Page-state overlay. It starts in showError, switches to showLoading when detailLoadedSource
     * is false, and calls hideAfterDelay when it is true. Its retry callback calls request again.
     */
    private lateinit var SCLoadingView: POLoadingView
    /**
     * Shown before buy, bill, block and unlock requests. It is dismissed in the historyLive,
     * blockResultSource and blockLive observers.
     */
    private lateinit var reqeustLoading: LoadingDialog
    /**
     * Built once in initDialog and shown only from nav-bar menu action 2.
     */
    private var playerDialog: MessageDialog? = null

    // ---- ViewModel ----
    private val viewModelLazy = lazy { ViewModelProvider(this)[VideoDetailViewModel::class.java] }
    val viewModel: VideoDetailViewModel get() = viewModelLazy.value

    /**
     * Runs on every true value from detailLoadedSource. It pushes the same episode list and
     * current index into both adapters, then refreshes the next button, description, tags, header
     * and creator. resumePlayback comes last so every view is filled before the player is started.
     */
    private fun refreshUi() {
        episodeAdapter.setEpisodes(viewModel.getVideoId(), viewModel.getEpisodeList(), viewModel.findCurrentIndex())
        episodeAdapter4PopupWindow.setEpisodes(viewModel.getVideoId(), viewModel.getEpisodeList(), viewModel.findCurrentIndex())
        tvRoamViewTipsHelper.setHasNext(viewModel.hasNextEpisode())
        tvDes.text = "" + viewModel.getVideoInfoSafe().videoTitle
        initTags()
        updateTitleInfo()
        updateCreatorInfo()
        resumePlayback()
    }

    /**
     * A tag id of 0 from getTagValue means no id is known for that name, so a toast with the name
     * appended is shown instead. Otherwise 105 is appended to the list from copyRequestTags and
     * passed with the tag to VideoTagSearchActivity.
     */
    private fun tagClick(position: Int, tagName: String) {
        val tagId = viewModel.getTagValue(tagName)
        if (tagId == 0) {
            ToastUtil.showToast(this, AppInitializer.getLocalizedString(30485) + tagName)
        } else {
            val tags = viewModel.copyRequestTags()
            tags.add(105)
            VideoTagSearchActivity.start(this, viewModel.getVideoId(), tagId, tagName, tags)
        }
    }

    /**
     * The activity is both the context and the DialogButtonListener here, so button taps arrive in
     * onDialogButtonClick. There, button type 0 starts the content-block request.
     */
    private fun initDialog() {
        val dialog = MessageDialog.create(this, this)
        playerDialog = dialog
        dialog.setPanelSize(10, 9)
        dialog.setTitle(AppInitializer.getLocalizedString(60010))
        dialog.setButtonTexts(AppInitializer.getLocalizedString(60074), AppInitializer.getLocalizedString(60073))
        dialog.setPlainContent(AppInitializer.getLocalizedString(60040), Gravity.START, 0.05f)
        dialog.setCancelBehavior(true, true)
        dialog.updateIcon(true)
    }

    /**
     * Wires every LiveData observer plus the core-button and player listeners. onBaseCreate calls
     * it only after mPlayer, reqeustLoading, tvRoamViewTipsHelper and the buttons exist, because
     * every handler here touches them.
     */
    private fun observeViewModel() {
        viewModel.historyLive.observe(this) {
            reqeustLoading.dismiss()
            if(it){
                ToastUtil.showToast(this,AppInitializer.getLocalizedString(60339))
            }else {
                ToastUtil.showToast(this,AppInitializer.getLocalizedString(60337))
            }
        }
        // Tapping an episode leads to one of four outcomes. In ad mode, the watch time is zeroed
        // and the code falls through to startPlay. A playable item gets startPreviewPlay. A locked
        // or VIP item gets the price layer and possibly a purchase. Anything else hides the layer
        // and falls through to startPlay. Example: ad false, playable false, locked true, free
        // trial true, different episode: the loading dialog shows, buyByDiamond runs and the
        // handler returns.
        viewModel.getEpisodeTapSource().observe(this){
            val isSame = viewModel.isSameEpisode()
            val showAd= viewModel.shouldShowAd()
            if(showAd){
                clarityPopup?.dismiss()
                mPlayer.nextRepeatLayout?.visibility = View.GONE
                // A zero watch time makes startPlay seek to getLastTime() seconds instead, unless
                // a clarity snapshot is pending.
                viewModel.setWatchTime(0)
            }else{
                if(viewModel.isPlayable()){
                    startPreviewPlay(viewModel.getEncodedUrl())
                    return@observe
                }else{
                    if(viewModel.isLocked() || viewModel.isVip()){
                        mPlayer.nextRepeatLayout?.visibility = View.VISIBLE
                        tvRoamViewTipsHelper.applyMode(mPlayer, PlayerButtonController.MODE_NORMAL)
                        tvRoamViewTipsHelper.updateDiamondPrice(mPlayer,viewModel.isVip(), viewModel.getDurationMs())

                        // A free-trial tap on the same episode buys nothing and only leaves the
                        // price layer visible. A non-free-trial tap refreshes bill info instead of
                        // buying.
                        if(viewModel.isFreeTrial() && !isSame){
                            reqeustLoading.show()
                            viewModel.buyByDiamond(viewModel.getVideoId(),viewModel.getSourceName())
                            return@observe
                        }

                        if(!viewModel.isFreeTrial()){
                            reqeustLoading.show()
                            viewModel.updateBillInfo(false)
                        }
                        return@observe
                    }else{
                        mPlayer.nextRepeatLayout?.visibility = View.GONE
                    }
                }
            }

            // -1 becomes 0 before every startPlay call. updateCoreButtons disables both core
            // buttons while coreType is -1, so without this step they would stay disabled.
            coreType = if(coreType == -1) 0 else coreType
            startPlay(coreType)
        }
        // Every true value reruns refreshUi, so each reload of the detail also goes through
        // resumePlayback and can restart the player.
        viewModel.detailLoadedSource.observe(this){ collect ->
            if(collect){
                refreshUi()
                viewInfoView.showSubscribe()
                SCLoadingView.hideAfterDelay()
            }else{
                SCLoadingView.showLoading()
            }
        }
        // Passes the subscribe image's current isSelected value. toggleFavorite applies that value
        // as the favorite state and commits it.
        viewInfoView.setOnSubscribeClick {
            toggleFavorite(viewInfoView.isSubscribed())
        }
        titleBar.navBack.setOnClickListener {
            handleBackPressed()
        }
        // Finishes the subtitle-download path that startPlay or startPreviewPlay began with
        // startPreloading. It loads the downloaded subtitle with its offset and then starts the
        // video.
        viewModel.subtitleReadySource.observe(this){
            mPlayer.updateCenterLoadingTips(true, AppInitializer.getLocalizedString(60333))
            mPlayer.loadSubtitle(viewModel.getSubtitle(),viewModel.getSubtitleOffset())
            mPlayer.startVideoAfterPreloading()
        }
        // The value is a pair of the unlock result and a video id. A null pair or missing fields
        // count as not unlocked with an empty id. On success, the episode with that id is selected
        // in the inline list and playback restarts on the current core.
        viewModel.blockResultSource.observe(this){
            reqeustLoading.dismiss()
            val uBlock = it?.first ?: false
            val vId = it?.second ?: ""
            mPlayer.setUnlockDiamond(uBlock)
            if(uBlock){
                ToastUtil.showToast(this,AppInitializer.getLocalizedString(60207))
                clarityPopup?.dismiss()
                episodeAdapter.selectEpisodeById(vId)
                episodeAdapter.notifyDataSetChanged()
                coreType = if(coreType == -1) 0 else coreType
                startPlay(coreType)
                mPlayer.nextRepeatLayout?.visibility = View.GONE
            }else{
                ToastUtil.showToast(this,AppInitializer.getLocalizedString(60338))
            }
        }
        // Switching is refused with a toast until canPlayNow() is true and a startPlay has already
        // run. The player's current position is stored as the watch time before the restart.
        defaultCoreBtn.setOnClickListener {
            if(canPlayNow() && playerStarted){
                coreType = 0
                viewModel.setWatchTime(mPlayer.currentPositionWhenPlaying)
                startPlay(coreType)
            }else {
                ToastUtil.showToast(this,AppInitializer.getLocalizedString(60343))
            }
        }
        // The experimental core additionally requires AppConfigs' debug flag; without it the same
        // refusal toast appears.
        experimentalCoreBtn.setOnClickListener {
            if(canPlayNow() && playerStarted && AppConfigs.getInstance().isDebugEnabled){
                coreType = 1
                viewModel.setWatchTime(mPlayer.currentPositionWhenPlaying)
                startPlay(coreType)
            }else {
                ToastUtil.showToast(this,AppInitializer.getLocalizedString(60343))
            }
        }
        // Receives the result of requestContentBlock, which onDialogButtonClick starts for button
        // type 0.
        viewModel.blockLive.observe(this){
            reqeustLoading.dismiss()
            if(it){
                ToastUtil.showToast(this,AppInitializer.getLocalizedString(60038))
            }else {
                ToastUtil.showToast(this,AppInitializer.getLocalizedString(60039))
            }
        }
        mPlayer.setOnBackPressListener { handleBackPressed() }
        mPlayer.setOnCustomUiClickListener(this)
        // Does the same as the onReachFreeTime override; both paths end in showRoamTipsAndPlay.
        mPlayer.setOnReachFreeTimeListener {
            showRoamTipsAndPlay()
        }
    }

    /**
     * Clears the clarity snapshot so the next startPlay reads the stored watch time and the view
     * model's url index.
     */
    private fun resetClarity(){
        clarityLayout = null
        clarityDataSource = null
        clarityIndex = 0
        clarityPosition = 0
    }

    /**
     * Retry callback for the overlay. It re-requests the detail and leaves the overlay in its
     * error state until detailLoadedSource emits.
     */
    private fun resetAndShowLoading(){
        viewModel.request()
        SCLoadingView.showError()
    }

    /**
     * Updates the header, the player and the view model's local favorite flag. The server-side
     * commit happens only in toggleFavorite through commitVideoFav, not here.
     */
    private fun updateFavoriteState(collect: Boolean) {
        viewInfoView.setSubscribeState(
            if (collect) AppInitializer.getLocalizedString(60344) else AppInitializer.getLocalizedString(60315),
            if (collect) R.drawable.q else R.drawable.m,
            collect
        )
        mPlayer.onUserTapFav(collect)
        viewModel.setFavorite(collect)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    /**
     * Ad mode always allows playback; otherwise the item must be neither locked nor VIP. Example:
     * shouldShowAd false, isLocked true gives false, so the core buttons show their refusal toast.
     */
    private fun canPlayNow():Boolean{
        return viewModel.shouldShowAd() || (!viewModel.isLocked() && !viewModel.isVip())
    }

    // -1 until playback starts; 0 default core, 1 experimental core
    private var coreType = -1
    /**
     * With -1, both buttons are disabled and white. On the first call with a real core, both
     * buttons are enabled and coreType is forced to 0, so the default core is highlighted first.
     * After that, the selected button gets R.color.a and the other black. The early returns skip
     * recoloring a button that is already selected.
     */
    private fun updateCoreButtons(){
        if(coreType == -1){
            defaultCoreBtn.isEnabled = false
            experimentalCoreBtn.isEnabled = false
            defaultCoreBtn.setTextColor(Color.WHITE)
            experimentalCoreBtn.setTextColor(Color.WHITE)
            return
        }

        if(!defaultCoreBtn.isEnabled || !experimentalCoreBtn.isEnabled){
            coreType = 0
            defaultCoreBtn.isEnabled = true
            experimentalCoreBtn.isEnabled = true
        }

        val activiatedBtn = if(coreType == 1) experimentalCoreBtn else defaultCoreBtn
        when(activiatedBtn){
            defaultCoreBtn -> {
                if(defaultCoreBtn.isSelected){
                    return
                }
                defaultCoreBtn.isSelected = true
                experimentalCoreBtn.isSelected = false
                defaultCoreBtn.setTextColor(resources.getColor(R.color.a))
                experimentalCoreBtn.setTextColor(Color.BLACK)
            }
            experimentalCoreBtn -> {
                if(experimentalCoreBtn.isSelected){
                    return
                }
                defaultCoreBtn.isSelected = false
                experimentalCoreBtn.isSelected = true
                defaultCoreBtn.setTextColor(Color.BLACK)
                experimentalCoreBtn.setTextColor(resources.getColor(R.color.a))
            }
        }
    }

    /**
     * Converts the player position from ms to whole seconds with integer division, e.g. 83,999 ms
     * gives 83. onBasePause calls it with false and onCompletion2 calls it with true for
     * non-preview playback. On completion, the episode duration replaces the position.
     */
    private fun reportPlayProgress(isCompleted: Boolean = false) {
        try{
            // Progress is only recorded when isDetailLoaded is true; any failure below is logged
            // instead of crashing the pause or completion path.
            if (!viewModel.isDetailLoaded()) {
                return
            }
            var currentPlayTimeOfSeconds = if (mPlayer.currentPositionWhenPlaying == 0L) {
                0L
            } else {
                mPlayer.currentPositionWhenPlaying / 1000L
            }
            // On completion, markRequested decides the rest: if it returns true, neither the watch
            // time nor the history entry is written for this completion.
            val requested = if(isCompleted){
                val result = viewModel.markRequested()
                currentPlayTimeOfSeconds = viewModel.getEpisodeDuration()
                result
            }else{
                false
            }

            if (!requested) {
                viewModel.setWatchTime(currentPlayTimeOfSeconds)
                viewModel.commitVideoHistory(viewModel.getVideoId(),viewModel.getEpisodeId(),currentPlayTimeOfSeconds)
            }
        }catch (e: Exception){
            Logger.logException(e)
        }
    }

    override fun onError2() {
        // Switches the price layer controller to its error mode.
        tvRoamViewTipsHelper.applyMode(mPlayer, PlayerButtonController.MODE_ERROR)
    }

    private fun updateCreatorInfo() {
        val info = viewModel.getVideoInfoSafe()
        // The avatar address is the host string with authorHeadUrl appended, joined as plain
        // strings.
        creatorView.bindCreator(info.host + info.authorHeadUrl,
            info.authorName
        )
    }
    /**
     * When a preview ends, the price layer shows with the current price. When full playback ends,
     * progress is reported as completed and the layer switches to its completion mode.
     */
    override fun onCompletion2(isPreview: Boolean) {
        if(isPreview){
            mPlayer.nextRepeatLayout?.visibility = View.VISIBLE
            tvRoamViewTipsHelper.applyMode(mPlayer, PlayerButtonController.MODE_NORMAL)
            tvRoamViewTipsHelper.updateDiamondPrice(mPlayer,viewModel.isVip(), viewModel.getDurationMs())
        }else{
            reportPlayProgress(true)
            mPlayer.nextRepeatLayout?.visibility = View.VISIBLE
            tvRoamViewTipsHelper.applyMode(mPlayer, PlayerButtonController.MODE_COMPLETE)
        }
    }

    /**
     * Runs after each detail load. The unlock flag is set from isPaid first. Ad mode is checked
     * before the lock, so a locked item in ad mode still goes to startPlay. A locked item plays
     * its preview when isInfoComplete is true, and otherwise shows only the price layer.
     * Multi-source items open ActionController dialog 103 with this as its listener. Every other
     * case starts nothing here.
     */
    private fun resumePlayback() {
        mPlayer.setUnlockDiamond(viewModel.isPaid())
        if (viewModel.shouldShowAd()) {
            coreType = if(coreType == -1) 0 else coreType
            startPlay(coreType)
        } else if (viewModel.isLocked()) {
            if(viewModel.isInfoComplete()){
                startPreviewPlay(viewModel.getVideoPreviewUrl())
            }else{
                mPlayer.nextRepeatLayout?.visibility = View.VISIBLE
                tvRoamViewTipsHelper.applyMode(mPlayer, PlayerButtonController.MODE_NORMAL)
                tvRoamViewTipsHelper.updateDiamondPrice(mPlayer,viewModel.isVip(), viewModel.getDurationMs())
            }
        } else if (viewModel.hasMultipleSources()) {
            val dialog = ModuleManager.getInstance().getModule(ActionController::class.java)
            dialog.showDialog(this, this, 103)
        }
    }

    /**
     * The tapped position is snapshotted before branching. A matching key in ad mode switches
     * clarity and keeps the snapshot for the next startPlay. Watchable content switches and clears
     * it. Anything else closes the clarity popup, leaves fullscreen, and opens ActionController
     * dialog 103 through a 200 ms postDelayed on the player.
     */
    override fun onClarityClick(
        layout: LinearLayout,
        jzDataSource: JZDataSource,
        index: Int,
        currentPositionWhenPlaying: Long
    ) {
        this.clarityLayout = layout
        this.clarityDataSource = jzDataSource
        this.clarityIndex = index
        this.clarityPosition = currentPositionWhenPlaying
        // The tapped position, in seconds like every stored watch time, becomes the watch time
        // before any branch, so a later startPlay or history commit resumes here.
        viewModel.setWatchTime(this.clarityPosition / 1000)

        val isSameClarityEpisode = TextUtils.equals(
            jzDataSource.getKeyFromDataSource(index),
            AppInitializer.getLocalizedString(30397)
        )
        if (isSameClarityEpisode && viewModel.shouldShowAd()) {
            mPlayer.changedClarity(clarityLayout, index)
        } else if (viewModel.canWatch()) {
            mPlayer.changedClarity(clarityLayout, index)
            resetClarity()
        } else {
            mPlayer.dismissClarityPopWindow()
            resetClarity()
            if(mPlayer.isFullScreen){
                mPlayer.gotoNormalScreen()
            }
            mPlayer.postDelayed({
                val dialog = ModuleManager.getInstance().getModule(ActionController::class.java)
                dialog.showDialog(this, this, 103)
            }, 200L)
        }

    }

    /**
     * Always reports true to the player.
     */
    override fun isFullScreen2(): Boolean {
        return true
    }

    /**
     * Order matters in this method. The core button is highlighted, audio focus requested and the
     * block cleared before the data source is built. The start position comes from the clarity
     * snapshot (ms) or the stored watch time (seconds). Example: a stored 90 is committed to
     * history as 90 and seeks to 90,000 ms. A stored 0 falls back to getLastTime, so 30 seeks to
     * 30,000 ms.
     */
    fun startPlay(playerCoreState: Int){
        updateCoreButtons()
        playerStarted = true
        mPlayer.setShouldCompletedCallback(true)
        resumeAudioSession()
        viewModel.clearBlock()
        val fromStore = clarityDataSource == null
        var lastPlayTime:Long = if(fromStore){
            viewModel.getWatchTime()
        }else {
            clarityPosition
        }

        viewModel.commitVideoHistory(viewModel.getVideoId(),viewModel.getEpisodeId(),lastPlayTime)
        // The stored watch time is in seconds; the seek below takes milliseconds.
        if (fromStore) lastPlayTime *= 1000

        val coverUrl = viewModel.getCoverUrl()

        Jzvd.SAVE_PROGRESS = true
        mPlayer.newConfig(false,viewModel.isLoggedVip(),viewModel.isLocked(),viewModel.hasMultipleSources(),viewModel.isFavoriteLocal(),viewModel.getTagMap())
        val url:LinkedHashMap<String,String> = viewModel.buildEpisodeMap()
        val data = JZDataSource(url, viewModel.getDisplayTitle())
        // The url index comes from the clarity snapshot if one exists, then from getPreferredIndex
        // in ad mode, and otherwise from getAltIndex.
        data.currentUrlIndex = if (clarityDataSource != null) {
            clarityIndex
        } else if(viewModel.shouldShowAd()){
            viewModel.getPreferredIndex()
        }else{
            viewModel.getAltIndex()
        }
        // The snapshot is cleared only after its index and position have been read. From here on,
        // any further startPlay uses stored values.
        resetClarity()
        // setUp keeps whatever screen mode the player is in now, so a restart while in fullscreen
        // stays in fullscreen.
        if (mPlayer.isFullScreen()) {
            mPlayer.setUp(data, Jzvd.SCREEN_FULLSCREEN, JZMediaAliyun::class.java)
        } else {
            mPlayer.setUp(data, Jzvd.SCREEN_NORMAL, JZMediaAliyun::class.java)
        }
        Jzvd.setVideoImageDisplayType(0)
        Glide.with(this).load(coverUrl).into(mPlayer.posterImageView)

        if(lastPlayTime <= 0){
            lastPlayTime = viewModel.getLastTime()*1000
        }
        mPlayer.seekToInAdvance = lastPlayTime
        mPlayer.clearSubtitleView()
        mPlayer.setVipUser(viewModel.isLoggedVip())
        // getUpdateTime and getLastTime are both multiplied by 1000 before they reach the player.
        mPlayer.setFreeTime(viewModel.getUpdateTime()*1000L)
        mPlayer.setUnlockDiamond(viewModel.isPaid())
        mPlayer.setOrientation4FullScreen(viewModel.getPlayMode())
        // If checkDownload is false, the subtitle is loaded at once and the video starts. Without
        // subtitles, loadSubtitle(null, 0) empties the subtitle track before the video starts.
        if(viewModel.hasSubtitle()){
            mPlayer.updateCenterLoadingTips(true, AppInitializer.getLocalizedString(60333))
            // On this path playback does not start here; the subtitleReadySource observer later loads
            // subtitles and calls startVideoAfterPreloading.
            if(viewModel.checkDownload()){
                mPlayer.startPreloading()
                viewModel.downloadSubtitle()
            }else{
                mPlayer.loadSubtitle(viewModel.getSubtitle(),viewModel.getSubtitleOffset())
                mPlayer.startVideo()
            }
        }else{
            mPlayer.loadSubtitle(null,0)
            mPlayer.updateCenterLoadingTips(true, AppInitializer.getLocalizedString(60333))
            mPlayer.startVideo()
        }

    }

    /**
     * Works like startPlay with these differences: a one-entry map keyed by a localized label, a
     * lock flag of false in newConfig, and always normal screen. It seeks from getLastTime, with
     * no history commit, core-button update, audio-focus request or clarity snapshot.
     */
    private fun startPreviewPlay(previewUrl: String){
        mPlayer.setShouldCompletedCallback(true)
        Jzvd.SAVE_PROGRESS = true
        mPlayer.newConfig(true,viewModel.isLoggedVip(),false,viewModel.hasMultipleSources(),viewModel.isFavoriteLocal(),viewModel.getTagMap())
        val preStr = AppInitializer.getLocalizedString(30465)
        val funMap = LinkedHashMap<String,String>()
        funMap.put(preStr,previewUrl)
        val data = JZDataSource(funMap,preStr)
        mPlayer.setUp(data,Jzvd.SCREEN_NORMAL,JZMediaAliyun::class.java)
        Jzvd.setVideoImageDisplayType(0)
        Glide.with(this).load(viewModel.getCoverUrl()).into(mPlayer.posterImageView)
        mPlayer.seekToInAdvance = viewModel.getLastTime()*1000

        mPlayer.clearSubtitleView()
        mPlayer.setVipUser(viewModel.isLoggedVip())
        mPlayer.setFreeTime(viewModel.getUpdateTime()*1000L)
        if(viewModel.hasSubtitle()){
            mPlayer.updateCenterLoadingTips(true, AppInitializer.getLocalizedString(60333))
            if(viewModel.checkDownload()){
                mPlayer.startPreloading()
                viewModel.downloadSubtitle()

            }else{
                mPlayer.loadSubtitle(viewModel.getSubtitle(),viewModel.getSubtitleOffset())
                mPlayer.startVideo()
            }
        }else{
            mPlayer.loadSubtitle(null,0)
            mPlayer.updateCenterLoadingTips(true, AppInitializer.getLocalizedString(60333))
            mPlayer.startVideo()
        }
    }

    /**
     * Player callback for the end of the free period; it runs the same path as the listener set in
     * observeViewModel.
     */
    override fun onReachFreeTime() {
        showRoamTipsAndPlay()
    }

    /**
     * In fullscreen, back goes to the player only. Otherwise the view model's download is stopped
     * before exitPage runs.
     */
    override fun handleBackPressed() {
        if(mPlayer.isFullScreen){
            mPlayer.playerBackPress()
        }else {
            viewModel.stopDownload()
            exitPage()
        }
    }

    /**
     * refreshUi calls this on every load, so a new adapter and layout manager are created each
     * time. The item decoration is added only while none exists; otherwise spacing would stack on
     * every refresh.
     */
    private fun initTags() {
        tvType.text = AppInitializer.getLocalizedString(60327)
        val videoInfo = viewModel.getVideoInfoSafe()
        val tagAdapter = SelectionAdapter { position, tagName -> tagClick(position, tagName) }
        val flexboxLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        tagAdapter.setItems(videoInfo.tagList)
        if (mTagRecyclerView.itemDecorationCount == 0) {
            mTagRecyclerView.addItemDecoration(VideoTagItemDecoration())
        }
        mTagRecyclerView.layoutManager = flexboxLayoutManager
        mTagRecyclerView.adapter = tagAdapter

    }
    /**
     * Views are bound before updateCoreButtons reads them. reqeustLoading and tvRoamViewTipsHelper
     * exist before observeViewModel uses them. readIntentExtras and bindBaseApp run before
     * viewModel.request(), so the request has its id, tags and app.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.o)
        titleBar = findViewById(R.id.g)
        videoPaddingView = findViewById(R.id.h)
        episodeRV = findViewById(R.id.U)
        creatorView = findViewById(R.id.O)
        viewInfoView = findViewById(R.id.z)
        mTagRecyclerView = findViewById(R.id.a)
        tvDes = findViewById(R.id.u0)
        mPlayer = findViewById(R.id.a0)

        tvType = findViewById(R.id.M)
        tvEpisode = findViewById(R.id.B0)
        SCLoadingView = findViewById(R.id.J)
        coreDes = findViewById(R.id.Y)
        defaultCoreBtn = findViewById(R.id.w)
        experimentalCoreBtn = findViewById(R.id.t0)
        coreDes.text = AppInitializer.getLocalizedString(60340)
        defaultCoreBtn.text = AppInitializer.getLocalizedString(60341)
        experimentalCoreBtn.text = AppInitializer.getLocalizedString(60342)
        updateCoreButtons()

        reqeustLoading = LoadingDialog(this)
        SCLoadingView.setRetryCallback { resetAndShowLoading() }
        SCLoadingView.showError()
        tvRoamViewTipsHelper = PlayerButtonController()
        readIntentExtras()
        initPaddingView()
        initEpisodeList()
        initDialog()
        observeViewModel()
        viewInfoView.hideEnd()
        viewInfoView.hideEpisode()
        viewInfoView.hideSubscribe()
        viewModel.bindBaseApp(baseApp)
        viewModel.request()
    }

    /**
     * Favorite state here comes from the loaded video info. onResumeAgain later reapplies the view
     * model's local flag through updateFavoriteState.
     */
    private fun updateTitleInfo(){
        val videoInfo = viewModel.getVideoInfoSafe()
        viewInfoView.setViewText(videoInfo.getViewCountText())
        viewInfoView.setSubscribeState(
            if (videoInfo.hasFavor) AppInitializer.getLocalizedString(60344) else AppInitializer.getLocalizedString(60315),
            if (videoInfo.hasFavor) R.drawable.k else R.drawable.m,
            videoInfo.hasFavor
        )
    }

    /**
     * Releases every Jzvd player and abandons audio focus with the same listener instance that
     * requested it.
     */
    override fun onBaseDestroy() {
        super.onBaseDestroy()
        Jzvd.releaseAllVideos()
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(audioFocusListener)
    }

    /**
     * Requests transient focus, lets the player handle the pause, and then stores the current
     * position as watch time and history.
     */
    override fun onBasePause(){
        super.onBasePause()
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        mPlayer.goOnPlayOnPause2()
        reportPlayProgress()
    }

    /**
     * Only the inline adapter is attached here. The popup pair waits for EpisodeSelectPopup.
     */
    private fun initEpisodeList() {
        tvEpisode.text = AppInitializer.getLocalizedString(60326)
        episodeAdapter = EpisodeListAdapter()
        episodeAdapter4PopupWindow = EpisodeListAdapter()
        episodeRVLM = LinearLayoutManager(this)
        episodeRVLM4PopupWindow = LinearLayoutManager(this)
        episodeRV.layoutManager = episodeRVLM
        episodeRV.adapter = episodeAdapter
    }

    /**
     * A missing id becomes an empty string. A null or empty tag list becomes an empty list, and a
     * non-empty one is copied element by element into a new list.
     */
    private fun readIntentExtras() {
        val videoId4Intent = intent.getStringExtra(AppInitializer.getLocalizedString(30908)) ?: ""
        val fromDeeplink =
            intent.getBooleanExtra(AppInitializer.getLocalizedString(30379), false)
        val tagArray = intent.getIntegerArrayListExtra(AppInitializer.getLocalizedString(30110))
        val dispatchTags = ArrayList<Int>()
        if(tagArray != null && tagArray.isNotEmpty()){
            for (tag in tagArray) {
                dispatchTags.add(tag)
            }
        }
        viewModel.setRequestParams(videoId4Intent,fromDeeplink,dispatchTags)
    }

    /**
     * Every button type except 3 dismisses the dialog. Type 0 shows the loading dialog and clears
     * a local favorite first, then asks for the content to be blocked; blockLive reports the
     * outcome.
     */
    override fun onDialogButtonClick(btnType: Int, extraArgs: Int, dialog: MessageDialog) {
        if(btnType != 3){
            dialog.dismiss()
        }
        when(btnType){
            0 ->{
                reqeustLoading.show()
                if(viewModel.isFavoriteLocal()){
                    updateFavoriteState(false)
                }
                viewModel.requestContentBlock(viewModel.getVideoId())
            }

            else -> {

            }
        }
    }

    /**
     * If no Jzvd is current but the player still holds a data source with urls and a current url,
     * only a loading tip is shown. Otherwise onCancel may start an idle player. An active Jzvd
     * resumes through goOnPlayOnResume2. Bar state and the local favorite state are then
     * reapplied.
     */
    override fun onResumeAgain() {
        super.onResumeAgain()
        // Nothing on resume runs unless isDetailLoaded is true.
        if(!viewModel.isDetailLoaded()){
            return
        }
        if (Jzvd.CURRENT_JZVD == null) {
            if (mPlayer.jzDataSource != null && !mPlayer.jzDataSource.urlsMap.isEmpty() && mPlayer.jzDataSource.currentUrl != null) {
                mPlayer.updateCenterLoadingTips(true, AppInitializer.getLocalizedString(60336))
            } else {
                onCancel()
            }
        } else {
            mPlayer.goOnPlayOnResume2()
        }
        refreshPageState()
        updateFavoriteState(viewModel.isFavoriteLocal())
    }
    /**
     * Forwards the recorded active time to the view model after the base class handles it.
     */
    override fun onActiveTimeRecorded(start: Long, end: Long, thisTimeActiveCost: Long) {
        super.onActiveTimeRecorded(start, end, thisTimeActiveCost)
        viewModel.commitActiveTime(start, end, thisTimeActiveCost)
    }

    /**
     * Reached from ActionController dialogs that received this as listener, and from R.id.q0 with
     * 102. The tracker type is appended to the copied tags, and the picker opens with request code
     * 10001, which onActivityResult handles.
     */
    override fun onResult(bizTrackerType: Int) {
        mPlayer.setShouldCompletedCallback(true)
        collectPending = true
        val tags = viewModel.copyRequestTags()
        tags.add(bizTrackerType)
        ModuleManager.getInstance().getModule(SelectionHost::class.java).showPicker(this,
            0,10001,AppInitializer.getLocalizedString(30903), viewModel.getVideoId(),tags)
    }

    /**
     * The page tracker is applied on every call; only the status-bar padding is guarded.
     */
    private fun initPaddingView(){
        getPageTracker().trackPage(this)
        if(paddingInitialized){
            return
        }
        paddingInitialized = true
        addStatusBarTopPadding(videoPaddingView)
    }

    /**
     * Acts only for unlocked multi-source content. If the player is playing, paused or prepared it
     * returns, so a running session is not restarted. Example: locked returns at once; unlocked
     * with a single source also returns.
     */
    private fun playIfIdle() {
        if (viewModel.isLocked() || !viewModel.hasMultipleSources()) {
            return
        }
        if (mPlayer.state == Jzvd.STATE_PLAYING) {
            return
        }
        if (mPlayer.state == Jzvd.STATE_PAUSE) {
            return
        }
        if(mPlayer.state == Jzvd.STATE_PREPARED){
            return
        }
        coreType = if(coreType == -1) 0 else coreType
        startPlay(coreType)
    }

    /**
     * Marks the view model billed and shows the price layer with the current price; nothing in
     * this method starts playback.
     */
    private fun showRoamTipsAndPlay(){
        viewModel.markBilled()
        mPlayer.nextRepeatLayout?.visibility = View.VISIBLE
        tvRoamViewTipsHelper.applyMode(mPlayer, PlayerButtonController.MODE_NORMAL)
        tvRoamViewTipsHelper.updateDiamondPrice(mPlayer,viewModel.isVip(), viewModel.getDurationMs())
    }

    /**
     * Clears the refresh flag first, so a later onActivityResult will not advance the episode,
     * then starts playback if the player is idle.
     */
    override fun onCancel() {
        viewModel.clearNeedRefresh()
        playIfIdle()
    }

    /**
     * If the account was not flagged VIP but its status map holds true under key 1, the status is
     * cleared, this activity leaves ActivityStack, and ModuleRouter opens with no bundle.
     * Otherwise the status is cleared and the default back runs. finish() runs in both cases.
     */
    private fun exitPage(){
        val instance = UserAccountManager.getInstance()
        val oldVipFlag = instance.isVipFlag()
        val map = instance.getVipStatusMap()

        if (!oldVipFlag && map.containsKey(1) && map[1] == true) {
            instance.clearVipStatus()
            ActivityStack.removeActivity(this)
            ModuleManager.getInstance().getModule(ModuleRouter::class.java).openWithBundle(this, null, null)
        }else{
            instance.clearVipStatus()
            super.handleBackPressed()
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 and 20000 are the request codes passed to showPicker and showShop; any result
        // other than RESULT_OK is ignored.
        if ((requestCode == 10001 || requestCode == 20000)) {
            if (resultCode != RESULT_OK) {
                return
            }
            // A VIP result hides the layer. If needsRefresh is set, history is committed, the view
            // model and the inline list move to the next episode, and the flag is cleared before
            // playback restarts. A non-VIP result buys during a free trial and otherwise tries
            // playIfIdle.
            val isVip =viewModel.isLoggedVip()
            if(isVip){
                mPlayer.nextRepeatLayout?.visibility = View.GONE
                if(viewModel.needsRefresh()){
                    viewModel.commitVideoHistory(viewModel.getVideoId(),viewModel.getEpisodeId(),viewModel.getWatchTime())
                    viewModel.playNextEpisode()
                    viewModel.clearNeedRefresh()
                    episodeAdapter.selectNextEpisode()
                }
                coreType = if(coreType == -1) 0 else coreType
                startPlay(coreType)
            }else {
                if(viewModel.isFreeTrial()){
                    reqeustLoading.show()
                    viewModel.buyByDiamond(viewModel.getVideoId(),viewModel.getSourceName())
                }else{
                    playIfIdle()
                }
            }
        }
    }

    /**
     * Clicks here come from the player's custom UI and the page. Each branch calls mPlayer, the
     * view model and the other flows, so any change to one branch has to match the flow it feeds.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.X -> {
                mPlayer.tapStart()
            }
            R.id.b -> {
                if (!mPlayer.isFullScreen()) {
                    viewModel.stopDownload()
                    exitPage()
                }
            }
            R.id.d0 ->{
                toggleFavorite(view.isSelected)
            }
            R.id.q0 ->{
                onResult(102)
            }
            R.id.m,R.id.n ->{
                mPlayer.nextRepeatLayout?.visibility = View.GONE
                mPlayer.tapStart()
            }
            // With a next episode, hasNextPaidEpisode decides between advancing both the view
            // model and the list and restarting play, and only committing history and moving the
            // list with selectNextEpisode(true). With no next episode, a toast is shown.
            R.id.k,R.id.l ->{
                if(viewModel.hasNextEpisode()){
                    if(viewModel.hasNextPaidEpisode()){
                        mPlayer.nextRepeatLayout?.visibility = View.GONE
                        viewModel.commitVideoHistory(viewModel.getVideoId(),viewModel.getEpisodeId(),viewModel.getWatchTime())
                        viewModel.playNextEpisode()
                        episodeAdapter.selectNextEpisode()
                        coreType = if(coreType == -1) 0 else coreType
                        startPlay(coreType)
                    }else {
                        viewModel.commitVideoHistory(viewModel.getVideoId(),viewModel.getEpisodeId(),viewModel.getWatchTime())
                        episodeAdapter.selectNextEpisode(true)
                    }
                }else {
                    Toast.makeText(this,AppInitializer.getLocalizedString(60329),Toast.LENGTH_SHORT).show()
                }
            }
            R.id.p ->{
                if(mPlayer.isFullScreen){
                    mPlayer.gotoNormalScreen()
                }
                val dialog = ModuleManager.getInstance().getModule(ActionController::class.java)
                dialog.showDialog(this,this,103)
            }
            // During a free trial this buys directly. Otherwise a toast is shown and the shop
            // opens with request code 20000, which onActivityResult handles.
            R.id.j ->{
                if(viewModel.isFreeTrial()){
                    reqeustLoading.show()
                    viewModel.buyByDiamond(viewModel.getVideoId(),viewModel.getSourceName())
                }else {
                    ToastUtil.showToast(this,AppInitializer.getLocalizedString(60337))
                    collectPending = true
                    mPlayer.setShouldCompletedCallback(true)
                    val tags = viewModel.copyRequestTags()
                    tags.add(101)
                    ModuleManager.getInstance().getModule(DiamondService::class.java).showShop(this,
                        0,20000,AppInitializer.getLocalizedString(30903), viewModel.getVideoId(),tags)
                }
            }

            // The popup is created and bound to the popup adapter pair only once; later clicks
            // reuse it.
            R.id.i0 ->{
                if(clarityPopup == null){
                    clarityPopup = EpisodeSelectPopup(this)

                    clarityPopup?.bindExtraBonus(episodeAdapter4PopupWindow,episodeRVLM4PopupWindow)
                }
                clarityPopup?.let {
                    it.showAtParent(window.decorView)
                }
            }
        }
    }

    /**
     * isCreated stops this running before onBaseCreate has bound mPlayer.
     */
    override fun onResume() {
        super.onResume()

        if(!isCreated){
            return
        }

        //未全屏
        if (!mPlayer.isFullScreen()) {
            getPageTracker().trackPage(this)
        }
    }

    /**
     * Action 1 passes the video id with 2 to ActivityCallbacks.showContent. Action 2 sizes
     * playerDialog by screen mode and fullscreen orientation before showing it.
     */
    override fun onSimpleNavPopMenuItemSelected(action: Int) {
        when(action){
            1 -> {
                val videoId = viewModel.getVideoId()
                val module = ModuleManager.getInstance().getModule(ActivityCallbacks::class.java)
                module.showContent(this,videoId,2)
            }
            2 ->{
                if (mPlayer.isFullScreen) {
                    if(Jzvd.FULLSCREEN_ORIENTATION != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT){
                        playerDialog?.setPanelSize(5,2,true)
                    }else {
                        playerDialog?.setPanelSize(1,1,true)
                    }
                }else {
                    playerDialog?.setPanelSize(1,1,true)

                }
                playerDialog?.show()
            }
        }
    }

    /**
     * Applies the state locally, shows a toast keyed by the new state, then commits it through the
     * view model.
     */
    private fun toggleFavorite(isFavorite:Boolean) {
        updateFavoriteState(isFavorite)
        val tip = AppInitializer.getLocalizedString(if (isFavorite) 60310 else 60311)
        ToastUtil.showToast(this, tip)
        viewModel.commitVideoFav(isFavorite)
    }

    /**
     * startPlay requests full (non-transient) focus with the shared listener each time it runs.
     */
    private fun resumeAudioSession() {
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(
            audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
    }

    /**
     * Both this and getPageTracker go through barColor. trackPage is the applyTo extension at the
     * bottom of the file.
     */
    private fun refreshPageState() = barColor.applyCurrentState(this)

    private fun getPageTracker() = barColor

    private fun addStatusBarTopPadding(view: View) = view.addStatusBarTopPadding()
}

/**
 * These extension properties give the view model's getters the property form that observeViewModel
 * uses.
 */
private val VideoDetailViewModel.historyLive get() = getHistoryLive()

private val VideoDetailViewModel.detailLoadedSource get() = getDetailLoadedSource()

private val VideoDetailViewModel.subtitleReadySource get() = getSubtitleReadySource()

private val VideoDetailViewModel.blockResultSource get() = getBlockResultSource()

private val VideoDetailViewModel.blockLive get() = getBlockLive()

/**
 * trackPage is just applyTo on the helper.
 */
private fun StatusBarHelper.trackPage(activity: FragmentActivity) = applyTo(activity)

private fun UserAccountManager.getVipStatusMap() = vipStatusMap

/**
 * Reads the subscribe state from the isSelected flag of the child with ViewIds.imgSubscribe.
 */
private fun POBrowserInfoView.isSubscribed() = findViewById<View>(ViewIds.imgSubscribe).isSelected

private fun VideoDetailDesInfo.getViewCountText() = viewCount
