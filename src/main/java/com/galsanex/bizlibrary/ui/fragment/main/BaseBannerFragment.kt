package com.galsanex.bizlibrary.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.bannerpager.BannerFragmentAdapter
import com.google.android.material.appbar.AppBarLayout
import res.DialogDefaults
import res.ViewIds

/**
 * A tab page with a banner pager above the list. The banner shows only when there is banner
 * content; reaching or leaving the top of the page goes to onRetryLoad.
 */
abstract class BaseBannerFragment : BaseNormalFragment(), AppBarLayout.OnOffsetChangedListener {

    private lateinit var bannerPager: ViewPager2
    private lateinit var appBar: AppBarLayout
    private var atTop = true

    override fun getLayoutId(): Int = DialogDefaults.baseBannerFragment

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.createView(inflater, container, savedInstanceState)
        bannerPager = root.findViewById(ViewIds.pageBanner)
        appBar = root.findViewById(ViewIds.pageAppBar)
        appBar.addOnOffsetChangedListener(this)
        if (isVipUser()) {
            bannerPager.visibility = View.VISIBLE
            bannerPager.adapter = createBannersAdapter(this)
        } else {
            bannerPager.visibility = View.GONE
        }
        return root
    }

    abstract fun createBannersAdapter(fragment: Fragment): BannerFragmentAdapter

    /** Whether there is banner content to show. */
    open fun isVipUser(): Boolean = isVip()

    open fun isVip(): Boolean = isLoggedIn()

    open fun isLoggedIn(): Boolean = false

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val top = verticalOffset == 0
        if (top != atTop) {
            atTop = top
            onRetryLoad(top)
        }
    }

    open fun onRetryLoad(atTop: Boolean) = onReachEdge(atTop)

    open fun onReachEdge(atTop: Boolean) = scrollToTop(atTop)

    /** Light status bar icons over the banner at the top, dark ones over the list. */
    open fun scrollToTop(atTop: Boolean) {
        if (atTop) observers.setLight(requireActivity()) else observers.setDark(requireActivity())
    }
}
