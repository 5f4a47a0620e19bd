/*
 * Loads the first repository page and turns it into banner state and the list of pager tabs. On
 * success, the response entries become banner states in VideoStateCache, which picks the color
 * scheme from whether any banners exist. Then items is rebuilt as one fixed tab followed by one
 * tab per column, sorted by sortOrder. onLoaded always receives the response's success flag, and
 * items should be read after that callback.
 */
package app.tabs

import android.graphics.Color
import app.config4.ConfigApplier
import app.logger.Logger
import app.model.TabColumn
import app.model3.ListResponse
import app.net.data.RBRepo
import app.roam.state.RoamBannerItemState
import app.roam.state.RoamBannerRecommendState
import app.roam.state.DorvaVexPager2TabItemState
import app.storage2.AppInitializer
import app.videostate.VideoStateCache

class RepoTabsLoader {
    /**
     * Read by callers after loading; only a successful response with data clears and refills it,
     * so a failed load leaves the previous tabs in place.
     */
    val items: MutableList<DorvaVexPager2TabItemState> = mutableListOf()
    private val columnComparator: Comparator<TabColumn> =
        Comparator { first, second -> compareColumns(first, second) }

    fun clearItems() {
        items.clear()
    }

    suspend fun loadRepo(onLoaded: (Boolean) -> Unit) {
        // A response flagged successful but carrying no data takes the empty path, yet onLoaded
        // still receives true.
        RBRepo.fetchFirstVideoPage(true) { repoData ->
            val success = repoData.success
            val data = repoData.data
            if (success && data != null) {
                applyRepoData(data)
            } else {
                refreshEmpty()
            }
            onLoaded(success)
        }
    }

    private fun refreshEmpty() {
        // Nothing to build when no repo data arrived.
    }

    /**
     * A null column or a null sortOrder counts as 0. For sort orders 3 and 1 the result is 1.
     * Comparing instead of subtracting avoids overflow on large values.
     */
    private fun compareColumns(first: TabColumn?, second: TabColumn?): Int {
        val firstCode = first?.sortOrder ?: 0
        val secondCode = second?.sortOrder ?: 0
        return when {
            firstCode < secondCode -> -1
            firstCode == secondCode -> 0
            else -> 1
        }
    }

    private fun applyRepoData(data: ListResponse) {
        val host = ConfigApplier.resolveHost(data.host)
        // Missing fields fall back to fixed defaults: empty strings, a 0 to 0 size pair, and
        // promotion level -1. A null entries list yields no banners.
        val banners = (data.entries ?: mutableListOf()).map { entry ->
            RoamBannerItemState(
                entry.sku ?: "",
                host + (entry.dimensions?.accountId ?: ""),
                entry.code,
                entry.brand ?: "",
                entry.quantity,
                (entry.dimensions?.width ?: 0) to (entry.dimensions?.height ?: 0),
                entry.color ?: "",
                entry.description ?: "",
                RoamBannerRecommendState(entry.promotion?.level ?: -1, entry.promotion?.tier ?: "")
            )
        }
        // Banners are stored first so that hasBanners reflects this response before the colors are
        // chosen.
        VideoStateCache.instance.apply {
            setBanners(banners)
            if (hasBanners()) {
                Logger.logMessage(AppInitializer.getLocalizedString(30917))
                // With banners, the scheme is white on transparent; without banners, it is black
                // on white.
                setSecondaryColor(Color.WHITE)
                setPrimaryColor(Color.TRANSPARENT)
            } else {
                Logger.logMessage(AppInitializer.getLocalizedString(30918))
                setSecondaryColor(Color.BLACK)
                setPrimaryColor(Color.WHITE)
            }
        }
        clearItems()
        Logger.logMessage(AppInitializer.getLocalizedString(30919))
        // Added after the color block because the fixed tab takes its colors from VideoStateCache.
        items.add(
            createTab(
                0,
                AppInitializer.getLocalizedString(30920),
                AppInitializer.getLocalizedString(60324),
                0,
                VideoStateCache.instance.primaryColor,
                VideoStateCache.instance.secondaryColor,
                Color.WHITE,
                Color.BLACK
            )
        )
        data.items?.let { columns ->
            // Sorts the response's column list in place.
            columns.sortWith(columnComparator)
            columns.forEachIndexed { index, column ->
                Logger.logMessage(
                    String.format(AppInitializer.getLocalizedString(30921), column.id, column.name)
                )
                // Column tabs use fragType 1 and their index in the sorted list, always with white
                // and black colors in place of the cache's colors.
                items.add(createTab(index, column.id, column.name, 1, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK))
            }
        }
    }

    private fun createTab(
        itemIndex: Int,
        itemId: String,
        tabTitle: String,
        fragType: Int,
        bgColor: Int,
        textColor: Int,
        scrollBgColor: Int,
        scrollTextColor: Int
    ): DorvaVexPager2TabItemState =
        DorvaVexPager2TabItemState(itemIndex, itemId, tabTitle, fragType, bgColor, textColor, scrollBgColor, scrollTextColor)
}
