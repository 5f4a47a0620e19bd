/*
 * Fetches favorite lists page by page through RBRepo and turns each response into date-grouped
 * list items. toItems maps every raw favorite to a ComicFavorRecord tagged with the resolved host
 * name. It adds the records to a running count and groups them by formatted date. It then orders
 * the groups by descending key and passes them to the base class's buildItems with data type 0.
 * loadedCount lives as long as this instance, so how much a page keeps depends on how many records
 * earlier pages delivered.
 */
package gallery.favorites

import app.net.data.FavorListResponse
import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.entity.ComicFavorRecord
import app.entity.FavorRecordMergeData
import app.net.data.RBRepo
import app.image.DateFormatter

class FavorPageSource(callback: LoadCallback) : PagedSource(callback) {

    private var loadedCount = 0
    private var items: List<FavorRecordMergeData> = ArrayList()

    override suspend fun fetchPage(pageIndex: Int, onResult: (ResponseBean<FavorListResponse>) -> Unit) {
        RBRepo.getFavorList(pageIndex, onResult)
    }

    override fun toItems(repoDataEntity: FavorListResponse?): List<FavorRecordMergeData> {
        // Null when the response or its host is missing; otherwise ConfigApplier maps the raw
        // host.
        val hostName = repoDataEntity?.host?.let { name ->
            ConfigApplier.resolveHost(name)
        }
        val favorList = repoDataEntity?.favorList
        var records: MutableList<ComicFavorRecord> = if (favorList == null) {
            ArrayList()
        } else {
            val dest = ArrayList<ComicFavorRecord>(favorList.size)
            for (item in favorList) {
                dest.add(
                    ComicFavorRecord(
                        hostName!!,
                        item.favorId,
                        item.title,
                        item.thumbnail!!,
                        item.totalBrowse,
                        item.time,
                        item.comicId,
                        item.episodesAmount,
                        true,
                        item.contentArea
                    )
                )
            }
            dest
        }

        // Counting happens before trimming, so dropped records still count; with 20 records per
        // page, the third page brings the count to 60 and keeps only 2.
        addLoadedCount(records)

        // Past 50 loaded records only the first two of this page are kept.
        var working: MutableList<ComicFavorRecord> =
            if (loadedCount > 50) records.subList(0, minOf(2, records.size)) else records

        // groupBy keeps the records' original order inside each date group.
        val grouped = working.groupBy { rec -> DateFormatter.formatDate(rec.time) }

        // Ends as the largest time among the kept records, or 0 when there are none; buildItems
        // stores its formatted date as the last header date.
        var newestTime = 0L
        for (rec in working) {
            val t = rec.time
            if (newestTime <= t) {
                newestTime = rec.time
            }
        }

        // Keys are compared as strings, and the LinkedHashMap keeps this descending order for
        // buildItems.
        val sortedKeys = grouped.keys.sortedDescending()
        val ordered = LinkedHashMap<String, List<ComicFavorRecord>>()
        for (key in sortedKeys) {
            ordered[key] = grouped.getValue(key)
        }
        items = buildItems(0, newestTime, ordered)
        return items
    }

    fun addLoadedCount(list: List<ComicFavorRecord>?) {
        val size = list?.size ?: 0
        loadedCount += size
    }
}
