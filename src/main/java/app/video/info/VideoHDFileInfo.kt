/*
 * Immutable description of one video file (type, URI, MD5 and file name) that is compared by all
 * four fields.
 */
package app.video.info

data class VideoHDFileInfo(
    val type : String,
    val videoUri: String,
    val videoMd5: String,
    val videoFileName: String
)
