/*
 * Gathers everything a video detail view needs into one immutable value: title and description,
 * tags, resolutions, duration, VIP flag, episode list, favourite state, watch history and author.
 */
package app.video.info

/**
 * The cImg fields describe one file by uri, file name, MD5 and two Int values. The dPrevVideo
 * fields describe another file by uri, MD5 and file name.
 */
data class VideoDetailDesInfo(
    val videoId: String,
    val videoTitle: String,
    val videoDes: String,
    val episodes: Int,
    val tagList: List<VideoDetailTagInfo>,
    val resolutionList: List<String>,
    val duration: Long,
    val onlyForVip: Boolean,
    val region: Int,
    val host: String,
    val viewCount: String,


    val cImgUri: String,
    val cImgFileName: String,
    val cImgMD5: String,
    val cImgPW: Int,
    val cImgPH: Int,

    val dPrevVideoUri: String,
    val dPrevVideoMD5: String,
    val dPrevVideoFileName: String,

    val episodeList: List<VideoDetailEpisodeRVItemInfo>,

    val hasFavor: Boolean,

    val historyInfo: VideoDetailHistoryInfo,

    val authorName: String,
    val authorHeadUrl: String
)
