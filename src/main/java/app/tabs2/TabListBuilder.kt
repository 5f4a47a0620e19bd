/*
 * Turns a ListResponse into the ordered pager tab states held in items, and on the way gives
 * VideoCacheManager its banners and colours. loadRepoData fetches the first video page; on success
 * with data it runs buildTabs, then reports the success flag to the callback. buildTabs maps
 * entries to banner states, chooses colours based on whether any banners exist, and rebuilds items
 * as one fixed tab followed by columns sorted by sortOrder.
 */
package app.tabs2

import app.config4.ConfigApplier
import app.logger.Logger
import app.model.TabColumn
import app.net.data.RBRepo
import app.model3.ListResponse
import app.roam.state.RoamBannerItemState
import app.roam.state.RoamBannerRecommendState
import app.roam.state.DorvaVexPager2TabItemState
import app.storage2.AppInitializer
import app.video.VideoCacheManager

class TabListBuilder {
    val items: MutableList<DorvaVexPager2TabItemState> = ArrayList()
    /**
     * Ascending by sortOrder. Equal orders compare as 0, so the stable sortWith keeps them in
     * their incoming order.
     */
    val comparator = Comparator<TabColumn?> { first, second ->
        // a missing entry counts as order 0
        val firstOrder = first?.sortOrder ?: 0
        val secondOrder = second?.sortOrder ?: 0
        if (firstOrder < secondOrder) -1 else if (firstOrder != secondOrder) 1 else 0
    }

    fun clearItems() {
        items.clear()
    }

    fun onNoData() {
        // do nothing
    }

    suspend fun loadRepoData(callback: (success: Boolean) -> Unit) {
    	RBRepo.fetchFirstVideoPage(true) {
        	val success = it.success
        	val container = it.data
        	if (success && container != null) {
            	buildTabs(container)
        	} else {
               	onNoData()
        	}
        	// The callback gets the raw success flag, so success with null data reports true after
        	// onNoData rather than buildTabs.
        	callback.invoke(success)
    	}
    }

    fun buildTabs(data: ListResponse) {
        // Each banner URL is this prefix joined directly to the picture path, with no separator
        // added.
        val hostPrefix  = ConfigApplier.resolveHost(data.host)
        val items      = data.entries ?: ArrayList()

        // Missing fields default to a 0x0 size and level -1; tier, sku, picture path, brand,
        // colour and description default to empty.
        val banners: ArrayList<RoamBannerItemState> = items.map {
            val width  = it.dimensions?.width ?: 0
            val height = it.dimensions?.height ?: 0
            val level  = it.promotion?.level  ?: -1
            val tier   = it.promotion?.tier   ?: ""
            val sku    = it.sku ?: ""
            val picPath    = it.dimensions?.accountId ?: ""
            RoamBannerItemState(
                sku,
                "${hostPrefix}${picPath}",
                it.code,
                it.brand ?: "",
                it.quantity, 
                Pair(width, height),
                it.color ?: "", 
                it.description ?: "",
                RoamBannerRecommendState(level, tier),
            )
        }.toCollection(ArrayList())

        val videoCache = VideoCacheManager.instance
        videoCache.setBanners(banners)

        // These colours must be set before the fixed tab, because that tab copies fillColor and
        // accentColor. With banners it gets white text on 0, a fully transparent ARGB value;
        // without banners it gets black text on white.
        if (videoCache.hasBanners()) {
            val message = AppInitializer.getLocalizedString(30917)
            Logger.logMessage(message)

            videoCache.accentColor  = 0xFFFFFFFF.toInt()
            videoCache.fillColor    = 0
        } else {
            val message = AppInitializer.getLocalizedString(30918)
            Logger.logMessage(message)

            videoCache.accentColor  = 0xFF000000.toInt()
            videoCache.fillColor    = 0xFFFFFFFF.toInt()
        }

        // Clearing first keeps repeated builds from duplicating tabs, and it makes the fixed tab
        // always the first entry.
        clearItems()

        // fixed first tab
        run {
            val message = AppInitializer.getLocalizedString(30919)
            Logger.logMessage(message)

            val fixedTabId    = AppInitializer.getLocalizedString(30920)
            val fixedTabTitle    = AppInitializer.getLocalizedString(60324)
            val bgColor            = videoCache.fillColor
            val textColor            = videoCache.accentColor
            this.items.add(
                createTab(0, fixedTabId, fixedTabTitle, 0, bgColor, textColor, 0xFFFFFFFF.toInt(), 0xFF000000.toInt())
            )
        }

        val columns = data.columns
        if (columns != null) {
            // Sorts the response's own list in place.
            columns.sortWith(comparator)
            // Column tabs take their sorted index, so the first column also gets itemIndex 0, like
            // the fixed tab, but with fragType 1.
            columns.forEachIndexed { index, item ->
                run {
                    val message = AppInitializer.getLocalizedString(30921).format(item.id, item.name)
                    Logger.logMessage(message)
                }
                this.items.add(
                    createTab(index, item.id, item.name, 1, 0xFFFFFFFF.toInt(), 0xFF000000.toInt(), 0xFFFFFFFF.toInt(), 0xFF000000.toInt())
                )
            }
        }
    }

    fun createTab(itemIndex: Int, itemId: String, tabTitle: String, fragType: Int, bgColor: Int, textColor: Int, scrollBgColor: Int, scrollTextColor: Int) = DorvaVexPager2TabItemState(itemIndex, itemId, tabTitle, fragType, bgColor, textColor, scrollBgColor, scrollTextColor)

}
