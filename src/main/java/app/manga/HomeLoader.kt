/*
 * Loads the home recommendation data and turns it into cached banner, column and menu state plus
 * the two pager tabs held in tabs. fetchHome passes a successful, non-null response to buildTabs
 * and forwards its Boolean to the callback; any other response reports false. buildTabs writes
 * everything into the BookCache singleton, so its colors, banners and host are shared with every
 * other user of that cache. It also rebuilds tabs on each successful call.
 */
package app.manga

import android.graphics.Color
import android.text.TextUtils
import app.bookcache.BookCache
import app.bookcache.banners
import app.bookcache.bgColor
import app.bookcache.extraItems
import app.bookcache.menuItems
import app.bookcache.textColor
import app.config4.ConfigApplier
import app.logger.Logger
import app.model.ItemList
import app.model.PagedResult2
import app.model.ProductInfo
import app.model.Record
import app.net.data.RBRepo
import app.roam.state.RoamBannerItemState
import app.roam.state.RoamBannerRecommendState
import app.roam.state.DorvaVexPager2TabItemState
import app.storage2.AppInitializer
import mosaic.MosaicResources

class HomeLoader {

    /**
     * Pager tab states, public and mutable, refilled by buildTabs.
     */
    val tabs = mutableListOf<DorvaVexPager2TabItemState>()

    fun clearTabs() {
        tabs.clear()
    }

    suspend fun fetchHome(callback: (Boolean) -> Unit) {
        RBRepo.fetchRecommendList { response ->
            val data = response.data
            if (response.success && data != null) {
                callback(
                    buildTabs(
                        data.host,
                        data.bannerList,
                        data.ad,
                        data.comicColumns,
                        data.comicSeries
                    )
                )
            } else {
                callback(false)
            }
        }
    }

    fun buildTabs(
        orgHost: String,
        orgBannerList: List<ProductInfo>,
        orgAdList: List<PagedResult2>,
        orgComicColumnList: List<ItemList>,
        comicSeries: List<Record>
    ): Boolean {
        // An empty host aborts before the cache is cleared, so the previous home state stays in
        // place.
        if (TextUtils.isEmpty(orgHost)) {
            return false
        }
        val manager = BookCache.getInstance()
        manager.clearCaches()
        val host = ConfigApplier.resolveHost(orgHost)

        val bannerList = ArrayList<RoamBannerItemState>()
        // Each product becomes a banner: missing dimensions give 0x0, a missing promotion gives
        // level -1, and the image URL is the resolved host plus the path, or empty when there is
        // no path.
        for (v in orgBannerList) {
            val width = v.dimensions?.width ?: 0
            val height = v.dimensions?.height ?: 0
            val level = v.promotion?.level ?: -1
            val description = v.promotion?.tier ?: ""
            val title = v.sku ?: ""
            bannerList.add(
                RoamBannerItemState(
                    title,
                    v.dimensions?.url?.let { host + it } ?: "",
                    v.code,
                    v.brand ?: "",
                    v.quantity,
                    Pair(width, height),
                    v.color ?: "",
                    v.description ?: "",
                    RoamBannerRecommendState(level, description)
                )
            )
        }

        // If any column has position 0, only those columns are kept and banners are dropped;
        // otherwise every column is kept alongside the banners. For positions [0, 2, 0] two
        // columns remain and the banner list is empty.
        val filteredList = orgComicColumnList.filter { it.position == 0 }
        if (filteredList.isEmpty()) {
            manager.banners = bannerList
            manager.extraItems = orgComicColumnList
        } else {
            manager.extraItems = filteredList
            manager.banners = ArrayList<RoamBannerItemState>()
        }

        // With banners the text is white on transparent; without them it is black on white.
        if (manager.hasBanners()) {
            Logger.logMessage(AppInitializer.getLocalizedString(30891))
            manager.textColor = Color.WHITE
            manager.bgColor = Color.TRANSPARENT
        } else {
            Logger.logMessage(AppInitializer.getLocalizedString(30892))
            manager.textColor = Color.BLACK
            manager.bgColor = Color.WHITE
        }
        // Host, ad filters and series menu are stored after the colors so the cache holds the full
        // home state before tabs are built.
        manager.setHost(host)
        manager.setFilters(orgAdList)
        manager.menuItems = comicSeries

        clearTabs()

        Logger.logMessage(AppInitializer.getLocalizedString(30893))

        // clearTabs has just emptied the list, so the two tabs are rebuilt from the current colors
        // on each successful call.
        if (tabs.isEmpty()) {
            // Tab 0 takes the banner-dependent background and text colors chosen above, while tab
            // 1 is always white with black text; both use white and black as their scroll colors.
            tabs.add(
                createTab(
                    0,
                    AppInitializer.getLocalizedString(30107),
                    AppInitializer.getLocalizedString(60306),
                    0,
                    manager.bgColor,
                    manager.textColor,
                    Color.WHITE,
                    Color.BLACK
                )
            )

            tabs.add(
                createTab(
                    1,
                    AppInitializer.getLocalizedString(30108),
                    AppInitializer.getLocalizedString(60307),
                    1,
                    Color.WHITE,
                    Color.BLACK,
                    Color.WHITE,
                    Color.BLACK
                )
            )
        }
        return true
    }

    /**
     * Wraps the arguments in a tab state, appending a fixed true and MosaicResources.DEFAULT.
     */
    fun createTab(
        itemIndex: Int,
        itemId: String,
        tabTitle: String,
        fragType: Int,
        bgColor: Int,
        textColor: Int,
        scrollBgColor: Int,
        scrollTextColor: Int
    ): DorvaVexPager2TabItemState {
        return DorvaVexPager2TabItemState(
            itemIndex,
            itemId,
            tabTitle,
            fragType,
            bgColor,
            textColor,
            scrollBgColor,
            scrollTextColor,
            true,
            MosaicResources.DEFAULT
        )
    }
}
