/*
 * Provides a bottom panel that shows a catalog RecyclerView under a menu name and sort label, and
 * slides in and out with two loaded animations. show() makes the view visible and starts the
 * in-animation, whose end makes the padding area tappable to close. hide() starts the
 * out-animation, whose end removes that tap and sets the view GONE. Taps on the sort text or icon
 * go to the callback given to bindMenu.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import resources.AnimIds
import resources.DialogDefaults
import resources.ViewIds

class PORvBotCatalogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), View.OnClickListener {

    private val root: View = this
    /**
     * With attachToRoot true, inflate returns this view, so the lookups below search the inflated
     * children of this view.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(DialogDefaults.botCatalogLayout, this, true)

    private val recyclerView: RecyclerView = contentView.findViewById(ViewIds.rvCatalog)
    private var textMenuName: TextView = contentView.findViewById(ViewIds.textMenuName)
    private var textSort = contentView.findViewById<TextView>(ViewIds.textSort)
    private var imgSort = contentView.findViewById<ImageView>(ViewIds.imgSort)

    private var onSortTapListener: ((TextView) -> Unit)? = null
    private var visible: Boolean = false
    private var adapterAttached = false

    private var botInAnimation = AnimationUtils.loadAnimation(rootView.context, AnimIds.botIn)
    private var botOutAnimation = AnimationUtils.loadAnimation(rootView.context, AnimIds.botOut)

    private var paddingView = contentView.findViewById<View>(ViewIds.paddingView)
    private var animationTarget = contentView.findViewById<View>(ViewIds.animationTarget)

    init {
        textMenuName.setOnClickListener(this)
        textSort.setOnClickListener(this)
        imgSort.setOnClickListener(this)
        setupAnimationListeners()
    }

    /**
     * Only the first call with both values non-null attaches them; calls with a null are ignored
     * and do not block a later attach.
     */
    fun <VH: RecyclerView.ViewHolder> setupRecycler(catalogLayoutManager: RecyclerView.LayoutManager?, catalogAdapter: RecyclerView.Adapter<VH>?) {
        if (adapterAttached) return
        if (catalogLayoutManager != null && catalogAdapter != null) {
            recyclerView.layoutManager = catalogLayoutManager
            recyclerView.adapter = catalogAdapter
            adapterAttached = true
        }
    }

    fun scrollToPositionDelayed(position: Int) {
        // Scrolls after 600 ms.
        recyclerView.postDelayed({ recyclerView.scrollToPosition(position) }, 600)
    }

    fun setupAnimationListeners() {
        botInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // The padding area closes the panel only after it has fully slid in.
                paddingView.setOnClickListener(this@PORvBotCatalogView)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        botOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                paddingView.setOnClickListener(null)
                // GONE is set only at the end so that the slide-out stays visible while it plays.
                root.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * The callback receives the textSort view, so it can update the label directly.
     */
    fun bindMenu(textMenuName: String, textSort: String, onSortTap: (TextView) -> Unit) {
        this.textMenuName.text = textMenuName
        this.textSort.text = textSort
        this.onSortTapListener = onSortTap
    }

    /**
     * Reflects the last show() or hide() call, not whether an animation has finished.
     */
    fun isCatalogShown(): Boolean = visible

    fun show() {
        visible = true
        root.visibility = View.VISIBLE
        animationTarget.startAnimation(botInAnimation)
    }

    fun hide() {
        visible = false
        animationTarget.startAnimation(botOutAnimation)
    }

    /**
     * textMenuName is also registered, but it matches no branch, so tapping it does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            textSort, imgSort -> onSortTapListener?.invoke(textSort)
            paddingView -> hide()
        }
    }

    fun setSortText(sortText: String) {
        textSort.text = sortText
    }
}
