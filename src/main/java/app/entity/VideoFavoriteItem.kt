package app.entity

import app.model.Geometry

class VideoFavoriteItem(
    host: String,
    favorId: String,
    title: String,
    thumbnail: Geometry,
    totalBrowse: String,
    time: Long,
    var contentId: String,
    var duration: Long,
    isLimit: Boolean,
    contentArea: Int
) : FavorRecord(host, favorId, title, thumbnail, totalBrowse, time, isLimit, contentArea)
