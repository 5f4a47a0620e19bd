package app.entity

/**
 * Header or entry row per viewType; favorRecord is nullable for either.
 */
data class FavorRecordMergeData(
    var viewType: Int,  //0 标题    1 条目内容
    var dataType: Int, //0 漫画   1 图库    2 视频       3 小说

    var date: String?,
    var contentArea: Int,
    var favorRecord: FavorRecord?
)
