/*
 * Provides a navigation bar with a back arrow, a title and a menu icon, plus a two-item popup
 * menu. The whole bar has a single click listener. onTouchEvent records the raw screen point of
 * each ACTION_UP, and the click that follows runs handleTouchUp. That method hit-tests the point
 * against the two icons' screen bounds and sends a hit through dispatchNavClick to the stored back
 * or menu callback. showPopupMenu builds the popup once, shows it under the menu icon, and its
 * items report action 1 or 2 to a PopMenuItemListener.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.text.Layout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.config3.AppConfigs
import app.util.DisplayUtil
import app.storage2.AppInitializer
import res.DialogDefaults
import res.DigitKeys
import res.ViewIds
import java.util.Arrays

class POSimpleNavBarView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    companion object

    /**
     * The layout is inflated into this view with attachToRoot true, so inflate returns this view
     * and contentView is the bar itself.
     */
    @JvmField
    val contentView: View
    val navBack: ImageView
    val navMenu: ImageView
    val title: TextView
    /**
     * Raw screen coordinates of the last ACTION_UP, written by onTouchEvent and read by
     * handleTouchUp; both are reset to 0 after a hit is dispatched.
     */
    var touchRawX: Float = 0f
    var touchRawY: Float = 0f

    /**
     * Created on the first showPopupMenu call and reused afterwards.
     */
    private var popupMenu: NavPopupMenu? = null

    /**
     * Defaults to a no-op object, so an icon hit before a setter is called does nothing.
     */
    private var onNavBackClick: (() -> Unit)? = NoOpBackClickAction
    private var onNavMenuClick: (() -> Unit)? = NoOpMenuClickAction

    init {
        this.contentView =
            LayoutInflater.from(context).inflate(DialogDefaults.layoutSimpleNavBar, this, true)
        this.navBack = contentView.findViewById(ViewIds.ivNavBack)
        this.navMenu = contentView.findViewById(ViewIds.ivNavMenu)
        this.title = contentView.findViewById(ViewIds.tvNavTitle)
        // The white arrow is the initial icon; updateBackIconLight switches it to black.
        updateBackIconDark()

        // Clicks anywhere on the bar land here; which icon was pressed is decided from the
        // recorded ACTION_UP point, not from the clicked view.
        contentView.setOnClickListener { v: View -> this.handleTouchUp(v) }
    }

    /**
     * Tests the back icon first, so where the two rectangles overlap the back icon wins. Each
     * rectangle is the icon's on-screen origin plus its measured size; an icon at (0, 48)
     * measuring 96 by 96 covers (0, 48) to (96, 144), so a touch at (50, 100) selects it. When
     * neither icon contains the point, nothing is dispatched and the recorded point is kept.
     */
    private fun handleTouchUp(view: View) {
        val location = IntArray(2)
        var x: Float
        var y: Float
        val iv: ImageView

        // check back icon
        navBack.getLocationOnScreen(location)
        x = location[0].toFloat()
        y = location[1].toFloat()
        if (RectF(x, y, x + navBack.measuredWidth, y + navBack.measuredHeight)
                .contains(touchRawX, touchRawY)
        ) {
            iv = navBack
        } else {
            location[0] = 0
            location[1] = 0
            // check menu icon
            navMenu.getLocationOnScreen(location)
            x = location[0].toFloat()
            y = location[1].toFloat()
            if (RectF(
                    x,
                    y,
                    x + navMenu.measuredWidth,
                    y + navMenu.measuredHeight
                )
                    .contains(touchRawX, touchRawY)
            ) {
                iv = navMenu
            } else {
                return
            }
        }
        dispatchNavClick(iv)
        // clear touch record
        touchRawX = 0f
        touchRawY = 0f
    }

    /**
     * mContext and listener are used only on the first call, when the popup is built; later calls
     * reuse it and show it below navMenu again.
     */
    fun showPopupMenu(mContext: Context, listener: PopMenuItemListener) {
        if (popupMenu == null) {
            popupMenu = NavPopupMenu()
            popupMenu!!.setupPopup(mContext, listener)
        }
        popupMenu?.showBelow(navMenu)
    }

    /**
     * Receives 1 for the first popup item and 2 for the second.
     */
    fun interface PopMenuItemListener {
        fun onSimpleNavPopMenuItemSelected(action: Int)
    }

    fun setOnNavBackClick(call: () -> Unit) {
        onNavBackClick = call
    }

    /**
     * Routes by view id, so only the navBack and navMenu ids trigger a callback and any other view
     * is ignored.
     */
    fun dispatchNavClick(view: View) {
        when (view.id) {
            ViewIds.ivNavBack -> onNavBackClick?.invoke()
            ViewIds.ivNavMenu -> onNavMenuClick?.invoke()
            else -> { /* no-op */ }
        }
    }

    fun setOnNavMenuClick(call: () -> Unit) {
        onNavMenuClick = call
    }

    /**
     * Picks the black arrow for light backgrounds, using the "Ready" variant once AppConfigs
     * reports right-to-left.
     */
    fun updateBackIconLight() {
        val arrowIcon = if (AppConfigs.getInstance().isRtl) {
            DigitKeys.icBackBlackReady
        } else {
            DigitKeys.icBackBlack
        }
        navBack.setImageResource(arrowIcon)
    }

    /**
     * Picks the white arrow for dark backgrounds, using the Ready variant when AppConfigs reports
     * right-to-left.
     */
    fun updateBackIconDark() {
        val arrowIcon = if (AppConfigs.getInstance().isRtl) {
            DigitKeys.icBackWhiteReady
        } else {
            DigitKeys.icBackWhite
        }
        navBack.setImageResource(arrowIcon)
    }

    /**
     * ACTION_CANCEL returns false without reaching the superclass. ACTION_UP coordinates are
     * stored before super.onTouchEvent runs, because the superclass turns the up event into the
     * click that reads them.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_CANCEL) {
                return false
            }

            // record ACTION_UP rawXY
            if (event.action == MotionEvent.ACTION_UP) {
                this.touchRawX = event.rawX
                this.touchRawY = event.rawY
            }
        }
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    private object NoOpBackClickAction : Function0<Unit> {
        override fun invoke() = Unit
    }

    private object NoOpMenuClickAction : Function0<Unit> {
        override fun invoke() = Unit
    }

    /**
     * Holds the popup window and its inflated content. While isShowing is true, setupPopup does
     * not rebind. The dismiss listener clears the flag.
     */
    private class NavPopupMenu {
        var contentView: View? = null
        var popupWindow: PopupWindow? = null
        var isShowing: Boolean = false
        var listener: PopMenuItemListener? = null
        /**
         * Guards window creation in setupPopup: the PopupWindow is built only while this is 0.
         */
        var width: Int = 0

        /**
         * Dismissing first fires onDismiss, which clears isShowing, and then action 1 is reported.
         */
        fun onFirstItemClicked(view: View?) {
            popupWindow?.dismiss()
            if (listener != null) {
                listener!!.onSimpleNavPopMenuItemSelected(1)
            }
        }

        /**
         * Same order as the first item, reporting action 2.
         */
        fun onSecondItemClicked(view: View?) {
            popupWindow?.dismiss()
            if (listener != null) {
                listener!!.onSimpleNavPopMenuItemSelected(2)
            }
        }

        fun onDismiss() {
            isShowing = false
        }

        /**
         * Returns the widest single-line desired width among the texts, or 0 for an empty list.
         */
        fun measureMaxTextWidth(paint: TextPaint, texts: List<String>): Float {
            var maxWidth = 0f
            for (text in texts) {
                val width = Layout.getDesiredWidth(text, paint)
                if (maxWidth < width) {
                    maxWidth = width
                }
            }
            return maxWidth
        }

        /**
         * Binds the listener and item labels and creates the window when width is 0; returns at
         * once while isShowing is true.
         */
        fun setupPopup(context: Context, listener: PopMenuItemListener) {
            if (isShowing) {
                return
            }
            this.listener = listener
            isShowing = true

            // The content view is inflated once with no parent and reused on later calls.
            if (contentView == null) {
                // init layout
                contentView =
                    LayoutInflater.from(context).inflate(DialogDefaults.layoutNavPopupMenu, null, false)
            }
            // init view widget
            val firstItem = contentView!!.findViewById<TextView>(ViewIds.tvPopFirstItem)
            val secondItem = contentView!!.findViewById<TextView>(ViewIds.tvPopSecondItem)

            secondItem.setOnClickListener { v: View? -> this.onSecondItemClicked(v) }
            firstItem.setOnClickListener { v: View? -> this.onFirstItemClicked(v) }

            // Item labels are fetched from AppInitializer by numeric id; the same two strings are
            // measured below to size the window.
            val appInitializer = AppInitializer
            firstItem.text = appInitializer.getLocalizedString(60058)
            secondItem.text = appInitializer.getLocalizedString(60059)

            if (width == 0) {
                // calculate popwindow size
                val content = contentView
                val padding = content!!.paddingStart + content.paddingEnd

                val textSizes: List<String> =
                    Arrays.asList(
                        appInitializer.getLocalizedString(60058),
                        appInitializer.getLocalizedString(60059)
                    )

                val maxTextWidth = measureMaxTextWidth(firstItem.paint, textSizes)
                // Adding 0.5 before toInt rounds to the nearest pixel: text 120.6 plus padding 24
                // gives 145.1, stored as 145.
                val layoutWidth = (maxTextWidth + 0.5 + padding).toInt()
                val minWidth = DisplayUtil.dpToPx(context, 78f)

                // The width never drops below the 78 dp minimum; if dpToPx returns 156, a 145 px
                // layout grows to 156. Height wraps content and the window is focusable.
                val popupWidth = if (minWidth > layoutWidth) minWidth else layoutWidth
                this.popupWindow =
                    PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            }
            // These settings are applied on every call, including when the window already existed.
            popupWindow?.isTouchable = true
            popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow?.setOnDismissListener { onDismiss() }
        }

        /**
         * Gravity.RIGHT lines the popup's right edge up with the anchor's right edge, directly
         * below it with no offset.
         */
        fun showBelow(anchor: View) {
            // align horizontally to right by the specified view
            popupWindow?.showAsDropDown(anchor, 0, 0, Gravity.RIGHT)
        }
    }
}
