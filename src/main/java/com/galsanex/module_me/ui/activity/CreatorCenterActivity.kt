/*
 * Shows creator-center pages in a ViewPager2 under a tab strip. Each tab uses a custom view
 * holding two overlapping titles, one styled for the selected state and one for the unselected
 * state. setupViews wires the back button and title, sets a CreatorCenterPagerAdapter and attaches
 * a TabLayoutMediator, which builds each tab through configureTab. TabStateListener then flips
 * which title is visible whenever the selection changes.
 */
package com.galsanex.module_me.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.activity.OrientationLockedActivity
import app.storage2.AppInitializer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsanex.module_me.R
import popup.CreatorCenterPagerAdapter

class CreatorCenterActivity : OrientationLockedActivity() {
    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null
    private var adapter: CreatorCenterPagerAdapter? = null

    override fun onSaveState(savedInstanceState: Bundle) {}

    override fun onRestoreState(savedInstanceState: Bundle) {}

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_creator_center)
        barColor.applyCurrentState(this)
        setupViews()
    }

    override fun isFullScreen2(): Boolean {
        return false
    }

    private fun setupViews() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this::onBackClick)
        findViewById<TextView>(R.id.tv_title).text =
            AppInitializer.getLocalizedString(60372)
        // Titles come from CreatorCenterPagerAdapter.tabTitles, which needs an entry for every adapter
        // position, or configureTab throws.
        viewPager = findViewById(R.id.view_pager_creator_center)
        tabLayout = findViewById(R.id.tab_layout_creator_center)
        adapter = CreatorCenterPagerAdapter(this)
        viewPager?.adapter = adapter
        // Starts from an empty strip, then adds one blank tab per entry in
        // CreatorCenterPagerAdapter.tabs.
        tabLayout?.removeAllTabs()
        // 添加Tab
        (CreatorCenterPagerAdapter.tabs.indices)
            .forEach { _ ->
                val tab = tabLayout?.newTab()
                if (tab != null) {
                    tabLayout?.addTab(tab)
                }
            }

        // configureTab is called for each tab position once the mediator is attached.
        TabLayoutMediator(
            tabLayout!!,
            viewPager!!, this::configureTab
        ).attach()
        viewPager?.fadingEdgeLength = 0
        viewPager?.isHorizontalFadingEdgeEnabled = false
        // Added after the mediator, so each tab's starting look comes from configureTab and later
        // changes come from this listener.
        tabLayout!!.addOnTabSelectedListener(TabStateListener())
    }

    private fun onBackClick(view: View) {
        // The back icon finishes the activity directly.
        finish()
    }

    /**
     * Inflates a fresh tab view and writes the same title into both text views. Only position 0
     * starts in the selected state, matching the pager's first page; with three tabs, positions 1
     * and 2 show the unselected text.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(
            LayoutInflater.from(this)
                .inflate(R.layout.item_creator_center_tab, null, false)
        )
        val tabText = tab.customView?.findViewById<TextView>(R.id.tv_tab_selected)
        val tabSecondText = tab.customView?.findViewById<TextView>(R.id.tv_tab_unselected)
        tabText?.text = CreatorCenterPagerAdapter.tabTitles[position]
        tabSecondText?.text = CreatorCenterPagerAdapter.tabTitles[position]
        if (position == 0) {
            tabText?.visibility = View.VISIBLE
            tabSecondText?.visibility = View.INVISIBLE
        } else {
            tabText?.visibility = View.INVISIBLE
            tabSecondText?.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden text's space, so a tab's width does not change
     * when its state flips.
     */
    class TabStateListener : TabLayout.OnTabSelectedListener {
        /**
         * Tapping the current tab again changes nothing.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_selected)?.visibility = View.VISIBLE
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_unselected)?.visibility = View.INVISIBLE
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_selected)?.visibility = View.INVISIBLE
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_unselected)?.visibility = View.VISIBLE
        }
    }
}
