/*
 * Shows the detail page for one video: it loads the detail through VideoDetailViewModel, fills the
 * episode lists, tags, description, creator and view-count widgets, and drives a
 * VIPZJZVideoStreamPlayer through full playback, a preview, or a locked state with unlock tips.
 * onBaseCreate binds the views, hands the intent extras to the view model and registers every
 * observer before calling loadDetail. A true detailLoaded result then runs refreshContent, which
 * fills the UI and ends with initPlayer. Player callbacks, clicks and view-model results feed back
 * into playVideo, playPreview, progress saving, diamond unlocking, favorites and blocking. The
 * clarity fields and coreType are shared between the clarity callback, the core buttons and
 * playVideo, and the lifecycle hooks save progress on pause, resume or retry on resume, and
 * release all Jzvd players on destroy.
 */
package com.galsanex.module_gardarix.ui.activities

import app.ui.adapter.EpisodeAdapter
import app.ui.adapter.OptionListAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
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
import app.base.BaseActivity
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
import com.galsanex.module_video.pcywbutil.JZMediaAliyun
import com.galsanex.module_gardarix.pcywbutil.VIPZJZVideoStreamPlayer
import app.config3.AppConfigs
import app.callback.ActivityCallbacks
import ui.dialog.MessageDialog
import app.layout.addStatusBarTopPadding
import app.dialog.LoadingDialog
import app.logger.Logger
import module.ModuleManager
import resource.R
import app.launch.ActionController
import app.launch.DiamondService
import app.launch.SelectionHost
import app.launch.ResultListener
import app.storage2.AppInitializer
import app.image.ToastUtil
import app.gardarix.VideoDetailViewModel
import app.video.info.VideoDetailDesInfo
import app.video.info.VideoDetailEpisodeRVItemInfo
import app.gardarix.ui.ExtraBonusPopup
import app.gardarix.ui.PlayerButtonController

/**
 * The activity registers itself as the player's event, free-time and custom UI click listener, as
 * the MessageDialog button listener and as the nav-bar pop-menu listener, so most user actions
 * arrive through the override methods below.
 */
class VIPZVideoDetailActivity : BaseActivity(), ResultListener, VIPZJZVideoStreamPlayer.ReachFreeTimeListener, VIPZJZVideoStreamPlayer.OnPlayerEventListener, MessageDialog.DialogButtonListener, POSimpleNavBarView.PopMenuItemListener {
    private lateinit var titleBar: POSimpleNavBarView
    private lateinit var videoPaddingView: View
    private lateinit var episodeRecyclerView: RecyclerView
    private lateinit var episodeAdapter: EpisodeAdapter
    private lateinit var episodeAdapter4PopupWindow: EpisodeAdapter
    private lateinit var episodeRVLM: LinearLayoutManager
    private lateinit var episodeRVLM4PopupWindow: LinearLayoutManager
    private lateinit var creatorView: POCreatorInfoView
    private lateinit var viewInfoView: POBrowserInfoView
    private lateinit var tagRecyclerView: RecyclerView
    private lateinit var tvDes: TextView
    private lateinit var player: VIPZJZVideoStreamPlayer
    private lateinit var tvType: TextView
    private lateinit var tvEpisode: TextView
    private lateinit var loadingView: POLoadingView
    /**
     * -1 means no core has been chosen yet, and setCoreType greys out both core buttons in that
     * case. Every caller of playVideo first turns -1 into 0, so playback always runs with core 0
     * or 1.
     */
    private var coreType = -1
    private lateinit var defaultCoreBtn: TextView
    private lateinit var experimentalCoreBtn: TextView
    private lateinit var coreDes: TextView
    private lateinit var requestLoading: LoadingDialog
    private var dialog: MessageDialog? = null
    private var popupWindow: ExtraBonusPopup? = null
    /**
     * Makes sure the status-bar top padding is added to videoPaddingView only once, even if
     * initVideoPadding runs again.
     */
    private var isPaddingApplied = false
    /**
     * Set by onClarityChanged and read by the next playVideo, which uses jzDataSource != null as
     * the signal to reuse clarityIndex and playbackPosition. clearClarityState then resets them.
     */
    private var clarityLayout: LinearLayout? = null
    private var jzDataSource: JZDataSource? = null
    private var clarityIndex = 0
    /**
     * Stored in milliseconds, as the player reports it. The view model receives the same value
     * divided by 1000.
     */
    private var playbackPosition = 0L
    private lateinit var playerButtons: PlayerButtonController
    /**
     * The same listener instance is passed to every requestAudioFocus call and to
     * abandonAudioFocus, so AudioManager can match the abandon call to the earlier requests.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        onAudioFocusChanged(focusChange)
    }

    /**
     * ViewModelProvider scopes the model to this activity, and it is created on first access,
     * which happens in onBaseCreate.
     */
    private val viewModel: VideoDetailViewModel by lazy {
        ViewModelProvider(this)[VideoDetailViewModel::class.java]
    }

    private var isShareRequested = false

    /**
     * Becomes true the first time playVideo runs and is never reset here. Until then, the core
     * buttons only show a toast instead of restarting playback.
     */
    private var isPlayerReady = false

    /**
     * The view model maps a tag name to a numeric id, and 0 means no id is known. In that case a
     * toast shows a prefix text plus the tag name. Otherwise the tag search screen opens with the
     * content id, tag id and name, and the request-source list gets 401 appended.
     */
    private fun onOptionClicked(position: Int, tagName: String) {
        val keyWord = viewModel.getTagId(tagName)
        if (keyWord == 0) {
            ToastUtil.show(this, AppInitializer.get(30485) + tagName)
        } else {
            VIPZVideoTagSearchActivity.launch(this, viewModel.getContentId(), keyWord, tagName, (viewModel.getWhoRequest().apply {
                this.add(401)
            }))
        }
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    /**
     * With coreType -1, both buttons are disabled and painted white. Otherwise the buttons are
     * re-enabled if needed, and the one matching coreType (0 or any unknown value means default, 1
     * means experimental) is selected and drawn in the selected colour, with the other set to
     * black. The method returns early when the matching button is already selected.
     */
    fun setCoreType(updateValue: Int = 0) {
        if (coreType == -1) {
            defaultCoreBtn.isEnabled = false
            experimentalCoreBtn.isEnabled = false
            defaultCoreBtn.setTextColor(android.graphics.Color.WHITE)
            experimentalCoreBtn.setTextColor(android.graphics.Color.WHITE)
            return
        }
        // Both buttons become usable again once a core type is known
        if (!defaultCoreBtn.isEnabled || !experimentalCoreBtn.isEnabled) {
            // Re-enabling always resets the core to 0. So the first call after the buttons were
            // disabled highlights the default button, even if coreType held 1. Example: coreType 1
            // with both buttons disabled becomes 0, and the default button is selected.
            coreType = 0
            defaultCoreBtn.isEnabled = true
            experimentalCoreBtn.isEnabled = true
        }
        val lastView = when (coreType) {
            0 -> defaultCoreBtn
            1 -> experimentalCoreBtn
            else -> defaultCoreBtn
        }
        if (lastView == defaultCoreBtn) {
            if (defaultCoreBtn.isSelected) {
                return
            }
            defaultCoreBtn.isSelected = true
            experimentalCoreBtn.isSelected = false
            defaultCoreBtn.setTextColor(resources.getColor(R.color.core_btn_selected))
            experimentalCoreBtn.setTextColor(android.graphics.Color.BLACK)
            return
        }
        if (lastView == experimentalCoreBtn) {
            if (!experimentalCoreBtn.isSelected) {
                defaultCoreBtn.isSelected = false
                experimentalCoreBtn.isSelected = true
                defaultCoreBtn.setTextColor(android.graphics.Color.BLACK)
                experimentalCoreBtn.setTextColor(resources.getColor(R.color.core_btn_selected))
            }
            return
        }
        if (defaultCoreBtn.isSelected) {
            return
        }
        defaultCoreBtn.isSelected = true
        experimentalCoreBtn.isSelected = false
        defaultCoreBtn.setTextColor(resources.getColor(R.color.core_btn_selected))
        experimentalCoreBtn.setTextColor(android.graphics.Color.BLACK)
    }

    override fun onPlayStarted() {
        // Tips type 1 is the variant shown when playback starts. Types 2 and 3 are used for
        // preview end or locked content, and for a completed full episode.
        playerButtons.showTips(player, 1)
    }

    override fun onPlayCompleted(isPreview: Boolean) {
        if (isPreview) {
            // A preview ending shows the unlock tips, while a full episode ending saves progress
            // first.
            player.nextRepeatLayout?.visibility = View.VISIBLE
            playerButtons.showTips(player, 2)
            playerButtons.updateUnlockTips(player, viewModel.isLocked(), viewModel.getUnlockPrice())
        } else {
            // Passing true makes saveProgress store the full duration rather than the current
            // position.
            saveProgress(true)
            player.nextRepeatLayout?.visibility = View.VISIBLE
            playerButtons.showTips(player, 3)
        }
    }

    /**
     * The player reports the layout, data source, chosen index and current position in
     * milliseconds. The position is forwarded in seconds, so 95 500 ms becomes 95.
     */
    override fun onClarityChanged(layout: LinearLayout, jzDataSource: JZDataSource, index: Int, currentPositionWhenPlaying: Long) {
        clarityLayout = layout
        this.jzDataSource = jzDataSource
        clarityIndex = index
        playbackPosition = currentPositionWhenPlaying
        viewModel.setLastPosition(playbackPosition / 1000)
        // If the chosen key equals the string AppInitializer returns for 30397 and the viewer
        // lacks play permission, the clarity switches but the stored state is kept. The next
        // playVideo therefore reuses this index and position.
        if (TextUtils.equals(jzDataSource.getKeyFromDataSource(index), AppInitializer.get(30397)) && !viewModel.hasPlayPermission()) {
            player.changedClarity(clarityLayout, index)
        } else if (viewModel.canChangeClarity()) {
            player.changedClarity(clarityLayout, index)
            clearClarityState()
        } else {
            // A clarity that may not be used opens the action dialog instead
            player.dismissClarityPopWindow()
            clearClarityState()
            if (player.isFullScreen) {
                player.gotoNormalScreen()
            }
            // The login/action dialog opens 200 ms later, after the popup has closed and the
            // player has left full screen.
            player.postDelayed({
                launchLogin()
            }, 200)
        }
    }

    override fun isFullScreen2(): Boolean {
        return true
    }

    override fun onFreeTimeEnd() {
        showReplayTips()
    }

    /**
     * In full screen, back only asks the player to leave full screen. Otherwise the exit is
     * reported to the view model before the activity finishes.
     */
    override fun handleBackPressed() {
        if (player.isFullScreen) {
            player.playerBackPress()
        } else {
            viewModel.onPageExit()
            super.handleBackPressed()
            finish()
        }
    }

    /**
     * The order matters. Views must be bound before setCoreType and the listeners.
     * readIntentExtras must give the view model its content id before loadDetail. observeViewModel
     * must be registered before loadDetail so the detailLoaded result is received.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_vipz_video_detail)
        titleBar = findViewById(R.id.title_bar)
        videoPaddingView = findViewById(R.id.video_padding_view)
        episodeRecyclerView = findViewById(R.id.episode_rv)
        creatorView = findViewById(R.id.creator_view)
        viewInfoView = findViewById(R.id.view_info_view)
        tagRecyclerView = findViewById(R.id.tag_recycler_view)
        tvDes = findViewById(R.id.tv_des)
        player = findViewById(R.id.player)
        tvType = findViewById(R.id.tv_type)
        tvEpisode = findViewById(R.id.tv_episode)
        loadingView = findViewById(R.id.loading_view)
        coreDes = findViewById(R.id.core_des)
        defaultCoreBtn = findViewById(R.id.default_core_btn)
        experimentalCoreBtn = findViewById(R.id.experimental_core_btn)
        coreDes.text = AppInitializer.get(60340)
        defaultCoreBtn.text = AppInitializer.get(60341)
        experimentalCoreBtn.text = AppInitializer.get(60342)
        // coreType is still -1 at this point, so this call leaves both core buttons disabled until
        // the first playVideo.
        setCoreType(0)
        requestLoading = LoadingDialog(this)
        // On a load error, the retry callback calls loadDetail again and puts the loading view
        // back into its loading state.
        loadingView.setOnRetryListener {
            resetLoading()
        }
        loadingView.showLoading()
        playerButtons = PlayerButtonController().apply {
            attach(player)
        }
        readIntentExtras()
        initVideoPadding()
        setupEpisodeList()
        setupDialog()
        viewModel.initSubtitleCache(baseApp)
        observeViewModel()
        viewInfoView.initFavoriteButton()
        viewInfoView.initViewCount()
        viewModel.setPageSource(getPageSource())
        viewModel.loadDetail()
    }

    override fun onBaseDestroy() {
        super.onBaseDestroy()
        // Releases every Jzvd player before the activity goes away, then gives up audio focus with
        // the same listener used in the requests.
        Jzvd.releaseAllVideos()
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(audioFocusListener)
    }

    /**
     * Requests transient audio focus, stores the current position as an unfinished view, then
     * hands the pause to the player.
     */
    override fun onBasePause() {
        super.onBasePause()
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(
            audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
        saveProgress(false)
        player.goOnPlayOnPause2()
    }

    private fun onAudioFocusChanged(focusState: Int) {
    }

    /**
     * Button type 3 leaves the dialog open, and every other type closes it. Type 0 shows the
     * loading dialog, removes the favorite if one is set, and asks the view model to block this
     * content. The result arrives through blockResult.
     */
    override fun onDialogButtonClick(btnType: Int, extraArgs: Int, dialog: MessageDialog) {
        if (btnType != 3) {
            dialog.dismiss()
        }
        if (btnType == 0) {
            requestLoading.show()
            if (viewModel.isFavorite()) {
                setFavorite(false)
            }
            viewModel.blockContent(viewModel.getContentId())
        }
    }

    override fun onBaseResume() {
        super.onBaseResume()
        // Nothing is resumed before the detail has loaded, because the player has not been set up
        // until then.
        if (!viewModel.isDetailLoaded) {
            return
        }
        // Without a current Jzvd player, playback is retried when the player has no data source,
        // no URLs or no current URL. Otherwise only the centre loading tips are shown.
        if (Jzvd.CURRENT_JZVD == null) {
            if (player.jzDataSource == null || player.jzDataSource.urlsMap.isEmpty() || player.jzDataSource.currentUrl == null) {
                retryPlayback()
            } else {
                player.updateCenterLoadingTips(true, AppInitializer.get(60336))
            }
        } else {
            player.goOnPlayOnResume2()
        }
        refreshSystemUi()
        // Re-applies the favorite state from the view model so the info view and player stay in
        // sync after returning from other screens.
        setFavorite(viewModel.isFavorite())
    }

    override fun onActiveTimeRecorded(start: Long, end: Long, thisTimeActiveCost: Long) {
        super.onActiveTimeRecorded(start, end, thisTimeActiveCost)
        viewModel.reportActiveTime(start, end, thisTimeActiveCost)
    }

    /**
     * Turns off the completion callback while the picker is open, then opens it with request code
     * 10001. The result is handled in onActivityResult.
     */
    override fun onUnlockRequested(bizTrackerType: Int) {
        player.setShouldCompletedCallback(false)
        isShareRequested = true
        val arguments = viewModel.getWhoRequest().apply {
            add(bizTrackerType)
        }
        ModuleManager.getInstance().getModule(SelectionHost::class.java).showPicker(this, 0, 10001, AppInitializer.get(
            30903
        ), viewModel.getContentId(), arguments)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10001 || requestCode == 20000) {
            if (resultCode == -1) {
                if (!viewModel.hasEnoughDiamonds()) {
                    resumePlaybackIfNeeded()
                }
            } else {
                return
            }
        }
    }

    /**
     * Starts playback only when play is not locked, the content is playable and the player state
     * is none of 4, 5 or 6. A core of -1 is turned into 0 first.
     */
    private fun resumePlaybackIfNeeded() {
        if (!viewModel.isPlayLocked() && viewModel.isPlayable() && player.state != 5) {
            if (player.state != 6) {
                if (player.state != 4) {
                    val lastCoreType = this.coreType
                    coreType = if (lastCoreType == -1) 0 else lastCoreType
                    playVideo(coreType)
                }
            }
        }
    }

    /**
     * Shared by onFreeTimeEnd and the player's reach-free-time listener. It tells the view model
     * the free time is used up and shows the repeat layout with the unlock tips for the current
     * price.
     */
    private fun showReplayTips() {
        viewModel.onFreeTimeReached()
        player.nextRepeatLayout?.visibility = View.VISIBLE
        playerButtons.showTips(player, 2)
        playerButtons.updateUnlockTips(player, viewModel.isLocked(), viewModel.getUnlockPrice())
    }

    /**
     * Receives clicks from the player's custom UI and dispatches them by view id. Null views are
     * ignored.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        if (view.id == R.id.btn_start) {
            player.tapStart()
        } else if (view.id == R.id.btn_player_back) {
            // The player back button reports a page exit only outside full screen, because in full
            // screen it just leaves full screen.
            if (!player.isFullScreen) {
                viewModel.onPageExit()
            }
        } else if (view.id == R.id.btn_favorite) {
            applyFavoriteState(view.isSelected)
        } else if (view.id == R.id.btn_replay || view.id == R.id.btn_replay_fullscreen) {
            player.nextRepeatLayout?.visibility = View.GONE
            player.tapStart()
        } else if (view.id == R.id.btn_next || view.id == R.id.btn_next_fullscreen) {
            // Without a next episode, a toast is shown. When the next episode can be played,
            // progress is recorded, the model and the page adapter both advance, and playback
            // starts. Otherwise progress is recorded and the adapter is asked to select the next
            // item with notification.
            if (!viewModel.hasNextEpisode()) {
                Toast.makeText(this, AppInitializer.get(
                    60329
                ), Toast.LENGTH_SHORT).show()
                return
            }
            if (viewModel.canPlayNextEpisode()) {
                player.nextRepeatLayout?.visibility = View.GONE
                viewModel.recordProgress(viewModel.getContentId(), viewModel.getEpisodeId(), viewModel.getSavedPositionMs())
                viewModel.moveToNextEpisode()
                episodeAdapter.moveToNextEpisode()
                val lastCoreType = coreType
                coreType = if (lastCoreType == -1) 0 else lastCoreType
                playVideo(coreType)
            } else {
                viewModel.recordProgress(viewModel.getContentId(), viewModel.getEpisodeId(), viewModel.getSavedPositionMs())
                episodeAdapter.selectNextEpisode(true)
            }
        } else if (view.id == R.id.btn_vip) {
            if (player.isFullScreen) {
                player.gotoNormalScreen()
            }
            ModuleManager.getInstance().getModule(ActionController::class.java).showDialog(this, this, 404)
        } else if (view.id == R.id.btn_unlock) {
            // With enough diamonds, the unlock request goes out and its result arrives in
            // unlockResult. Otherwise a toast is shown, the completion callback is turned off, and
            // the shop opens with request code 20000 and source 405 appended.
            if (viewModel.hasEnoughDiamonds()) {
                requestLoading.show()
                viewModel.unlockWithDiamonds(viewModel.getContentId(), viewModel.getEpisodeId())
            } else {
                ToastUtil.show(this, AppInitializer.get(
                    60337
                ))
                isShareRequested = true
                player.setShouldCompletedCallback(false)
                val arguments = viewModel.getWhoRequest().apply {
                    add(405)
                }
                ModuleManager.getInstance().getModule(DiamondService::class.java).showShop(this, 0, 20000, AppInitializer.get(
                    30923
                ), viewModel.getContentId(), arguments)
            }
        } else if (view.id == R.id.btn_episode_list) {
            // The episode popup is built once, on first use, with the popup's own adapter and
            // layout manager, and is reused for later clicks.
            if (popupWindow == null) {
                popupWindow = ExtraBonusPopup(this).apply {
                    bindEpisodes(episodeAdapter4PopupWindow, episodeRVLM4PopupWindow)
                }
            }
            popupWindow?.let { popupWindow ->
                popupWindow.showOn(window.decorView)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isCreated guards against applying the status bar before creation finishes. In full
        // screen the status bar is left alone.
        if (!shouldApplyStatusBar()) {
            return
        }
        if (!player.isFullScreen) {
            getStatusBarHelper().applyTo(this)
        }
    }

    /**
     * Action 1 opens the content through ActivityCallbacks. Action 2 shows the block dialog. In
     * full screen with Jzvd.FULLSCREEN_ORIENTATION other than 7, the panel is sized 5:2. In every
     * other case it is 1:1, with button sizes recalculated.
     */
    override fun onSimpleNavPopMenuItemSelected(action: Int) {
        if (action == 1) {
            val contentId = viewModel.getContentId()
            ModuleManager.getInstance().getModule(ActivityCallbacks::class.java).showContent(this, contentId, 2)
        } else if (action == 2) {
            if (player.isFullScreen) {
                if (Jzvd.FULLSCREEN_ORIENTATION != 7) {
                    dialog?.updateLayoutType(5, 2, true)
                } else {
                    dialog?.updateLayoutType(1, 1, true)
                }
            } else {
                dialog?.updateLayoutType(1, 1, true)
            }
            dialog?.show()
        }
    }

    /**
     * After this reset, the next playVideo falls back to the saved position and to a clarity
     * chosen by play permission.
     */
    private fun clearClarityState() {
        clarityLayout = null
        jzDataSource = null
        clarityIndex = 0
        playbackPosition = 0
    }

    private fun initVideoPadding() {
        // The status bar is applied on every call, but the padding view gets its top padding only
        // the first time.
        getStatusBarHelper().applyTo(this)
        if (isPaddingApplied) {
            return
        }
        isPaddingApplied = true
        applyStatusBarPadding(videoPaddingView)
    }

    /**
     * Called from the loading view's retry callback. It reloads the detail, and the detailLoaded
     * observer then shows the content or the error again.
     */
    private fun resetLoading() {
        viewModel.loadDetail()
        loadingView.showLoading()
    }

    override fun retryPlayback() {
        // Lets the view model reset its state for a new attempt, then restarts playback under the
        // same checks as resumePlaybackIfNeeded.
        viewModel.prepareRetry()
        resumePlaybackIfNeeded()
    }

    private fun updateCreatorInfo() {
        val detailInfo = viewModel.getDetailInfo()
        // authorTitle always returns an empty string, so only the author name is shown. The avatar
        // is host and authorHeadUrl joined with no separator.
        creatorView.setCreator("${detailInfo.authorTitle()}${detailInfo.authorName()}", detailInfo.authorAvatar())
    }

    /**
     * Chooses one of three paths. Full playback needs play permission. Otherwise a trial video is
     * played as a preview when one exists. Otherwise the repeat layout and unlock tips are shown
     * and nothing plays.
     */
    private fun initPlayer() {
        player.setUnlockDiamond(viewModel.isDiamondUnlocked())
        if (viewModel.hasPlayPermission()) {
            val lastCoreType = this.coreType
            coreType = if (lastCoreType == -1) 0 else lastCoreType
            playVideo(coreType)
        } else if (viewModel.hasTrialVideo()) {
            playPreview(viewModel.getTrialVideoUrl())
        } else {
            player.nextRepeatLayout?.visibility = View.VISIBLE
            playerButtons.showTips(player, 2)
            playerButtons.updateUnlockTips(player, viewModel.isLocked(), viewModel.getUnlockPrice())
        }
    }

    private fun playVideo(playerCoreType: Int) {
        // Every caller sets coreType to 0 or 1 before this, so this call enables both core buttons
        // and highlights the current core.
        setCoreType(0)
        isPlayerReady = true
        player.setShouldCompletedCallback(true)
        requestAudioFocus()
        viewModel.markPlayStarted()
        // The start position is in milliseconds. It comes from the clarity change when one is
        // pending, and otherwise from the view model's saved position.
        var seekToInAdvance = if (jzDataSource == null) viewModel.getSavedPositionMs() else playbackPosition
        viewModel.recordProgress(viewModel.getContentId(), viewModel.getEpisodeId(), seekToInAdvance)
        val imageUrl = viewModel.getCoverUrl()
        Jzvd.SAVE_PROGRESS = true
        player.newConfig(false, viewModel.isPlayable(), viewModel.isFavorite(), viewModel.getPlayerConfig())
        // The URL index is chosen in this order: the pending clarity index, the full-clarity index
        // when play is permitted, or the default index. Example: after switching to index 2 in a
        // clarity change, the new data source starts at 2.
        val dataSource = JZDataSource(viewModel.getVideoUrls(), viewModel.getVideoTitle()).apply {
            currentUrlIndex = if (jzDataSource != null) {
                clarityIndex
            } else if (viewModel.hasPlayPermission()) {
                viewModel.getFullClarityIndex()
            } else {
                viewModel.getDefaultClarityIndex()
            }
        }
        // Cleared right after use so a later playVideo, such as for the next episode, does not
        // reuse this clarity or position.
        clearClarityState()
        // Screen mode 1 keeps the player in full screen and 0 sets it up in normal layout,
        // matching its current state.
        if (player.isFullScreen) {
            player.setUp(dataSource, 1, JZMediaAliyun::class.java)
        } else {
            player.setUp(dataSource, 0, JZMediaAliyun::class.java)
        }
        Jzvd.setVideoImageDisplayType(0)
        Glide.with(this).load(imageUrl).into(player.posterImageView)
        // A position of 0 or less falls back to the view model's start seconds. Example: a start
        // of 12 seconds seeks to 12 000 ms.
        if (seekToInAdvance <= 0) {
            seekToInAdvance = viewModel.getStartSeconds() * 1000
        }
        player.seekToInAdvance = seekToInAdvance
        player.clearSubtitleView()
        player.setFreeTime(viewModel.getFreeTimeSeconds() * 1000L)
        player.setUnlockDiamond(viewModel.isDiamondUnlocked())
        player.setOrientation4FullScreen(viewModel.getFullScreenOrientation())
        // When subtitles need downloading, the player enters preloading and the method returns
        // without starting. The subtitleReady observer then loads the subtitle and calls
        // startVideoAfterPreloading. Without subtitles, a null subtitle is loaded and playback
        // starts at once.
        if (viewModel.hasSubtitle()) {
            player.updateCenterLoadingTips(true, AppInitializer.get(60333))
            if (viewModel.needsSubtitleDownload()) {
                player.startPreloading()
                viewModel.downloadSubtitle()
                return
            } else {
                player.loadSubtitle(viewModel.getSubtitlePath(), viewModel.getSubtitleOffset())
            }
        } else {
            player.loadSubtitle(null, 0)
            player.updateCenterLoadingTips(true, AppInitializer.get(60333))
        }
        player.startVideo()
    }

    /**
     * Unlike playVideo, this passes true as the first newConfig argument and uses a single URL
     * with the preview cover. It always seeks to the start seconds, records no progress, and
     * neither sets isPlayerReady nor touches the clarity state.
     */
    private fun playPreview(item: String) {
        player.setShouldCompletedCallback(true)
        Jzvd.SAVE_PROGRESS = true
        player.newConfig(true, viewModel.isPlayable(), viewModel.isFavorite(), viewModel.getPlayerConfig())
        player.setUp(item, viewModel.getVideoTitle(), 0, JZMediaAliyun::class.java)
        Jzvd.setVideoImageDisplayType(0)
        Glide.with(this).load(viewModel.getPreviewCoverUrl()).into(player.posterImageView)
        player.seekToInAdvance = viewModel.getStartSeconds() * 1000
        player.clearSubtitleView()
        player.setFreeTime(viewModel.getFreeTimeSeconds() * 1000L)
        if (viewModel.hasSubtitle()) {
            player.updateCenterLoadingTips(true, AppInitializer.get(60333))
            if (viewModel.needsSubtitleDownload()) {
                player.startPreloading()
                viewModel.downloadSubtitle()
                return
            } else {
                player.loadSubtitle(viewModel.getSubtitlePath(), viewModel.getSubtitleOffset())
            }
        } else {
            player.loadSubtitle(null, 0)
            player.updateCenterLoadingTips(true, AppInitializer.get(60333))
        }
        player.startVideo()
    }

    /**
     * Tags use a Flexbox manager laid out in rows that wrap. The added ItemDecoration overrides
     * nothing, so it adds no spacing. A click on a tag goes to onOptionClicked.
     */
    private fun setupTagList() {
        tvType.text = AppInitializer.get(60327)
        val detailInfo = viewModel.getDetailInfo()
        val tagAdapter = OptionListAdapter(::onOptionClicked)
        val manager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        tagAdapter.setItems(detailInfo.tags())
        tagRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        tagRecyclerView.layoutManager = manager
        tagRecyclerView.adapter = tagAdapter
    }

    private fun updateInfoView() {
        val detailInfo = viewModel.getDetailInfo()
        // Initial favorite text, icon and selection come from the detail's hasFavor flag, not from
        // the view model's live favorite state.
        viewInfoView.setViewText(detailInfo.viewCountText())
        viewInfoView.setFavoriteState(if (detailInfo.isFavorited()) AppInitializer.get(
            60344
        ) else AppInitializer.get(60315), if (detailInfo.isFavorited()) R.drawable.ic_favorite_checked else R.drawable.ic_favorite_normal, detailInfo.isFavorited())
    }

    private fun setupDialog() {
        // The activity is passed as the button listener, so the dialog's buttons reach
        // onDialogButtonClick. The dialog is only built here and is shown from the pop menu.
        dialog = MessageDialog.create(this, this)
        // The last argument is passed with the content text.
        dialog!!.setLayoutType(10, 9)
        dialog!!.setHeader(AppInitializer.get(60010))
        dialog!!.setButtonTexts(AppInitializer.get(60074), AppInitializer.get(60073))
        dialog!!.setContent(AppInitializer.get(60040), Gravity.START, 0.05f)
        dialog!!.setCancelOptions(true, true)
        dialog!!.setCloseVisible(true)
    }

    private fun setupEpisodeList() {
        tvEpisode.text = AppInitializer.get(60326)
        // The page list and the popup list each get their own adapter and layout manager. A
        // RecyclerView item cannot be shown in two places, and refreshContent fills both with the
        // same data.
        episodeAdapter = EpisodeAdapter()
        episodeAdapter4PopupWindow = EpisodeAdapter()
        episodeRVLM = LinearLayoutManager(this)
        episodeRVLM4PopupWindow = LinearLayoutManager(this)
        episodeRecyclerView.layoutManager = episodeRVLM
        episodeRecyclerView.adapter = episodeAdapter
    }

    private fun observeViewModel() {
        // Diamond payment results only close the loading dialog and show a success or failure
        // toast.
        viewModel.diamondPayResult().observe(this) {
            requestLoading.dismiss()
            if (it) {
                ToastUtil.show(this, AppInitializer.get(
                    60339
                ))
            } else {
                ToastUtil.show(this, AppInitializer.get(
                    60337
                ))
            }
        }
        // With play permission, the popup closes, the repeat layout hides and the last position
        // resets to 0 so the new episode does not resume the old one's position. Preview and
        // locked episodes return early. Every other case falls through to playVideo.
        viewModel.episodeSelected().observe(this) { pair ->
            val unlockConfirmRequired = viewModel.isUnlockConfirmRequired()
            if (viewModel.hasPlayPermission()) {
                this.popupWindow?.dismiss()
                player.nextRepeatLayout?.visibility = View.GONE
                viewModel.setLastPosition(0L)
                val lastCoreType = this.coreType
                coreType = if (lastCoreType == -1) 0 else lastCoreType
            } else if (viewModel.hasPreviewVideo()) {
                playPreview(viewModel.getPreviewVideoUrl())
                return@observe
            } else if (viewModel.isLocked()) {
                player.nextRepeatLayout?.visibility = View.VISIBLE
                playerButtons.showTips(player, 2)
                playerButtons.updateUnlockTips(player, viewModel.isLocked(), viewModel.getUnlockPrice())
                // A locked episode is unlocked right away when diamonds suffice and no
                // confirmation is required. When diamonds are short, the balance is refreshed
                // under the loading dialog. With enough diamonds and a required confirmation, only
                // the tips are shown.
                if (viewModel.hasEnoughDiamonds() && !unlockConfirmRequired) {
                    requestLoading.show()
                    viewModel.unlockWithDiamonds(viewModel.getContentId(), viewModel.getEpisodeId())
                } else if (!viewModel.hasEnoughDiamonds()) {
                    requestLoading.show()
                    viewModel.refreshBalance(false)
                }
                return@observe
            } else {
                player.nextRepeatLayout?.visibility = View.GONE
                val lastCoreType = this.coreType
                this.coreType = if (lastCoreType == -1) 0 else lastCoreType
            }
            playVideo(coreType)
        }
        // A false result shows the error view, whose retry callback reloads the detail.
        viewModel.detailLoaded().observe(this) { content ->
            if (content) {
                refreshContent()
                loadingView.showContent()
            } else {
                loadingView.showError()
            }
        }
        viewInfoView.setOnFavoriteClickListener { isSelected ->
            applyFavoriteState(isSelected)
        }
        titleBar.getNavBack().setOnClickListener {
            handleBackPressed()
        }
        // Completes the start that playVideo or playPreview deferred while the subtitle was
        // downloading.
        viewModel.subtitleReady().observe(this) {
            player.updateCenterLoadingTips(true, AppInitializer.get(60333))
            player.loadSubtitle(viewModel.getSubtitlePath(), viewModel.getSubtitleOffset())
            player.startVideoAfterPreloading()
        }
        // A null result counts as a failure with an empty episode id. On success, the adapter
        // marks the episode, redraws, and playback restarts.
        viewModel.unlockResult().observe(this) { info ->
            requestLoading.dismiss()
            val result = info?.first ?: false
            val episodeId = info?.second ?: ""
            player.setUnlockDiamond(result)
            if (result == false) {
                ToastUtil.show(this, AppInitializer.get(
                    60338
                ))
                return@observe
            }
            ToastUtil.show(this, AppInitializer.get(
                60207
            ))
            popupWindow?.dismiss()
            episodeAdapter.markUnlocked(episodeId)
            episodeAdapter.notifyDataSetChanged()
            val lastCoreType = this.coreType
            coreType = if (lastCoreType == -1) 0 else lastCoreType
            playVideo(coreType)
            player.nextRepeatLayout?.visibility = View.GONE
        }
        // A core switch needs permission or unlocked content, and at least one full playback. The
        // current position is stored in seconds before playVideo restarts with the chosen core.
        defaultCoreBtn.setOnClickListener {
            if (canSwitchCore() && isPlayerReady) {
                coreType = 0
                viewModel.setLastPosition(player.currentPositionWhenPlaying / 1000)
                playVideo(coreType)
            } else {
                ToastUtil.show(this, AppInitializer.get(60343))
            }
        }
        experimentalCoreBtn.setOnClickListener {
            // The experimental core is also gated by isExperimentalCoreEnabled, which reads
            // AppConfigs.isDebugEnabled.
            if (canSwitchCore() && isPlayerReady && AppConfigs.getInstance().isExperimentalCoreEnabled()) {
                coreType = 1
                viewModel.setLastPosition(player.currentPositionWhenPlaying / 1000)
                playVideo(coreType)
            } else {
                ToastUtil.show(this, AppInitializer.get(60343))
            }
        }
        viewModel.blockResult().observe(this) {
            requestLoading.dismiss()
            if (it) {
                ToastUtil.show(this, AppInitializer.get(
                    60038
                ))
            } else {
                ToastUtil.show(this, AppInitializer.get(
                    60039
                ))
            }
        }
        player.setOnBackPressListener {
            handleBackPressed()
        }
        player.setOnCustomUiClickListener(this)
        // Free-time handling is routed both through this listener and through onFreeTimeEnd, and
        // both end in showReplayTips.
        player.setOnReachFreeTimeListener {
            showReplayTips()
        }
    }

    /**
     * The extra keys come from AppInitializer, using the same ids as the launch helpers below. A
     * missing content id becomes an empty string, a missing deeplink flag becomes false, and a
     * missing request list becomes an empty list. The list is copied into a new ArrayList before
     * being handed to the view model.
     */
    private fun readIntentExtras() {
        val contentId = intent.getStringExtra(AppInitializer.get(
            30908
        )) ?: ""
        val isDeeplink = intent.getBooleanExtra(AppInitializer.get(
            30379
        ), false)
        val whoRequest = intent.getIntegerArrayListExtra(AppInitializer.get(
            30110
        ))
        val list: ArrayList<Int> = arrayListOf()
        whoRequest?.forEach {
            list.add(it)
        }
        viewModel.initArgs(contentId, isDeeplink, list)
    }

    /**
     * Used for user-initiated favorite changes. It updates the UI and local state through
     * setFavorite, shows the matching toast, then submits the change through the view model.
     */
    private fun applyFavoriteState(isFavorite: Boolean) {
        setFavorite(isFavorite)
        val messageRes = if (isFavorite) {
            60310
        } else {
            60311
        }
        ToastUtil.show(this, AppInitializer.get(
            messageRes
        ))
        viewModel.submitFavorite(isFavorite)
    }

    private fun launchLogin() {
        ModuleManager.getInstance().getModule(ActionController::class.java).showDialog(this, this, 404)
    }

    /**
     * Both episode adapters get the same list and current episode. initPlayer runs last, so the
     * widgets are filled before playback or tips appear.
     */
    private fun refreshContent() {
        episodeAdapter.setData(viewModel.getContentId(), viewModel.getEpisodes(), viewModel.getCurrentEpisodeId())
        episodeAdapter4PopupWindow.setData(viewModel.getContentId(), viewModel.getEpisodes(), viewModel.getCurrentEpisodeId())
        playerButtons.setHasNextEpisode(viewModel.hasNextEpisode())
        tvDes.text = "${viewModel.getDetailInfo().description()}"
        setupTagList()
        updateInfoView()
        updateCreatorInfo()
        initPlayer()
    }

    private fun canSwitchCore(): Boolean {
        // && binds tighter than ||, so switching is allowed with play permission, or when the
        // content is neither play-locked nor locked.
        return viewModel.hasPlayPermission() || !viewModel.isPlayLocked() && !viewModel.isLocked()
    }

    /**
     * Updates the info view, the player's favorite button and the view model's local flag. Unlike
     * applyFavoriteState, it does not call submitFavorite, so onBaseResume and the block flow can
     * call it without sending a favorite request.
     */
    private fun setFavorite(showCancel: Boolean) {
        viewInfoView.setFavoriteState(if (showCancel) AppInitializer.get(
            60344
        ) else AppInitializer.get(
            60315
        ), if (showCancel) R.drawable.ic_favorite_selected else R.drawable.ic_favorite_normal, showCancel)
        player.onUserTapFav(showCancel)
        viewModel.updateFavoriteState(showCancel)
    }

    /**
     * Positions are stored in seconds, so 95 400 ms becomes 95. A completed view stores the
     * duration unless the view model asks to skip it. Nothing is saved before the detail has
     * loaded, and any exception is only logged.
     */
    private fun saveProgress(isCompleted: Boolean = false) {
        try {
            if (!viewModel.isDetailLoaded) {
                return
            }
            val currentPosition = player.currentPositionWhenPlaying
            var position = 0L
            if (currentPosition != 0L) {
                position = player.currentPositionWhenPlaying / 1000
            }
            // On completion the full duration is stored unless the model skips it
            val skipSave: Boolean
            if (isCompleted) {
                skipSave = viewModel.shouldSkipCompletedProgress()
                position = viewModel.getDurationSeconds()
            } else {
                skipSave = false
            }
            if (!skipSave) {
                viewModel.setLastPosition(position)
                viewModel.recordProgress(viewModel.getContentId(), viewModel.getEpisodeId(), position)
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    companion object {
        /**
         * Starts the activity through a result launcher without a deeplink extra, so
         * readIntentExtras reads false for it.
         */
        fun launchFromFragment(fragment: Fragment, launcher: ActivityResultLauncher<Intent>, contentId: String, whoRequest: ArrayList<Int>) {
            val intent = Intent(fragment.context, VIPZVideoDetailActivity::class.java)
            intent.putExtra(AppInitializer.get(30908), contentId)
            intent.putIntegerArrayListExtra(AppInitializer.get(30110), whoRequest)
            launcher.launch(intent)
        }

        /**
         * Puts the content id, deeplink flag and request-source list under the same keys that
         * readIntentExtras reads.
         */
        fun launch(activity: Activity, contentId: String, whoRequest: ArrayList<Int>, isDeeplink: Boolean = false) {
            val intent = Intent(activity, VIPZVideoDetailActivity::class.java)
            intent.putExtra(AppInitializer.get(30908), contentId)
            intent.putExtra(AppInitializer.get(30379), isDeeplink)
            intent.putIntegerArrayListExtra(AppInitializer.get(30110), whoRequest)
            activity.startActivity(intent)
        }

        /**
         * Same as launch with the deeplink flag left at false.
         */
        fun start(activity: Activity, contentId: String, whoRequest: ArrayList<Int>) = launch(activity, contentId, whoRequest)
    }

    private fun getStatusBarHelper() = barColor

    private fun shouldApplyStatusBar() = isCreated

    /**
     * Re-applies barColor's current state. onBaseResume calls it after returning to the page.
     */
    private fun refreshSystemUi() = barColor.applyCurrentState(this)

    /**
     * The class's simple name is passed to the view model as the page source.
     */
    private fun getPageSource(): String = javaClass.simpleName

    private fun applyStatusBarPadding(view: View) = view.addStatusBarTopPadding()

    /**
     * Requests lasting focus with AUDIOFOCUS_GAIN when playback starts. onBasePause requests only
     * transient focus.
     */
    private fun requestAudioFocus() {
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(
            audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
    }
}

/**
 * The experimental core button works only when AppConfigs reports debug as enabled.
 */
private fun AppConfigs.isExperimentalCoreEnabled() = isDebugEnabled

private fun ToastUtil.show(context: Context, text: String) = showToast(context, text)

private fun Logger.error(e: Throwable) = logException(e)

/**
 * Maps a width-to-height ratio for the dialog panel onto setPanelSize. For example, 10 and 9 give
 * a 10:9 panel.
 */
private fun MessageDialog.setLayoutType(ratioW: Int, ratioH: Int) = setPanelSize(ratioW, ratioH)

private fun MessageDialog.updateLayoutType(ratioW: Int, ratioH: Int, remakeButtonSize: Boolean) =
    setPanelSize(ratioW, ratioH, remakeButtonSize)

private fun MessageDialog.setHeader(title: String) = setTitle(title)

private fun MessageDialog.setContent(content: String, gravity: Int, letterSpacing: Float) =
    setPlainContent(content, gravity, letterSpacing)

private fun MessageDialog.setCancelOptions(cancelable: Boolean, canceledOnTouchOutside: Boolean) =
    setCancelBehavior(cancelable, canceledOnTouchOutside)

private fun MessageDialog.setCloseVisible(visible: Boolean) = updateIcon(visible)

private fun POSimpleNavBarView.getNavBack() = navBack

private fun POCreatorInfoView.setCreator(name: String, headUrl: String) = bindCreator(headUrl, name)

private fun POBrowserInfoView.initFavoriteButton() = showSubscribe()

/**
 * Hides the end and episode parts of the info view, leaving the view count and the subscribe
 * button.
 */
private fun POBrowserInfoView.initViewCount() {
    hideEnd()
    hideEpisode()
}

private fun POBrowserInfoView.setFavoriteState(text: String, resId: Int, isFavorite: Boolean) =
    setSubscribeState(text, resId, isFavorite)

private fun POBrowserInfoView.setOnFavoriteClickListener(callback: (Boolean) -> Unit) = setOnSubscribeClick(callback)

private fun POLoadingView.setOnRetryListener(retry: () -> Unit) = setRetryCallback(retry)

/**
 * Hides the loading view after a delay rather than at once.
 */
private fun POLoadingView.showContent() = hideAfterDelay()

/**
 * Always empty, so updateCreatorInfo shows the author name with no prefix.
 */
private fun VideoDetailDesInfo.authorTitle() = ""

private fun VideoDetailDesInfo.authorName() = authorName

/**
 * Joins host and authorHeadUrl directly and adds no separator.
 */
private fun VideoDetailDesInfo.authorAvatar() = host + authorHeadUrl

private fun VideoDetailDesInfo.tags() = tagList

private fun VideoDetailDesInfo.viewCountText() = viewCount

private fun VideoDetailDesInfo.isFavorited() = hasFavor

private fun VideoDetailDesInfo.description() = videoDes

/**
 * Selects the current episode by id. indexOfFirst returns -1 when the id is missing, and
 * coerceAtLeast(0) then selects the first item. Example: ids a, b, c with current c give 2, and an
 * unknown id gives 0.
 */
private fun EpisodeAdapter.setData(videoId: String, episodes: List<VideoDetailEpisodeRVItemInfo>, episodeId: String) =
    setEpisodes(videoId, episodes, episodes.indexOfFirst { it.episodeId == episodeId }.coerceAtLeast(0))

/**
 * An unlocked episode is marked by selecting it in the adapter. The unlockResult observer then
 * calls notifyDataSetChanged.
 */
private fun EpisodeAdapter.markUnlocked(episodeId: String) = selectEpisode(episodeId)

private fun EpisodeAdapter.moveToNextEpisode() = selectNext()

/**
 * Unlike moveToNextEpisode, this passes the notify flag through to selectNext.
 */
private fun EpisodeAdapter.selectNextEpisode(shouldNotify: Boolean) = selectNext(shouldNotify)
