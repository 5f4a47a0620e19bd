/*
 * Chooses the page fragment for each tab state. Type 0 gives a banner fragment and type 1 a normal
 * fragment, and both receive the tab id. Any other type throws IllegalStateException, so callers
 * must only pass those two types.
 */
package manga

import androidx.fragment.app.Fragment
import app.bannerpager.AbstractExtFragmentAdapter
import app.roam.state.DorvaVexPager2TabItemState
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_manga.ui.recomend.v1.MangaBanner3Fragment
import com.galsanex.module_manga.ui.recomend.v1.MangaNormal3Fragment

class MangaFragmentFactory(fragment: Fragment, baseItemId: Long) : AbstractExtFragmentAdapter(fragment, baseItemId) {
    override fun newFragment(data: DorvaVexPager2TabItemState): BaseExtFragment {
        return when (data.getTypeFragment()) {
            0 -> MangaBanner3Fragment().apply {
                this.setTabId(data.getTabId())
            }
            1 -> MangaNormal3Fragment().apply {
                this.setTabId(data.getTabId())
            }
            else -> {
                throw IllegalStateException()
            }
        }
    }
}
