package app.browse2

import app.entity.BrowseHistoryMergeData
import app.model.FileEntry
import app.model.MediaItem
import app.model.Profile2
import app.model.ReportEntry

/**
 * A history row under the names the data sources give its fields: itemType is the row's view
 * type, keyWd its date group, state the content area, and the four records are the comic,
 * gallery, video and novel histories in that order.
 */
fun BrowseHistoryMergeData(
    itemType: Int,
    dataType: Int,
    keyWd: String?,
    host: String?,
    state: Int,
    fileEntity: FileEntry?,
    profile2: Profile2?,
    dateStr: MediaItem?,
    dateKey: ReportEntry?
): BrowseHistoryMergeData =
    BrowseHistoryMergeData(itemType, dataType, keyWd, host, state, fileEntity, profile2, dateStr, dateKey)
