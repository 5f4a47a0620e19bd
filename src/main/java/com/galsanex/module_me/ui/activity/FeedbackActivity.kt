/*
 * Hosts a two-tab feedback screen whose pages come from ReplyPagerAdapter and which puts a red
 * badge on the second tab when the view model reports feedback. onBaseCreate sets the layout, then
 * wires the pager and tabs, the clicks and the result observer, in that order. The first resume
 * asks the view model to load the feedback list, and a true feedbackResult refreshes the badge.
 * Each later resume checks the badge again. Every touch event is also handed to the registered
 * TouchListeners before normal dispatch.
 */
package com.galsanex.module_me.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.activity.OrientationLockedActivity
import app.storage2.AppInitializer
import app.util.DisplayUtil
import app.util.TabTextStyler
import adapters.ReplyPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsanex.module_me.R
import me.viewmodel.FeedbackMainViewModel

class FeedbackActivity: OrientationLockedActivity() {

    private val viewModel: FeedbackMainViewModel by lazy {
        ViewModelProvider(this).get(FeedbackMainViewModel::class.java)
    }

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager2: ViewPager2


    /**
     * Maps the page id stored at this position to a title: 0 and 1 each get their own string, and
     * any other id throws. For example, if getPages()[1] is 0, the second tab shows string 60374.
     */
    private fun tabTitle(position: Int): String = when (ReplyPagerAdapter.getPages()[position]) {
        0 -> AppInitializer.getString(60374)
        1 -> AppInitializer.getString(60356)
        else -> throw IndexOutOfBoundsException()
    }

    override fun isFullScreen2() = false

    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        super.onBaseCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        barColor.applyCurrentState(this)
        initViews()
        bindClicks()
        observeFeedbackResult()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // Runs only on the first resume; the outcome arrives later through the feedbackResult
        // observer.
        this.viewModel.loadFeedbackList()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // Re-evaluates the badge on every later resume so it matches the view model's current
        // answer.
        this.viewModel.checkHasFeedback().let {
            if (it) {
                // If there is no tab at index 1, getTabAt returns null and nothing happens. The
                // badge sits -8dp horizontally and 4dp vertically, converted to pixels.
                mTabLayout.getTabAt(1)?.getOrCreateBadge()?.run {
                    setHorizontalOffset(DisplayUtil.dpToPx(this@FeedbackActivity, -8F))
                    setVerticalOffset(DisplayUtil.dpToPx(this@FeedbackActivity, 4F))
                    setBackgroundColor(Color.RED)
                }
            } else {
                mTabLayout.getTabAt(1)?.removeBadge()
            }
        }
    }

    private fun observeFeedbackResult() {
        viewModel.feedbackResult.observe(this) {
            // A false result is ignored, so the badge keeps its current state.
            if (!it) return@observe
            if (viewModel.checkHasFeedback()) {
                mTabLayout.getTabAt(1)?.getOrCreateBadge()?.run {
                    setHorizontalOffset(DisplayUtil.dpToPx(this@FeedbackActivity, -8F))
                    setVerticalOffset(DisplayUtil.dpToPx(this@FeedbackActivity, 4F))
                    setBackgroundColor(Color.RED)
                }
            } else {
                mTabLayout.getTabAt(1)?.removeBadge()
            }

        }
    }

    private fun initViews() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = AppInitializer.getString(60374)
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager2 = findViewById(R.id.view_pager2)
        mViewPager2.adapter = ReplyPagerAdapter(this)
        // Swiping is disabled, so the page changes only when a tab is selected.
        mViewPager2.isUserInputEnabled = false
        // autoRefresh is false, so tab titles are not rebuilt if the adapter's data changes later.
        TabLayoutMediator(mTabLayout, mViewPager2, false) { tab, position -> tab.setText(tabTitle(position)) }.attach()
        // Tab 0 starts selected before bindClicks adds the selection listener, so its selected
        // style must be set by hand here.
        TabTextStyler.applyTextStyle(mTabLayout.getTabAt(0)!!, 1)
        // Sets the badge before any list is loaded, using whatever the view model reports at
        // creation.
        this.viewModel.checkHasFeedback().let {
            if (it) {
                mTabLayout.getTabAt(1)?.getOrCreateBadge()?.run {
                    setHorizontalOffset(DisplayUtil.dpToPx(this@FeedbackActivity, -8F))
                    setVerticalOffset(DisplayUtil.dpToPx(this@FeedbackActivity, 4F))
                    setBackgroundColor(Color.RED)
                }
            } else {
                mTabLayout.getTabAt(1)?.removeBadge()
            }
        }
    }


    private fun bindClicks() {
        ivBack.setOnClickListener { handleBackPressed() }
        // selected tab text gets style 1, unselected style 0
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                TabTextStyler.applyTextStyle(tab!!, 1)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                TabTextStyler.applyTextStyle(tab!!, 0)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

    }

    private val touchListeners: ArrayList<TouchListener> = arrayListOf()
    interface TouchListener {
        fun onTouchEvent(event: MotionEvent): Boolean
    }

    // throw every ontouch event to listener and still dispatch event
    override  fun dispatchTouchEvent(ev: MotionEvent?) : Boolean {
        // Listeners run in insertion order and their return values are ignored. The event always
        // continues to super, so listeners cannot consume it.
        for (listener in touchListeners) {
            listener.onTouchEvent(ev!!)
        }
        return super.dispatchTouchEvent(ev)
    }
}
