package com.galsanex.module_me.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.purchase.PurchasePagerAdapter
import app.dorvavex.DorvaVexLayoutMediator
import app.dorvavex.SmoothScrollTabListener
import app.storage2.AppInitializer
import com.google.android.material.tabs.TabLayoutMediator
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_me.ui.InterceptTabLayout
import resources.LayoutIds
import resources.ViewIds

/**
 * Purchase Record Fragment
 * Displays user's purchase history
 */
class PurchaseRecordFragment : BaseExtFragment() {

    // UI components
    private lateinit var ivBack: ImageView
    /**
     * All views are lateinit and assigned in initViews, so touching them before createContentView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tvTitle: TextView
    private lateinit var tabLayout: InterceptTabLayout
    private lateinit var mVp2: ViewPager2

    private lateinit var gradientTabPager: SmoothScrollTabListener
    
    // Mediator: connect tabs and view pager
    private lateinit var tabMediator: DorvaVexLayoutMediator

    // Layout ID for the fragment
    override fun getLayoutId(): Int = LayoutIds.fragment_purchase_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Initialize views
    private fun initViews(rootView: View) {
        ivBack = rootView.findViewById(ViewIds.iv_back)
        tvTitle = rootView.findViewById(ViewIds.tv_title)
        tabLayout = rootView.findViewById(ViewIds.tab_layout)
        mVp2 = rootView.findViewById(ViewIds.vp2)

        // Initialize view pager with adapter
        mVp2.adapter = PurchasePagerAdapter(requireActivity())

        // This must exist before the mediator below, which takes it as an argument.
        gradientTabPager = SmoothScrollTabListener(tabLayout.rootView, tabLayout, mVp2, true)

        // Configure tab layout mediator with custom strategy
        tabMediator = DorvaVexLayoutMediator(
            tabLayout,
            mVp2,
            false,
            gradientTabPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = getTabTitle(position)
            }
        )

        // Attach mediator to link tab layout with view pager
        tabMediator.attach()

        // Set title text
        tvTitle.text = AppInitializer.getLocalizedString(60451)
    }

    // Initialize back button click listener
    private fun initBackButton() {
        ivBack.setOnClickListener { onBackClick() }
    }

    // Handle back button click
    private fun onBackClick(){
        requireActivity().finish()
    }

    // Create and initialize view
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflateView(inflater, container, savedInstanceState)
        initViews(view)
        initBackButton()
        return view
    }

    // Configure tab title based on position
    private fun getTabTitle(position: Int): String {
        // Only page types 0 and 1 have titles; any other type throws IndexOutOfBoundsException. A
        // new page type in PurchasePagerAdapter needs a matching branch here.
        return when (PurchasePagerAdapter.getPageTypes()[position]) {
            0 -> AppInitializer.getLocalizedString(60368)
            1 -> AppInitializer.getLocalizedString(60369)
            else -> throw IndexOutOfBoundsException()
        }
    }
}
