/*
 * Creates the pager fragment for a tab: typeFragment 0 yields a banner fragment and 1 a normal
 * fragment, each given the tab's tabId, while any other value throws IllegalStateException.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import app.bannerpager.AbstractExtFragmentAdapter
import app.roam.state.DorvaVexPager2TabItemState
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_gardarix.ui.fragments.VIPZVideoBannerFragment
import com.galsanex.module_gardarix.ui.fragments.VIPZVideoNormalFragment

/**
 * baseItemId is passed straight to the base adapter.
 */
class GardarixFragmentFactory(fragment: Fragment, baseItemId: Long) : AbstractExtFragmentAdapter(fragment, baseItemId) {
    override fun newFragment(data: DorvaVexPager2TabItemState): BaseExtFragment {
        return when (data.typeFragment) {
            0 -> VIPZVideoBannerFragment().also { it.setTabId(data.tabId) }
            1 -> VIPZVideoNormalFragment().also { it.setTabId(data.tabId) }
            else -> throw IllegalStateException()
        }
    }
}
