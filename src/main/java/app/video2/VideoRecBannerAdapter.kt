/*
 * A BannerFragmentAdapter over the given banner states, whose createBannerFragment returns a fresh
 * VideoRecBannerItemFragment on every call.
 */
package app.video2

import androidx.fragment.app.Fragment
import app.bannerpager.BannerFragmentAdapter
import app.roam.state.RoamBannerItemState
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import com.galsanex.module_video.ui.fragments.banner.VideoRecBannerItemFragment

class VideoRecBannerAdapter(data: MutableList<RoamBannerItemState>, fragment: Fragment) :
    BannerFragmentAdapter(data, fragment) {
    override fun createBannerFragment(): BaseBannerItemFragment {
        return VideoRecBannerItemFragment()
    }
}
