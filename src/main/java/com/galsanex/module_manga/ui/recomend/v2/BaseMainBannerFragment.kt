/*
 * Base for a page with a ViewPager2 banner inside an app bar above swipe-refresh content.
 * createContentView binds the views, sends the loading view's retry through a 10-second throttle
 * to onRefreshTriggered, and creates a BannerAutoScroll for the pager. The refresh override
 * rebuilds the banner from createBannerAdapter and registers the app bar offset listener. Pause,
 * resume and destroy stop, restart and release autoplay, where pause and resume act only when
 * hasBannerContent is true. Each new offset updates the parent BaseMainContentFragment's app bar
 * flag, search icon and status bar style. A change between scrolled and expanded also calls
 * onReachedChanged and posts a (extInfo, state) event through componentProvider.
 */
package com.galsanex.module_manga.ui.recomend.v2

import res.DrawViewModel
import res.ViewIds
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.banner.BannerAutoScroll
import app.bannerpager.BannerFragmentAdapter
import app.login.LoginStateHandler
import module.ModuleManager
import app.storage2.AppInitializer
import com.google.android.material.appbar.AppBarLayout
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.fragment.main.BaseMainContentFragment
import com.galsanex.bizlibrary.ui.loading.POLoadingView

abstract class BaseMainBannerFragment : BaseExtFragment() , AppBarLayout.OnOffsetChangedListener {

    private lateinit var bannerVP: ViewPager2
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var bannerAdapter: BannerFragmentAdapter
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Null until createContentView assigns it, which is why every caller uses safe calls.
     */
    var bannerAutoPlayer: BannerAutoScroll? = null
        private set

    private lateinit var rvHost: View
    private lateinit var visitorPaddingView: View
    lateinit var contentSwipeRefreshLayout: SwipeRefreshLayout
        private set
    lateinit var loadingView: POLoadingView
    private var catalogId = ""

    /**
     * -1 marks that no offset has been seen yet; the first offset is only stored as a baseline.
     */
    private var lastVerticalOffset = -1
    private var reachedState = -1

    /**
     * 限制刷新频率的变量，10s/次
     */
    private var lastRefreshTime = 0L

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        super.createContentView(inflater, container, savedInstanceState)

        return inflateRootView(inflater, container, savedInstanceState).apply {
            // Find all main views
            rvHost = this.findViewById(ViewIds.rvHost)
            bannerVP = this.findViewById(ViewIds.bannerViewPager)
            appBarLayout = this.findViewById(ViewIds.bannerAppBarLayout)
            contentSwipeRefreshLayout = this.findViewById(ViewIds.bannerSwipeRefreshLayout)
            loadingView = this.findViewById(ViewIds.bannerLoadingView)
            visitorPaddingView = this.findViewById(ViewIds.bannerVisitorPaddingView)

            // A local function; the retry callback below calls this one, not the overriding
            // onRefresh member.
            fun onRefresh() {
                val currentTime = System.currentTimeMillis()
                // lastRefreshTime starts at 0, so the first retry always passes; a second retry
                // 4000 ms later returns, and one exactly 10000 ms later passes.
                if (currentTime - lastRefreshTime < 10000) {
                    // 10s内重复点击，不执行任何操作
                    return
                }
                lastRefreshTime = currentTime
                onRefreshTriggered()
            }

            loadingView.setRetryCallback {
                onRefresh()
            }
            // Built with 3000L and the banner pager; setupBanner and the pager callbacks drive it
            // later.
            bannerAutoPlayer = BannerAutoScroll(3000L, bannerVP)
        }
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // The player is released before the subclass's onDestroyContent runs.
        bannerAutoPlayer?.release()
        onDestroyContent()
    }

    /** Runs when the fragment is destroyed, after the banner player is released. */
    open fun onDestroyContent() {}

    open fun clearResources() {}

    /** Ends the refresh and loading indicators when a load brought nothing to show. */
    fun finishLoading() {
        // Stops the swipe spinner as well as the loading view, since either one may be showing.
        contentSwipeRefreshLayout.isRefreshing = false
        loadingView.hideAfterDelay()
    }

    /**
     * Returns componentProvider, the object that also carries the pairEvent posted from
     * onOffsetChanged.
     */
    fun getSharedViewModel() = componentProvider

    /** The publisher id of the events this page posts. */
    open fun getPageId(): Int = 0

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Autoplay is paused only when there is banner content to scroll.
        if (hasBannerContent()) {
            bannerAutoPlayer?.pause()
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (hasBannerContent()) {
            bannerAutoPlayer?.resume()
        }
        val newVisibility = if (isVisitorVisible()) View.VISIBLE else View.GONE
        if (visitorPaddingView.visibility != newVisibility) {
            visitorPaddingView.visibility = newVisibility
        }
    }

    override fun onFragmentCreate() {
        super.onFragmentCreate()
        // If a player already exists it is released here; when none exists yet, the safe call does
        // nothing.
        bannerAutoPlayer?.release()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // The first status bar style follows whether a banner sits under the status bar: light
        // with a banner and dark without one.
        if (hasBannerContent()) {
            observers.setLight(requireActivity())
        } else {
            observers.setDark(requireActivity())
        }
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        observers.applyCurrentState(requireActivity())
    }

    override fun onSetup() {
        super.onSetup()
        loadingView.showError()
    }

    override fun onDataReady() {
        // Unlike the other overrides, this one does not call super; it only hides the loading view
        // after its delay.
        loadingView.hideAfterDelay()
    }

    private fun setupBanner() {
        // Without banner content the host is hidden, and the adapter and callbacks are left as
        // they were.
        if (hasBannerContent()) {
            rvHost.visibility = View.VISIBLE
            bannerAdapter = createBannerAdapter(this)
            bannerVP.adapter = bannerAdapter
            bannerAutoPlayer?.jumpToFirstPage()
            // The previous callback is removed before a new one is registered, so repeated
            // refreshes leave a single callback on the pager.
            pageChangeCallback?.let { bannerVP.unregisterOnPageChangeCallback(it) }
            pageChangeCallback = object: ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Scroll state and the selected page go to the autoplayer, so it can react to
                    // scrolling and restart its timer from the new position.
                    bannerAutoPlayer?.onScrollStateChanged(state)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    bannerAutoPlayer?.resetTimer(position)
                }
            }.also { bannerVP.registerOnPageChangeCallback(it) }

        } else {
            rvHost.visibility = View.GONE
        }
    }

    override fun onReleaseData() {
        // Releasing data shows the loading state again.
        loadingView.showLoading()
    }

    override fun onRefresh() {
        super.onRefresh()
        logLifecycleEvent(AppInitializer.getLocalizedString(30640))
        // The banner is rebuilt between the two log entries, and then the fragment listens for app
        // bar offsets.
        setupBanner()
        appBarLayout.addOnOffsetChangedListener(this)
        logLifecycleEvent(AppInitializer.getLocalizedString(30641))
    }

    abstract fun hasBannerContent(): Boolean

    fun getRefreshLayout(): SwipeRefreshLayout = contentSwipeRefreshLayout

    abstract fun createBannerAdapter(fragment: Fragment): BannerFragmentAdapter

    open fun onRefreshTriggered() {

    }

    open fun updateStatusBarStyle(isAppBarExpanded: Boolean) {
        // An expanded app bar uses the light style and a collapsed one uses the dark style;
        // subclasses may override this.
        if (isAppBarExpanded) {
            observers.setLight(requireActivity())
        } else {
            observers.setDark(requireActivity())
        }
    }

    /**
     * 判断某些业务下 ui 的展示结果，返回 true == View.visibility
     */
    fun isVisitorVisible(): Boolean {
        return !ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn() ||
                ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isThirdPartyLoginAvailable()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The first reported offset is only recorded and never reaches the parent or listeners.
        if (lastVerticalOffset == -1) {
            lastVerticalOffset = verticalOffset
            return
        }
        // Offsets from any other AppBarLayout are ignored.
        if (this.appBarLayout != appBarLayout) {
            // 不是操作的同一个实例
            return
        }
        if (!isResumedAndVisible()) {
            return
        }
        // A repeated offset returns early, and a new one is stored before the checks below.
        if (verticalOffset != lastVerticalOffset) {
            lastVerticalOffset = verticalOffset
        } else {
            return
        }
        // With no extInfo (null or empty), nothing below runs, so the parent's toolbar and icon
        // stay unchanged.
        if (TextUtils.isEmpty(extInfo)) return
        var isScrolledUp = false
        // The parent toolbar, search icon and status bar style are updated on every new offset,
        // not only on transitions.
        if (verticalOffset < 0) {
            isScrolledUp = true
            // The parent's app bar and search icon are changed only when the parent is a
            // BaseMainContentFragment; requireParentFragment throws if there is no parent
            // fragment.
            if (requireParentFragment() is BaseMainContentFragment) {
                (requireParentFragment() as BaseMainContentFragment).showAppBar = true
                (requireParentFragment() as BaseMainContentFragment).ivSearch
                    .setImageResource(DrawViewModel.searchIcon)
            }
            updateStatusBarStyle(false)
        } else {
            // When expanded, the icon shown over a banner is used only if banner content exists.
            if (requireParentFragment() is BaseMainContentFragment) {
                (requireParentFragment() as BaseMainContentFragment).showAppBar = false
                (requireParentFragment() as BaseMainContentFragment).ivSearch
                    .setImageResource(
                        if (hasBannerContent()) DrawViewModel.searchIconOnBanner
                        else DrawViewModel.searchIcon
                    )
            }
            updateStatusBarStyle(true)
        }
        // Offset -40 gives state 1, so onReachedChanged(false) runs and the pair (extInfo, 1) is
        // posted; a return to 0 gives state 0, onReachedChanged(true) and (extInfo, 0).
        val newState = if (isScrolledUp) 1 else 0
        if (newState != reachedState) {
            reachedState = newState
            onReachedChanged(newState == 0)
            // The event carries getPageId(), which defaults to 0, code 10001 and the pair. extInfo
            // is non-null here because the isEmpty check above returned for null.
            componentProvider.pairEvent.value = componentProvider.createEvent(
                getPageId(),
                10001,
                buildStatePair(extInfo!!, newState)
            )
        }
    }
    /**
     * 子类可以重写的方法，用于当 toolbar 到达最藏顶端时进行相应的调整
     */
    open fun onReachedChanged(notReached: Boolean) = Unit

    fun setCatalogId(id: String) {
        catalogId = id
    }

    private fun buildStatePair(cataLogId: String, state: Int): Pair<String, Int> {
        return Pair(cataLogId, state)
    }

}
