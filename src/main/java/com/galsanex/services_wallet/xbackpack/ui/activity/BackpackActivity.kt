/*
 * A screen with a title, a back button and swipeable pages under tabs. onInit applies the bar
 * colour and sets the layout, then initViews binds the views and gives the ViewPager2 a
 * BackpackPagerAdapter. It also links the tabs to the pager with TabLayoutMediator, which names
 * each tab from the adapter's tab types. The back button calls handleBack.
 */
package com.galsanex.services_wallet.xbackpack.ui.activity

import adapter.BackpackPagerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.activity.OrientationLockedActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.config.LayoutIds
import app.config.ViewIds
import app.storage2.AppInitializer
import app.viewutil.OverScrollHelper

class BackpackActivity : OrientationLockedActivity() {

    companion object Launcher {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, BackpackActivity::class.java))
        }
    }


    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var backButton: ImageView
    private lateinit var titleText: TextView

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        barColor.applyTo(this)
        // The layout must be set before initViews, since every findViewById there depends on it.
        setContentView(LayoutIds.activityBackpack)
        initViews()
    }

    private fun initViews() {
        backButton = findViewById(ViewIds.ivBack)
        titleText = findViewById(ViewIds.tvTitle)
        titleText.text = AppInitializer.getLocalizedString(60219)

        viewPager = findViewById(ViewIds.vp2)
        tabLayout = findViewById(ViewIds.tabLayout)
        // The adapter has to be in place before attach below, because TabLayoutMediator throws if
        // the pager has no adapter when attached.
        viewPager.adapter = BackpackPagerAdapter(this)
        viewPager.setFadingEdgeLength(0)
        viewPager.setHorizontalFadingEdgeEnabled(false)

        // autoRefresh is false, so tabs are built once here and are not rebuilt if the adapter's
        // data changes later.
        TabLayoutMediator(tabLayout, viewPager, false) { tab, position ->
            configureTab(tab, position)
        }.attach()

        backButton.setOnClickListener { view -> onBackClicked(this, view) }

        OverScrollHelper.disableOverScroll(viewPager)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(getTabTitle(position))
    }

    private fun getTabTitle(position: Int): String {
        // Maps a position to its tab type, and only type 0 has a title; for example, type 0 at
        // position 0 gets 60217. Any other type throws, so a new tab type needs its own branch
        // here.
        return when (BackpackPagerAdapter.getTabTypes()[position]) {
            0 -> AppInitializer.getLocalizedString(60217)
            else -> throw IndexOutOfBoundsException()
        }
    }

    private fun onBackClicked(activity: BackpackActivity, view: View) {
        activity.handleBack()
    }

    override fun isOrientationLocked(): Boolean {
        return false
    }
}
