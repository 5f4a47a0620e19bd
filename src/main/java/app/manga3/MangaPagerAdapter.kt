/*
 * Builds the pager's tab fragments by mapping each tab state's type to a manga fragment bound to
 * that tab's id.
 */
package app.manga3

import androidx.fragment.app.Fragment
import app.bannerpager.AbstractExtFragmentAdapter
import app.roam.state.DorvaVexPager2TabItemState
import com.galsanex.bizlibrary.architecture.BaseExtFragment
import com.galsanex.module_manga.ui.recomend.v2.Manga4CatalogFragment
import com.galsanex.module_manga.ui.recomend.v2.Manga4MainFragment

class MangaPagerAdapter(fragment: Fragment, baseItemId: Long) : AbstractExtFragmentAdapter(fragment, baseItemId) {
    /**
     * Type 0 gives the main fragment and type 1 the catalog fragment, each given the tab id as its
     * catalog id; any other type throws IllegalStateException.
     */
    override fun newFragment(data: DorvaVexPager2TabItemState): BaseExtFragment = when (data.getTypeFragment()) {
        0 -> Manga4MainFragment().apply { setCatalogId(data.getTabId()) }
        1 -> Manga4CatalogFragment().apply { setCatalogId(data.getTabId()) }
        else -> throw IllegalStateException()
    }

}
