package app.entity

data class VideoPurchaseRecord(
    val videoId: String?,
    val videoTitle: String?,
    var videoThumbnailUrl: String?,
    var purchasedEpisodeCount: Int,
    var status: Int
) {
    val contentId: String get() = videoId.orEmpty()
    val title: String? get() = videoTitle
    val thumbnailUrl: String? get() = videoThumbnailUrl
    val count: Int get() = purchasedEpisodeCount
    /** 0: the video opens on the content page, 1: in the video area. */
    val recordType: Int get() = status
}
