/*
 * Receives a boolean load result and item taps by position.
 */
package app.video.recommend

import app.video.info.VideoContentRVItemInfo

interface VideoBannerCallback {
    fun onResult(result: Boolean)
    fun onItemTap(position: Int, data: VideoContentRVItemInfo)
}
