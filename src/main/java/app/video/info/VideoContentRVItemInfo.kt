/*
 * Describes one content card in a list, pairing its display data with the callback to run when it
 * is picked.
 */
package app.video.info

import kotlin.Pair

/**
 * onPicked is a function, so equals and hashCode compare it by reference: two items with the same
 * data but different lambdas are unequal.
 */
data class VideoContentRVItemInfo(
    val contentId: String,
    val name: String,
    val coverHost: String,
    val coverUri: String,
    val viewCount: String,
    val chapter: String,
    val timeSeconds: Long,
    val coverWHPair: Pair<Int, Int>,
    val only4Vip: Boolean,

    val onPicked: (position: Int, info: VideoContentRVItemInfo) -> Unit
)
