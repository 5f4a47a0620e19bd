/*
 * Builds a catalog screen whose root comes from the subclass's inflateRootView. createContentView
 * binds the loading view, app bar, head padding view, swipe container and visitor padding view,
 * pads the head view for the status bar, registers the fragment as the app bar's offset listener
 * and then calls onSetup. Resuming toggles the visitor padding from the login state. App bar
 * offsets are filtered and reduced to a two-value state, so subclasses hear onReachedChanged only
 * when that state flips.
 */
package com.galsanex.module_manga.ui.recomend.v2

import res.StringResources
import res.ViewIds
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.layout.addStatusBarTopPadding
import app.login.LoginStateHandler
import com.google.android.material.appbar.AppBarLayout
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.bizlibrary.ui.loading.POLoadingView
import module.ModuleManager

abstract class BaseCatalogFragment : BaseExtFragment() , AppBarLayout.OnOffsetChangedListener{

    private lateinit var loadingView: POLoadingView
    private lateinit var appBarLayout: AppBarLayout
    lateinit var contentContainer: SwipeRefreshLayout
        private set
    private lateinit var headBlankPaddingView: View
    private var catalogId: String = ""
    private lateinit var visitorPaddingView: View
    /**
     * -1 marks that no offset has been seen yet; onOffsetChanged treats the first callback as a
     * baseline only.
     */
    private var lastVerticalOffset = -1
    private var reachedState = -1 // 1 when the app bar is scrolled up, 0 when it is not, -1 before the first change

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflateRootView(inflater, container, savedInstanceState).apply {
        // Find all main views
        loadingView = findViewById(ViewIds.catalogLoadingView)
        appBarLayout = findViewById(ViewIds.catalogAppBarLayout)
        headBlankPaddingView = findViewById(ViewIds.headBlankPaddingView)
        contentContainer = findViewById(ViewIds.catalogContentContainer)
        visitorPaddingView = findViewById(ViewIds.catalogVisitorPaddingView)

        // Apply system bar insets
        headBlankPaddingView.addStatusBarTopPadding(
            justAddPadding = false,
            fixValue = this@BaseCatalogFragment.resources.getDimension(StringResources.headBlankPadding).toInt()
        )

        // From here on, this fragment's onOffsetChanged receives the offsets of this app bar.
        appBarLayout.addOnOffsetChangedListener(this@BaseCatalogFragment)

        loadingView.setRetryCallback { onRetry() }

        // onSetup must run after the lookups above, because the override below uses loadingView.
        onSetup()
    }

    override fun onSetup() {
        super.onSetup()
        // The loading view stays in its error state until onDataReady hides it after a delay.
        loadingView.showError()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Visibility is written only when it differs, so repeated resumes leave the view
        // untouched.
        val newVisibility = if (isVisitorVisible()) View.VISIBLE else View.GONE
        if (visitorPaddingView.visibility != newVisibility) {
            visitorPaddingView.visibility = newVisibility
        }
    }

    override fun onFragmentCreate() {
        super.onFragmentCreate()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        observers.setDark(requireActivity())
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        observers.applyCurrentState(requireActivity())
    }

    override fun onDataReady() {
        super.onDataReady()
        loadingView.hideAfterDelay()
    }

    /**
     * 重试操作
     */
    private fun onRetry() {

    }

    /**
     * 判断某些业务下 ui 的展示结果，返回 true == View.visibility
     */
    fun isVisitorVisible(): Boolean {
        // True when the user is not logged in, or when third-party login is available even though
        // the user is logged in.
        return !ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isLoggedIn() ||
                ModuleManager.getInstance().getModule(LoginStateHandler::class.java).isThirdPartyLoginAvailable()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // The first reported offset is only stored, so it never triggers onReachedChanged.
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
        // With no extInfo (null or empty), the offset is tracked but no state change is reported.
        if (TextUtils.isEmpty(extInfo)) return
        // A fully expanded app bar reports 0 and a collapsing one reports negative values; -40
        // gives state 1 and onReachedChanged(false), and a return to 0 gives state 0 and
        // onReachedChanged(true).
        val reachedTop = verticalOffset < 0
        val newState = if (reachedTop) 1 else 0
        // reachedState starts at -1, so the first offset that passes the checks always reports.
        if (newState != reachedState) {
            reachedState = newState
            onReachedChanged(!reachedTop)
        }
    }

    /**
     * 子类可以重写的方法，用于当 toolbar 到达最藏顶端时进行相应的调整
     */
    open fun onReachedChanged(notReached: Boolean) = Unit

    fun setCatalogId(id: String) {
        catalogId = id
    }

}
