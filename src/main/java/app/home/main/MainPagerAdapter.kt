package app.home.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.account.UserAccountManager
import com.galsanex.module_draw.ui.DrawFragment
import com.galsanex.module_gardarix.ui.VIPZVideoFragment
import com.galsanex.module_manga.ui.amain.v2.Manga4Fragment
import com.galsanex.module_video.ui.VideoFragment
import com.galsanex.module_me.ui.fragment.MeFragment

/**
 * The main screen's pages, one per module. Every module has a page, so tab index and page
 * position stay equal; tabPositionMap holds the tabs this user sees: modules 7 and 8 only for VIP
 * users, module 5 (the VIP zone) only for other users while the zone is enabled.
 */
class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /** Shown tabs: position to module id. */
    val tabPositionMap: MutableMap<Int, Int> = LinkedHashMap()

    init {
        val vip = UserAccountManager.getInstance().isVipFlag
        val zoneEnabled = UserAccountManager.getInstance().isGardaRixEnable
        for ((position, moduleId) in POSITION_MODULE_MAP) {
            val shown = when (moduleId) {
                7, 8 -> vip
                5 -> !vip && zoneEnabled
                else -> true
            }
            if (shown) tabPositionMap[position] = moduleId
        }
    }

    override fun getItemCount() = POSITION_MODULE_MAP.size

    override fun createFragment(position: Int): Fragment = createModuleFragment(POSITION_MODULE_MAP.getValue(position))

    /** Rebinds the page of a tab that was chosen. */
    fun refreshFragment(position: Int) {
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    /**
     * The fragment of each module. Modules 2 and 7 are content modules this build doesn't hold, so
     * their tabs show an empty page.
     */
    private fun createModuleFragment(moduleId: Int): Fragment = when (moduleId) {
        0 -> Manga4Fragment()
        1 -> VideoFragment()
        5 -> VIPZVideoFragment()
        8 -> DrawFragment()
        99 -> MeFragment()
        else -> Fragment()
    }

    companion object {
        /** Page position to module id, in tab order; module 99's tab is the last one. */
        val POSITION_MODULE_MAP: Map<Int, Int> = linkedMapOf(0 to 8, 1 to 0, 2 to 1, 3 to 2, 4 to 5, 5 to 7, 6 to 99)

        val MODULE_POSITION_MAP: Map<Int, Int> = POSITION_MODULE_MAP.entries.associate { it.value to it.key }
    }
}
