/*
 * Combines a PORvBotMenuView overlay, a PORvBotReadingHost that detects taps, and a fragment
 * container, all inflated from one layout. setupMenuWithTap connects the host's taps either to a
 * caller's callback or to toggling the menu. It also forwards the nav bar's back button to the
 * listener set with setOnBackClickListener. Flags make menu setup, fragment attachment and nav bar
 * padding each take effect only once, and later calls are ignored.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import res.DialogDefaults
import res.ViewIds

class PORvBotReadingView : FrameLayout {

    private var coreView: View
    private var menuView: PORvBotMenuView
    private var hostView: PORvBotReadingHost
    private var fragmentContainer: FragmentContainerView
    private var navPadded: Boolean = false
    private var onBackClick: (() -> Unit)? = null
    private var onViewTap: (() -> Unit)? = null

    private var menuConfigured: Boolean = false
    private var fragmentAttached: Boolean = false

    constructor(context: Context, attrs: AttributeSet?): super (context, attrs) {
        val coreView = LayoutInflater.from(context).inflate(DialogDefaults.layoutPORvBotMenuHost, this, true)
        this.coreView = coreView
        this.menuView = coreView.findViewById(ViewIds.viewPORvBotReadingLayout)
        this.hostView = coreView.findViewById(ViewIds.viewPORvBotReadingHostView)

        fragmentContainer = coreView.findViewById(ViewIds.viewFragContainer)

        // The host stores the result of shouldBlockTouch, which here is always false.
        hostView.setInterceptCallback {
            hostView.setDoNotInterceptTouchEvent(shouldBlockTouch())
        }
    }

    fun setOnBackClickListener(onClickBack: () -> Unit) {
        this.onBackClick = onClickBack
    }

    /**
     * The unused view parameter gives this method the shape of View.OnClickListener, so it can be
     * passed as a function reference.
     */
    private fun handleBackClick(view: View) {
        onBackClick?.invoke()
    }

    fun getTitleTextView(): TextView? {
        return menuView.getNavBarView().title
    }

    /**
     * Only the first fragment is used. A later call with a different fragment returns without a
     * transaction.
     */
    fun attachFragment(fragManager: FragmentManager, frag: Fragment) {
        if (fragmentAttached) return
        fragManager.beginTransaction().replace(ViewIds.viewFragContainer, frag).commit()
        fragmentAttached = true
    }

    fun <VH: RecyclerView.ViewHolder> setupMenu(fitSystemBar: Boolean, menuLayoutManager: RecyclerView.LayoutManager, menuAdapter: RecyclerView.Adapter<VH>) {
        setupMenuWithTap(fitSystemBar, menuLayoutManager, menuAdapter, null)
    }

    fun <VH: RecyclerView.ViewHolder> setupMenuWithTap(fitSystemBar: Boolean, menuLayoutManager: RecyclerView.LayoutManager, menuAdapter: RecyclerView.Adapter<VH>, onViewTaped: (() -> Unit)?) {
        // The tap callback is stored before the once-only guard. Later calls can replace or clear
        // it even though the rest of the setup is skipped.
        onViewTap = onViewTaped

        if (menuConfigured) return

        if (fitSystemBar) {
            addNavBarTopPaddingOnce()
        }

        menuView.setupMenuList(menuLayoutManager, menuAdapter)
        // The menu starts hidden. showMenu on the menu view makes it visible again.
        menuView.visibility = GONE
        menuView.getNavBarView().navBack.setOnClickListener(::handleBackClick)
        menuView.getNavBarView().navMenu.visibility = GONE

        // onViewTap is read at tap time. With no callback, a tap toggles the menu, and with a
        // callback, the menu is left alone.
        hostView.setOnTapListener {
            if (onViewTap == null) {
                if (isMenuShown()) {
                    hideMenu()
                } else {
                    showMenu()
                }
            } else {
                onViewTap?.invoke()
            }
        }

        menuConfigured = true
    }

    fun shouldBlockTouch(): Boolean {
        return false
    }

    fun resetHostTouch() {
        hostView.cancelPendingTap()
    }

    /**
     * Guards against adding the status-bar padding twice. Calling it again would push the nav bar
     * down by a second inset.
     */
    fun addNavBarTopPaddingOnce() {
        if (navPadded) return
        menuView.addNavBarTopPadding()
        navPadded = true
    }

    /**
     * Passes on the menu view's flag, which changes at the start of an animation rather than at
     * its end.
     */
    fun isMenuShown(): Boolean {
        return menuView.isMenuShown()
    }

    fun showMenu() {
        menuView.showMenu()
    }

    fun hideMenu() {
        menuView.hideMenu()
    }
}
