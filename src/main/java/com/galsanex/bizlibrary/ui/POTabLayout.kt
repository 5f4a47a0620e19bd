/*
 * Wraps an inflated tab bar with a category button and a search button. It exposes the TabLayout
 * and forwards icon clicks to two callbacks. The icons get no click listener until setListeners
 * stores both callbacks and binds this view as their listener; after that, isReady reports true.
 * onClick drops clicks that ClickGuard flags as rapid, then invokes the callback for the clicked
 * icon.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import click.ClickGuard
import com.google.android.material.tabs.TabLayout
import res.DialogDefaults
import res.ViewIds

class POTabLayout(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs
), View.OnClickListener {
    private val contentView: View
    @JvmField
    val tabLayoutParent: View
    @JvmField
    val tabLayout: TabLayout
    val showCategory: ImageView
    val ivSearch: ImageView
    private var onShowCategoryClick: () -> Unit = NoOpShowAction
    private var onSearchClick: () -> Unit = NoOpSearchAction


    /**
     * Replaces both callbacks and rebinds the icons each time it is called.
     */
    fun setListeners(show: () -> Unit, searchClick: () -> Unit) {
        onShowCategoryClick = show
        onSearchClick = searchClick
        bindClickListeners()
        initialized = true
    }

    private fun bindClickListeners() {
        showCategory.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
    }

    private var initialized: Boolean = false

    fun getTabLayout(): TabLayout = tabLayout

    fun getTabLayoutParent(): View = tabLayoutParent

    val isReady: Boolean
        get() = initialized

    fun setSearchVisible(show: Boolean) {
        ivSearch.visibility = if (show) VISIBLE else GONE
    }

    override fun onClick(view: View?) {
        // ClickGuard 检查快速点击
        if ( ClickGuard.isRapidClick(view, 500L)) {
            return
        }
        // Matches by identity against the two icons; any other view does nothing.
        if (showCategory == view) {
            onShowCategoryClick()
        }
        if (ivSearch == view) {
            onSearchClick()
        }
    }

    private object NoOpShowAction : Function0<Unit> {
        override fun invoke() = Unit
    }

    private object NoOpSearchAction : Function0<Unit> {
        override fun invoke() = Unit
    }

    /**
     * With attachToRoot true, inflate returns this view, so tabLayoutParent is the view itself.
     * During construction the view has no parent, so rootView is this view and the lookups search
     * the inflated children.
     */
    init {
        this.contentView = LayoutInflater.from(context).inflate(
            DialogDefaults.layoutTabLayout,
            this, true
        )
        this.tabLayoutParent = contentView

        this.tabLayout = rootView.findViewById<TabLayout>(ViewIds.tabLayout)
        this.showCategory = rootView.findViewById<ImageView>(ViewIds.ivShowCategory)
        this.ivSearch = rootView.findViewById<ImageView>(ViewIds.ivSearch)
    }
}
