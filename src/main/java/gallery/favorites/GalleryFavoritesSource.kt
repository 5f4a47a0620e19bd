/*
 * Turns one page of gallery favourites into merged display items: fetchPage asks RBRepo for the
 * page by index and passes the response on, and toItems maps it to records, trims by a running
 * count, takes the newest time and groups by formatted date before calling buildItems.
 */
package gallery.favorites

import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.entity.FavorRecordMergeData
import app.entity.GalleryFavorRecord
import app.image.DateFormatter
import app.net.data.RBRepo

class GalleryFavoritesSource(
    callback: PagedSource.LoadCallback,
): PagedSource(callback) {
    /**
     * Running total of entries over all pages seen by toItems; it is never reset.
     */
    private var loadedCount: Int = 0
    var items: List<FavorRecordMergeData> = ArrayList()
    override suspend fun fetchPage(
        pageIndex: Int,
        onResult: (ResponseBean<app.net.data.FavorListResponse>) -> Unit
    ) {
        RBRepo.fetchGalleryFavorList(pageIndex, onResult)
    }

    override fun toItems(repoDataEntity: app.net.data.FavorListResponse?): List<FavorRecordMergeData> {
        val host = repoDataEntity?.host?.let { ConfigApplier.resolveHost(it) }
        val entities = repoDataEntity?.galleryItems?.map { galleryItem->
            GalleryFavorRecord(
                host = host!!,
                favorId = galleryItem.favorId,
                title = galleryItem.title,
                thumbnail = galleryItem.thumbnail!!,
                totalBrowser = galleryItem.totalBrowse,
                time = galleryItem.time,
                galleryId = galleryItem.galleryId,
                picsAmount = galleryItem.picsAmount,
                isSelected = false,
                contentArea = galleryItem.contentArea
            )
        } ?: mutableListOf()
        loadedCount += entities.size
        // once more than 50 records are loaded, only the first two of the page are kept
        val dataEntities = if (loadedCount > 50){
            // With 48 already counted and a page of 5, the total reaches 53, so only the first two
            // are kept; minOf covers pages shorter than two.
            entities.subList(0, minOf(2, entities.size))
        }else{
            entities
        }
        // Ends as the largest time among kept records, or 0 when none remain.
        var syncTime: Long = 0
        dataEntities.forEach {
            if (syncTime <= it.time){ syncTime = it.time }
        }
        // Date keys are sorted descending as strings, and the linked map keeps that order for
        // buildItems.
        val groupItems = linkedMapOf<String, List<GalleryFavorRecord>>().apply {
            dataEntities.groupBy { DateFormatter.formatDate(it.time) }.let { groupItems ->
                groupItems.keys.sortedDescending().forEach { date->
                    put(date, groupItems[date]!!)
                }
            }
        }
        items = buildItems(1, syncTime, groupItems)
        return items
    }
}
