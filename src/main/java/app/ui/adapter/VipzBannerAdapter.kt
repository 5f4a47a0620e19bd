/*
 * Banner pager adapter whose pages are VIPZVideoRecBannerItemFragment; the data and host fragment
 * go straight to BannerFragmentAdapter.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import app.bannerpager.BannerFragmentAdapter
import app.roam.state.RoamBannerItemState
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import com.galsanex.module_gardarix.ui.fragments.banner.VIPZVideoRecBannerItemFragment

class VipzBannerAdapter(data: List<RoamBannerItemState>, fragment: Fragment) : BannerFragmentAdapter(data, fragment) {
    /**
     * Returns a new fragment on every call.
     */
    override fun createBannerFragment(): BaseBannerItemFragment {
        return VIPZVideoRecBannerItemFragment()
    }
}
