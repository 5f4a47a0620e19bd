/*
 * Does the same work as the gallery source but for video favourites: fetchPage loads a page of
 * them from RBRepo, and toItems maps the video entries, applies the same running-count trim, takes
 * the newest time and groups by formatted date before handing everything to buildItems with tag 2.
 */
package gallery.favorites

import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.entity.FavorRecordMergeData
import app.entity.VideoFavoriteItem
import app.image.DateFormatter
import app.net.data.RBRepo

class VideoFavoritesSource(
    callback: PagedSource.LoadCallback,
): PagedSource(callback) {
    /**
     * Grows by each page's entry count; it is never reset.
     */
    private var loadedCount: Int = 0

    var items: List<FavorRecordMergeData> = ArrayList()
    override suspend fun fetchPage(
        pageIndex: Int,
        onResult: (ResponseBean<app.net.data.FavorListResponse>) -> Unit
    ) {
        RBRepo.fetchVideoFavorList(pageIndex, onResult)
    }

    override fun toItems(repoDataEntity: app.net.data.FavorListResponse?): List<FavorRecordMergeData> {
        val host = repoDataEntity?.host?.let { ConfigApplier.resolveHost(it) }

        // A null response or null video list gives an empty list, so counting and grouping still
        // run and syncTime stays 0.
        val entities = repoDataEntity?.videoItems?.map { item->
            VideoFavoriteItem(
                host = host!!,
                favorId = item.favorId,
                title = item.title,
                thumbnail = item.thumbnail!!,
                totalBrowse = item.totalBrowse,
                time = item.time,
                contentId = item.videoId,
                duration = item.expiry,
                isLimit = false,
                contentArea = item.contentArea
            )
        } ?: mutableListOf()

        loadedCount += entities.size
        // once more than 50 records are loaded, only the first two of the page are kept
        val dataEntities = if (loadedCount > 50){
            entities.subList(0, minOf(2, entities.size))
        }else{
            entities
        }
        var syncTime: Long = 0
        dataEntities.forEach {
            if (syncTime <= it.time){ syncTime = it.time }
        }

        val groupItems = linkedMapOf<String, List<VideoFavoriteItem>>().apply {
            dataEntities.groupBy { DateFormatter.formatDate(it.time) }.let { groupItems ->
                groupItems.keys.sortedDescending().forEach { date->
                    put(date, groupItems[date]!!)
                }
            }
        }
        // The built list is also stored in items for later reads.
        items = buildItems(2, syncTime, groupItems)
        return items
    }
}
