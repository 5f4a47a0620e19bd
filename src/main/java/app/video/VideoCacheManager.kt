/*
 * Keeps an in-memory record for each video id: playback position, current episode, description,
 * favourite flag, and the quality, stream and HD label collections. It also holds one shared
 * banner list. A single process-wide instance maps ids to VideoState, and every per-video getter
 * and setter goes through getVideoState. Reading an unknown id therefore creates a blank entry
 * instead of failing. As an update handler, its apply step calls init.
 */
package app.video

import android.content.Context
import app.roam.state.RoamBannerItemState
import app.storage2.AppInitializer
import app.update.UpdateManager
import app.video.info.VideoDetailDesInfo
import app.video.info.VideoDetailEpisodeRVItemInfo
import app.video.info.VideoDetailTagInfo

class VideoCacheManager private constructor() : UpdateManager.UpdateHandler {
    companion object {
        /**
         * Created eagerly with the companion object; Java callers reach it through sharedInstance.
         */
        val instance = VideoCacheManager()
        @JvmName("sharedInstance") fun getInstance() = instance
        val sourceTags: List<String> =
            listOf(
                AppInitializer.lookup(30916),
                AppInitializer.lookup(30915),
                AppInitializer.lookup(30914),
                AppInitializer.lookup(30913)
            )
    }

    /**
     * The read-only aliases below return the very same objects. unlockedEpisodeIds,
     * unlockedEpisodes and billedEpisodeIds all share the qualities list, and tagMap is freeHdMap.
     */
    class VideoState {
        var playbackTime: Long = 0L
        var label = ""
        var episodeData: VideoDetailEpisodeRVItemInfo? = null
        var showData: VideoDetailDesInfo? = null
        var hdLabels = mutableMapOf<Int, String>()
        var favorite = false
        var streams = mutableMapOf<String, VideoDetailTagInfo>()
        var qualities = mutableListOf<String>()
        val freeHdMap = HashMap<String, Boolean>()
        val unlockedEpisodeIds get() = qualities
        val unlockedEpisodes get() = qualities
        val billedEpisodeIds get() = qualities
        val tagMap get() = freeHdMap
        val tagInfoMap get() = streams
        val detailInfo get() = showData
    }

    val banners = mutableListOf<RoamBannerItemState>()

    var accentColor = -1
    var fillColor = 0

    val videoStates = mutableMapOf<String, VideoState>()

    fun init() {

    }

    /**
     * Throws if neither setShowData nor setDetailInfo has yet run for this id, since the stored
     * description starts as null.
     */
    fun getShowData(videoId: String): VideoDetailDesInfo {
        return getVideoState(videoId).showData!!
    }

    fun getEpisodeData(videoId: String): VideoDetailEpisodeRVItemInfo? {
        return getVideoState(videoId).episodeData
    }

    fun getPlaybackTime(videoId: String): Long {
        return getVideoState(videoId).playbackTime
    }

    // Creates the per-video state on first access, double-checked under the lock
    fun getVideoState(videoId: String): VideoState {
        // The first locked read avoids the creation path when an entry already exists. The second
        // check inside the lock stops two threads from both inserting a fresh VideoState for the
        // same id.
        var videoData = synchronized(this) { videoStates[videoId] }
        if (videoData == null) {
            synchronized(this) {
                videoData = videoStates[videoId]
                if (videoData == null) {
                    videoStates[videoId] = VideoState()
                    videoData = videoStates[videoId]
                }
            }
        }
        return videoData!!
    }

    fun getQualities(videoId: String): MutableList<String> {
        return getVideoState(videoId).qualities
    }

    /**
     * Returns the same mutable list as getQualities, so a change made through either is seen by
     * both.
     */
    fun getPaidEpisodeIds(videoId: String) = getQualities(videoId)

    fun hasBanners(): Boolean {
        return banners.isNotEmpty()
    }

    fun isFavorite(videoId: String): Boolean {
        return getVideoState(videoId).favorite
    }

    // With two or more banners, an extra edge banner is placed at each end of the list
    fun setBanners(bannerList: List<RoamBannerItemState>) {
        // For input A, B, C the list becomes A, A, B, C, C. A single banner stays as one entry,
        // and an empty input leaves the list empty after the clear.
        banners.clear()
        if (bannerList.isEmpty()) return
        if (bannerList.size >= 2) {
            this.banners.add(bannerList.first())
        }
        for (banner in bannerList) this.banners.add(banner)
        if (bannerList.size >= 2) {
            this.banners.add(bannerList.last())
        }
    }

    fun setShowData(videoId: String, showData: VideoDetailDesInfo) {
        getVideoState(videoId).showData = showData
    }

    fun setEpisodeData(videoId: String, episodeData: VideoDetailEpisodeRVItemInfo) {
        val b = getVideoState(videoId)
        b.episodeData = episodeData
        b.label = episodeData.episodeId
    }

    fun setDetailInfo(videoId: String, detailInfo: VideoDetailDesInfo) = setShowData(videoId, detailInfo)

    fun setCurrentEpisode(videoId: String, episode: VideoDetailEpisodeRVItemInfo) = setEpisodeData(videoId, episode)

    fun setFavorite(videoId: String, favorite: Boolean) = setFavor(videoId, favorite)

    fun setPlaybackTime(videoId: String, time: Long) {
        getVideoState(videoId).playbackTime = time
    }

    fun addFreeHdMap(videoId: String, freeHDMap: Map<String, Boolean>) {
        // Merges into the existing flags, so keys from earlier calls stay unless overwritten.
        // setHdMap and setStreamMap clear first instead.
        getVideoState(videoId).freeHdMap.putAll(freeHDMap)
    }

    fun setHdMap(videoId: String, newHDMap: Map<Int, String>) {
        val b = getVideoState(videoId)
        b.hdLabels.clear()
        b.hdLabels.putAll(newHDMap)
    }

    fun setStreamMap(videoId: String, map: Map<String, VideoDetailTagInfo>) {
        val b = getVideoState(videoId)
        // Clearing and refilling keeps the same map instance, so callers holding tagInfoMap see
        // the new entries.
        b.streams.clear()
        b.streams.putAll(map)
    }

    fun setFavor(videoId: String, hasFavor: Boolean) {
        getVideoState(videoId).favorite = hasFavor
    }

    override fun apply(context: Context) {
        init()
    }

    override fun getPriority(): Int {
        return 21
    }
}
