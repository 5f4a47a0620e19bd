package banner

import androidx.fragment.app.Fragment
import app.bannerpager.BannerFragmentAdapter
import app.roam.state.RoamBannerItemState
import com.galsanex.bizlibrary.ui.fragment.main.BaseBannerItemFragment
import com.galsanex.module_manga.ui.recomend.banner.MangaRecBanner3ItemFragment

class MangaBannersAdapter(data: List<RoamBannerItemState>, fragment: Fragment) :
    BannerFragmentAdapter(data, fragment) {

    override fun createBannerFragment(): BaseBannerItemFragment {
        return MangaRecBanner3ItemFragment()
    }
}
