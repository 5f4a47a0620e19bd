/*
 * Lets a data source report item taps and first-load success.
 */
package recommend.video

import app.video.info.VideoContentRVItemInfo

interface TapCallback {
    fun onItemClicked(position: Int, data: VideoContentRVItemInfo)
    fun onLoadComplete(result: Boolean)
}
