/*
 * Records which episode was last viewed, with its last read time and watch time.
 */
package app.video.info

data class VideoDetailHistoryInfo(
    val episodeId: String,
    val lastReadTime: Long,
    val watchTime: Long
)
