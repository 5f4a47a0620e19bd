/*
 * Describes one episode entry in a list: display text, file references with MD5 checksums, a
 * string-keyed map of VideoHDFileInfo, subtitle data, unlock and billing info, and a selection
 * callback.
 */
package app.video.info

import java.util.HashMap

/**
 * files is a mutable HashMap inside an otherwise immutable value. Later changes to it are seen by
 * every holder and change equals and hashCode.
 */
data class VideoDetailEpisodeRVItemInfo(
    val episodeId: String,
    val title: String,
    val totalBrowser: String,
    val host: String,
    val cImgUri: String,
    val cImgFileName: String,
    val cImgMD5: String,
    val cImgPW: Int,
    val cImgPH: Int,

    val dPrevVideoUri: String,
    val dPrevVideoMD5: String,
    val dPrevVideoFileName: String,
    val duration: Long,
    val orientation: Int,

    val files: HashMap<String, VideoHDFileInfo>,

    val freeTime: Long,
    val subtitleOffset: Int,
    val subtitleUri: String,
    val subtitleMd5: String,
    val subtitleFileName: String,
    val unlockCond: Int,
    val videoBillInfo: VideoBillInfo,
    val contentArea: Int,
    val onItemSelected: (position: Int, info: VideoDetailEpisodeRVItemInfo) -> Unit
)
