/*
 * Builds the fragment for each pager tab from its state: typeFragment 0 gives a
 * VideoBannerFragment and 1 gives a VideoNormalFragment, each set to the tab's tabId. Everything
 * else is left to AbstractExtFragmentAdapter.
 */
package app.video2

import androidx.fragment.app.Fragment
import app.bannerpager.AbstractExtFragmentAdapter
import app.roam.state.DorvaVexPager2TabItemState
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_video.ui.fragments.VideoBannerFragment
import com.galsanex.module_video.ui.fragments.VideoNormalFragment

class VideoFragmentAdapter(fragment: Fragment, baseItemId: Long) :
    AbstractExtFragmentAdapter(fragment, baseItemId) {
    override fun newFragment(data: DorvaVexPager2TabItemState): BaseExtFragment {
        return when (data.typeFragment) {
            0 -> {
                VideoBannerFragment().apply {
                    tabId = data.tabId
                }

            }
            1 -> {
                VideoNormalFragment().apply {
                    tabId = data.tabId
                }
            }

            else -> {
                // Any other typeFragment value throws IllegalStateException with no message, so
                // the tab states must carry only 0 or 1.
                throw  IllegalStateException()
            }
        }
    }
}
