/*
 * Builds the tab list and banner state for a category screen from the first page of the episode
 * list. requestRepoData calls RBRepo and, on a successful answer with data, passes it to
 * buildTabs. buildTabs writes the banners and two colors into BookCache, then rebuilds items: one
 * fixed first tab, followed by one tab per group sorted by rank. When the request fails or returns
 * no data, items and BookCache keep whatever the previous build left, and the callback reports
 * only the success flag.
 */
package app.manga

import android.graphics.Color
import app.bean.ResponseBean
import app.bookcache.BookCache
import app.bookcache.banners
import app.bookcache.bgColor
import app.bookcache.textColor
import app.config4.ConfigApplier
import app.logger.Logger
import app.model.ItemDetails
import app.remote.PageResponse
import app.net.data.RBRepo
import app.roam.state.RoamBannerItemState
import app.roam.state.RoamBannerRecommendState
import app.roam.state.DorvaVexPager2TabItemState
import app.storage2.AppInitializer

class TabListBuilder {
    /**
     * Read by the caller after the callback. buildTabs clears and refills it, so its order is tab
     * order.
     */
    val items = mutableListOf<DorvaVexPager2TabItemState>()
    /**
     * Orders columns by ascending rank; compareColumns handles null entries.
     */
    private val columnComparator = Comparator<ItemDetails> { item1, item2 -> compareColumns(item1, item2)}

    fun clearItems() {
        items.clear()
    }

    /**
     * Null entries compare as rank 0, so ranks 3, null, -1 sort as -1, null, 3.
     */
    private fun compareColumns(item1: ItemDetails?, item2: ItemDetails?): Int {
        val col1 = if (item1 != null) item1.rank else 0
        val col2 = if (item2 != null) item2.rank else 0
        return when {
            col1 < col2 -> -1
            col1 == col2 -> 0
            else -> 1
        }
    }

    /**
     * The callback runs after buildTabs, so a caller reading items in it sees the new tabs.
     */
    suspend fun requestRepoData(
        resultCallback: (Boolean) -> Unit
    ) {
        RBRepo.fetchEpisodeListFirstPage(
            forNewCategoryUI = true,
            callback = { repoData: ResponseBean<PageResponse> ->
                val success = repoData.success
                val data = repoData.data
                if (success && data != null) {
                    buildTabs(data)
                } else {
                    onReset()
                }
                // Reports the request's success flag, even when no data came back
                resultCallback.invoke(success)
            }
        )
    }

    private fun createItem(
        itemIndex: Int,
        itemId: String,
        tabTitle: String,
        fragType: Int,
        bgColor: Int,
        textColor: Int,
        scrollBgColor: Int,
        scrollTextColor: Int,
    ): DorvaVexPager2TabItemState {
        // Arguments are passed in declaration order; scrollBgColor and scrollTextColor are
        // distinct from the base colors.
        return DorvaVexPager2TabItemState(
            itemIndex,
            itemId,
            tabTitle,
            fragType,
            bgColor,
            textColor,
            scrollBgColor,
            scrollTextColor,
        )
    }

    private fun onReset() {}

    /**
     * Each tile maps to a banner with empty-string or zero fallbacks. A missing promotion gives
     * recommend type -1.
     */
    private fun buildTabs(data: PageResponse) {
        val host = ConfigApplier.resolveHost(data.host)
        val list: MutableList<RoamBannerItemState> = arrayListOf()

        // A null tiles list yields an empty banner list, so hasBanners then selects the no-banner
        // colors.
        for (tileItem in data.tiles ?: arrayListOf()) {
            list.add(
                RoamBannerItemState(
                    bannerId = tileItem.sku ?: "",
                    picUrl = "${host}${tileItem.dimensions?.accountId ?: ""}",
                    bannerIndex = tileItem.code,
                    bannerTitle = tileItem.brand ?: "",
                    bannerActionType = tileItem.quantity,
                    picWH = Pair(tileItem.dimensions?.width ?: 0, tileItem.dimensions?.height ?: 0),
                    bannerLink = tileItem.color ?: "",
                    bannerGoogleAppStoreContent = tileItem.description ?: "",
                    bannerRecommendInfo = RoamBannerRecommendState(
                        bannerRecommendType = tileItem.promotion?.level ?: -1,
                        bannerRecommendId = tileItem.promotion?.tier ?: "",
                    )
                )
            )
        }
        // Assigned before hasBanners is checked, so the check and the colors follow this response
        // rather than an earlier one.
        BookCache.getInstance().banners = list

        // With banners, the first tab uses white text on a transparent background over them.
        // Without banners, it uses black on white.
        if (BookCache.getInstance().hasBanners()) {
            Logger.logMessage(AppInitializer.localizedString(30891))
            BookCache.getInstance().textColor = Color.WHITE
            BookCache.getInstance().bgColor = Color.TRANSPARENT
        } else {
            Logger.logMessage(AppInitializer.localizedString(30892))
            BookCache.getInstance().textColor = Color.BLACK
            BookCache.getInstance().bgColor = Color.WHITE
        }
        // Cleared before refilling so that repeated successful requests do not duplicate tabs.
        this.clearItems()
        Logger.logMessage(AppInitializer.localizedString(30893))
        // The first tab is fixed; the column tabs follow it, sorted
        this.items.add(
            createItem(
                0,
                AppInitializer.localizedString(30894),
                AppInitializer.localizedString(60267),
                0,
                BookCache.getInstance().bgColor,
                BookCache.getInstance().textColor,
                Color.WHITE,
                Color.BLACK
            )
        )
        // Sorts data.groups in place by ascending rank. When groups is null, only the fixed first
        // tab is produced.
        data.groups?.let { groups ->
            groups.sortWith(columnComparator)
            // Group tabs are numbered from 1 after the fixed tab and get frag type 1, against 0
            // for the fixed tab. For example, groups of rank 2 and rank 0 become tab 1 for rank 0
            // and tab 2 for rank 2.
            for ((pos, categoryItem) in groups.withIndex()) {
                Logger.logMessage(
                    String.format(
                        AppInitializer.localizedString(30895),
                        categoryItem.name,
                        categoryItem.description
                    )
                )
                // The group name becomes the item id, the description becomes the title, and the
                // colors are fixed at white and black.
                this.items.add(
                    createItem(
                        pos + 1,
                        categoryItem.name,
                        categoryItem.description,
                        1,
                        Color.WHITE,
                        Color.BLACK,
                        Color.WHITE,
                        Color.BLACK
                    )
                )
            }
        }
    }
}
