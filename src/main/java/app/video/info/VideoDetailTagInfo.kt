/*
 * Immutable tag record whose data-class equality and hashing compare id, name and type together.
 */
package app.video.info

data class VideoDetailTagInfo(
    val tagBackendId: Int,
    val tagName: String,
    val tagType: Int
){
}
