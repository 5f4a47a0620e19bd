package app.entity

data class VideoPurchaseRecord(
    val videoId: String?,
    val videoTitle: String?,
    var videoThumbnailUrl: String?,
    var purchasedEpisodeCount: Int,
    var status: Int
)
