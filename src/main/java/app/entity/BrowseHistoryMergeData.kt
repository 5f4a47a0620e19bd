/*
 * One row of a merged browse-history list. viewType and dataType pick the row's kind, and date,
 * host, contentArea and four nullable history records carry its content.
 */
package app.entity

import app.model.FileEntry
import app.model.MediaItem
import app.model.Profile2
import app.model.ReportEntry

data class BrowseHistoryMergeData(
    var viewType: Int,  //0 标题    1 条目内容
    var dataType: Int, //0 漫画   1 图库    2 视频       3 小说

    var date: String?,
    var host: String?,
    var contentArea: Int,
    var comicBrowseHistory: FileEntry?,
    var galleryBrowseHistory: Profile2?,
    var videoBrowseHistory: MediaItem?,
    var novelBrowseHistory: ReportEntry?
)
