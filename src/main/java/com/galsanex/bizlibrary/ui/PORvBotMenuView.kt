/*
 * Builds an overlay with a nav bar on top and a RecyclerView menu below, then shows or hides both
 * through four animations loaded in the constructor. showMenu makes the view visible and starts
 * the enter animations. hideMenu starts the exit animations. The end listeners then do the rest:
 * they arm or clear the padding view's click handler and set the whole view to GONE. The menuShown
 * flag changes as soon as a show or hide call is made, not when its animation ends.
 * hideMenuKeepList sets navHidden, so the nav bar's animation listeners also take part in closing
 * the view.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.layout.addStatusBarTopPadding
import res.AnimIds
import res.DialogDefaults
import res.ViewIds

class PORvBotMenuView: FrameLayout {

    private var menuShown: Boolean = false
    private var navHidden: Boolean = false
    /**
     * Points at this view itself, so setting its visibility shows or hides the nav bar and the
     * list together.
     */
    private val menuContainer: View = this
    /**
     * Inflating with attachToRoot true puts the layout inside this view. Because property
     * initializers run before the constructor body, navBar and menuList below are already found
     * when the constructor uses them.
     */
    private val coreView: View = LayoutInflater.from(context).inflate(DialogDefaults.layoutPORvBotMenu, this, true)
    private val navBar: POSimpleNavBarView = coreView.findViewById(ViewIds.viewPOSimpleNavBar)
    private val menuList: RecyclerView = coreView.findViewById(ViewIds.viewPORvBotMenuList)

    private lateinit var paddingView: View
    private lateinit var topNavIn: Animation
    private lateinit var topNavOut: Animation
    private lateinit var botMenuIn: Animation
    private lateinit var botMenuOut: Animation

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // initialize layout

        paddingView = coreView.findViewById(ViewIds.viewPORvCascadeFragPaddingView)
        // 200 out of 255 makes both backgrounds partly see-through. The safe call skips a view
        // that has no background.
        navBar.background?.alpha = 200
        menuList.background?.alpha = 200

        botMenuIn = AnimationUtils.loadAnimation(this.rootView.context, AnimIds.menuEnterAnimation)
        botMenuOut = AnimationUtils.loadAnimation(this.rootView.context, AnimIds.menuExitAnimation)
        topNavIn = AnimationUtils.loadAnimation(this.rootView.context, AnimIds.menuNavEnterAnimation)
        topNavOut = AnimationUtils.loadAnimation(this.rootView.context, AnimIds.menuNavExitAnimation)

        // Must run after all four animations are assigned, because the listeners are attached to
        // those lateinit fields.
        attachAnimationListeners()
    }

    fun getNavBarView(): POSimpleNavBarView {
        return navBar
    }

    fun addNavBarTopPadding() {
        navBar.addStatusBarTopPadding()
    }

    /**
     * Sets the layout manager before the adapter and then makes the list visible, whatever
     * visibility the layout gave it.
     */
    fun <VH: RecyclerView.ViewHolder> setupMenuList(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<VH>) {
        menuList.layoutManager = layoutManager
        menuList.adapter = adapter

        menuList.visibility = VISIBLE
    }

    fun attachAnimationListeners() {
        botMenuIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            // The padding view closes the menu only after the enter animation has finished, so a
            // tap during the slide-in does nothing.
            override fun onAnimationEnd(animation: Animation) {
                paddingView.setOnClickListener { hideMenu() }
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        botMenuOut.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                paddingView.setOnClickListener(null)
                // Hiding is finished here rather than in hideMenu, so the exit animation can play
                // while the view is still visible.
                menuContainer.visibility = GONE
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        topNavIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // These end handlers act only after hideMenuKeepList has set navHidden. For a
                // plain show or hide they do nothing.
                if (navHidden) {
                    paddingView.setOnClickListener { hideMenuKeepList() }
                }
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        topNavOut.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (navHidden) {
                    paddingView.setOnClickListener(null)
                    menuContainer.visibility = GONE
                }
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    /**
     * Reports the flag set at the moment of the call, so this returns false while the exit
     * animation is still playing.
     */
    fun isMenuShown(): Boolean {
        return menuShown
    }

    fun showMenu() {
        menuShown = true
        // Visibility is set before the animations start so the children have something to draw
        // while they slide in.
        menuContainer.visibility = VISIBLE
        navBar.startAnimation(topNavIn)
        menuList.startAnimation(botMenuIn)
    }

    fun hideMenu() {
        menuShown = false
        navBar.startAnimation(topNavOut)
        menuList.startAnimation(botMenuOut)
    }

    /**
     * Animates only the nav bar out and makes sure the list is visible. The view goes GONE in the
     * end handler of topNavOut, because navHidden is now true.
     */
    fun hideMenuKeepList() {
        menuShown = false
        navHidden = true
        menuList.visibility = VISIBLE
        navBar.startAnimation(topNavOut)
    }
}
