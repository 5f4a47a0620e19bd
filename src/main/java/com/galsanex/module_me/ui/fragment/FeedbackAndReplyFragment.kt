/*
 * Shows a title bar and two tabs over a ViewPager2 whose pages come from ReplyPagerAdapter, and
 * keeps a red badge on the second tab in step with what the view model reports about feedback.
 * createContentView binds views and attaches the tabs, then adds listeners and the LiveData
 * observer. The first resume asks the view model to load the feedback list, and the result comes
 * back through getFeedbackResult. Later resumes re-check the view model directly, and
 * TabTextStyler bolds the selected tab's text and resets the others to normal.
 */
package com.galsanex.module_me.ui.fragment

import adapters.ReplyPagerAdapter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import app.storage2.AppInitializer
import resources.LayoutIds
import resources.ViewIds
import app.util.DisplayUtil
import app.util.TabTextStyler
import me.viewmodel.FeedbackMainViewModel

class FeedbackAndReplyFragment : BaseExtFragment() {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager2: ViewPager2

    private val viewModel: FeedbackMainViewModel by lazy {
        ViewModelProvider(this)[FeedbackMainViewModel::class.java]
    }

    override fun getLayoutId(): Int = LayoutIds.user_feedback_recode_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateContentView(inflater, container, savedInstanceState)

        bindViews(view)
        initListeners()
        observeTabHighlight()

        return view
    }

    /**
     * Loads only once; the outcome reaches the badge through the observer registered in
     * observeTabHighlight.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        viewModel.loadFeedbackList()
    }

    /**
     * Later resumes recompute the badge from checkHasFeedback without reloading; the -8 dp and 4
     * dp offsets shift the badge left and down from its default spot.
     */
    override fun onResumeAgain() {
        super.onResumeAgain()
        if (viewModel.checkHasFeedback()) {
            mTabLayout.getTabAt(1)?.orCreateBadge?.apply {
                horizontalOffset = DisplayUtil.dpToPx(requireActivity(), -8f)
                verticalOffset = DisplayUtil.dpToPx(requireActivity(), 4f)
                backgroundColor = Color.RED
            }
        } else {
            mTabLayout.getTabAt(1)?.removeBadge()
        }
    }

    /**
     * 绑定控件
     * */
    private fun bindViews(rootView: View) {

        ivBack = rootView.findViewById(ViewIds.ivBack)
        tvTitle = rootView.findViewById(ViewIds.tvTitle)
        tvTitle.text = AppInitializer.getLocalizedString(60374)
        mTabLayout = rootView.findViewById(ViewIds.tabLayout)
        mViewPager2 = rootView.findViewById(ViewIds.viewPager)

        //初始化 ViewPager2 适配器
        mViewPager2.adapter = ReplyPagerAdapter(requireActivity())
        // Swiping is disabled, so pages change only by tapping a tab through the mediator.
        mViewPager2.isUserInputEnabled = false

        // 绑定 TabLayout 和 ViewPager2
        TabLayoutMediator(mTabLayout, mViewPager2, false) { tab, position ->
            tab.text = getTabTitle(position)
        }.attach()

        // The selection listener is added later in initListeners, so the tab selected when the
        // mediator attaches is never reported to it, and the first tab is bolded here by hand; the
        // !! assumes at least one page.
        val firstTab = mTabLayout.getTabAt(0)!!
        TabTextStyler.applyTextStyle(firstTab, Typeface.BOLD)

        // Sets the initial badge before any load result arrives, from whatever the view model
        // already holds.
        if (viewModel.checkHasFeedback()) {
            mTabLayout.getTabAt(1)?.orCreateBadge?.apply {
                horizontalOffset = DisplayUtil.dpToPx(requireContext(), -8f)
                verticalOffset = DisplayUtil.dpToPx(requireContext(), 4f)
                backgroundColor = Color.RED
            }
        } else {
            mTabLayout.getTabAt(1)?.removeBadge()
        }
    }

    // 定义 tab 的标题
    private fun getTabTitle(position: Int): String {
        // The adapter's page list maps a position to a page key; keys 0 and 1 get their own
        // localized titles and any other key throws, so a new page kind needs a branch here.
        return when (ReplyPagerAdapter.getPages()[position]) {
            0 -> AppInitializer.getLocalizedString(60374)

            1 -> AppInitializer.getLocalizedString(60356)

            else -> throw IndexOutOfBoundsException()
        }
    }

    private fun initListeners() {
        ivBack.setOnClickListener {
            requireActivity().finish()
        }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                TabTextStyler.applyTextStyle(tab!!, Typeface.NORMAL)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                TabTextStyler.applyTextStyle(tab!!, Typeface.BOLD)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 无需处理
            }
        })
    }

    private fun observeTabHighlight() {
        // Only a true result triggers work, and even then the badge follows checkHasFeedback
        // rather than the emitted value; a false result leaves the badge as it was.
        viewModel.getFeedbackResult().observe(viewLifecycleOwner) { hasFeedback ->
            if (hasFeedback) {
                if (viewModel.checkHasFeedback()) {
                    mTabLayout.getTabAt(1)?.orCreateBadge?.apply {
                        horizontalOffset = DisplayUtil.dpToPx(requireContext(), -8f)
                        verticalOffset = DisplayUtil.dpToPx(requireContext(), 4f)
                        backgroundColor = Color.RED
                    }
                } else {
                    mTabLayout.getTabAt(1)?.removeBadge()
                }
            }

        }
    }

}
