/*
 * A full-screen activity that shows block lists in a ViewPager2 under a tab strip. onBaseCreate
 * inflates the layout and finds the views, then gives the pager a BlockPagerAdapter. It builds a
 * SmoothScrollTabListener from the tab layout and pager and hands both to a
 * DorvaVexLayoutMediator, which names each tab through bindTabTitle. Tab titles come from
 * BrowsePagerAdapter's page ids, not from the pager's own adapter.
 */
package com.galsanex.module_me.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.activity.OrientationLockedActivity
import app.block.pager.BlockPagerAdapter
import app.browse.BrowsePagerAdapter
import app.dorvavex.DorvaVexLayoutMediator
import app.dorvavex.SmoothScrollTabListener
import app.storage2.AppInitializer
import com.google.android.material.tabs.TabLayout
import com.galsanex.module_me.R
import com.galsanex.module_me.ui.InterceptTabLayout

class BlockListActivity : OrientationLockedActivity() {
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var hintView: TextView? = null
    private var tabLayout: InterceptTabLayout? = null
    private var viewPager: ViewPager2? = null
    private var tabScrollListener: SmoothScrollTabListener? = null
    private var tabMediator: DorvaVexLayoutMediator? = null

    /**
     * Nothing is written to or read from the saved-state bundle here.
     */
    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun isFullScreen2(): Boolean {
        return true
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_block_list)
        backButton = findViewById(R.id.iv_back)
        titleView = findViewById(R.id.tv_title)
        hintView = findViewById(R.id.tv_hint)
        tabLayout = findViewById(R.id.tab_layout_block_list)
        viewPager = findViewById(R.id.view_pager_block_list)
        barColor.applyCurrentState(this)
        // The adapter is set before the listener and the mediator are built around this pager.
        viewPager!!.adapter = BlockPagerAdapter(this)
        tabScrollListener = SmoothScrollTabListener(tabLayout!!.rootView, tabLayout!!, viewPager!!, true)
        if (viewPager != null) {
            viewPager!!.fadingEdgeLength = 0
            viewPager!!.isHorizontalFadingEdgeEnabled = false
            // ViewPager2 keeps its pages in an internal RecyclerView as its first child; disabling
            // overscroll there removes the edge glow at the first and last page.
            if (viewPager!!.getChildAt(0) is RecyclerView) {
                (viewPager!!.getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        tabMediator = DorvaVexLayoutMediator(tabLayout!!, viewPager!!, false, tabScrollListener!!, this::bindTabTitle)
        tabMediator?.attach()
        backButton?.setOnClickListener(this::onBackClick)
        titleView?.text = AppInitializer.getLocalizedString(60394)
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.setText(getTabTitle(position))
    }

    /**
     * Maps a tab position to a page id, and the id to a title. Id 0 gives string 60368, id 1 gives
     * 60369, and any other id throws IndexOutOfBoundsException. For example, if getPageIds() is
     * [1, 0], position 0 gets 60369.
     */
    fun getTabTitle(position: Int): String {
        val id = BrowsePagerAdapter.getPageIds()[position]
        return when (id) {
            0 -> AppInitializer.getLocalizedString(60368)
            1 -> AppInitializer.getLocalizedString(60369)
            else -> throw IndexOutOfBoundsException()
        }
    }

    private fun onBackClick(view: View) {
        handleBackPressed()
    }
}
