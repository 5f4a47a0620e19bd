/*
 * Keeps per-video page state in memory, keyed by video id, along with a shared banner list and two
 * colors, all reached through one shared instance. Every per-video getter and setter goes through
 * getVideoState, which creates an empty VideoState the first time an id is seen. getShowData needs
 * setShowData to have been called for that id, otherwise it throws. As an update handler it clears
 * only the banners; per-video states are kept.
 */
package app.videostate

import android.content.Context
import app.roam.state.RoamBannerItemState
import app.storage2.AppInitializer
import app.update.UpdateManager
import app.video.info.VideoDetailDesInfo
import app.video.info.VideoDetailEpisodeRVItemInfo
import app.video.info.VideoDetailTagInfo

/**
 * 视频页面中间状态的管理
 */
class VideoStateCache : UpdateManager.UpdateHandler {

    /**
     * Only lookup and insertion in getVideoState are locked; the fields of a returned VideoState
     * are read and written without the lock.
     */
    private val videoStates = mutableMapOf<String, VideoState>()

    val banners = mutableListOf<RoamBannerItemState>()

    var firstColor = 0

    var secondColor = -1

    val primaryColor get() = firstColor

    val secondaryColor get() = secondColor

    fun setPrimaryColor(color: Int) { firstColor = color }

    fun setSecondaryColor(color: Int) { secondColor = color }

    /**
     * Merges in the same way as setFreeHdMap.
     */
    fun addFreeHdMap(videoId: String, freeHDMap: Map<String, Boolean>) = setFreeHdMap(videoId, freeHDMap)


    fun clearBanners() {
        banners.clear()
    }

    fun hasBanners() = banners.isNotEmpty()

    fun setBanners(bannerList: List<RoamBannerItemState>) {
        banners.clear()
        if (bannerList.isEmpty()) {
            return
        }

        // With two or more banners the first is repeated at the front and the last at the end. For
        // example, A, B, C is stored as A, A, B, C, C, while a single banner is stored alone.
        if (bannerList.size >= 2) {
            banners.add(bannerList.first())
        }
        for (banner in bannerList) {
            banners.add(banner)
        }

        if (bannerList.size >= 2) {
            banners.add(bannerList.last())
        }
    }

    fun getEpisodeIds(videoId: String): List<String> {
        return getVideoState(videoId).episodeIds
    }

    fun hasFavor(videoId: String): Boolean {
        return getVideoState(videoId).favor
    }

    fun getShowData(videoId: String): VideoDetailDesInfo {
        // Throws if no show data has been set for this id, because a new VideoState starts with
        // null.
        return getVideoState(videoId).showData!!
    }

    fun getEpisodeData(videoId: String): VideoDetailEpisodeRVItemInfo? {
        return getVideoState(videoId).episodeData
    }

    fun getTime(videoId: String): Long {
        return getVideoState(videoId).time
    }


    fun setShowData(videoId: String, showData: VideoDetailDesInfo) {
        getVideoState(videoId).showData = showData
    }

    fun setEpisodeData(videoId: String, episodeData: VideoDetailEpisodeRVItemInfo) {
        val state = getVideoState(videoId)
        state.episodeData = episodeData
        // Keeps label in step with the episode id of the latest episode data.
        state.label = episodeData.episodeId
    }


    fun setTime(videoId: String, time: Long) {
        getVideoState(videoId).time = time
    }

    fun setFreeHdMap(videoId: String, freeHDMap:Map<String, Boolean>){
        // Merges into the existing map: matching keys are overwritten and other keys stay.
        // setHdMap and setStreamMap instead replace their whole map.
        getVideoState(videoId).freeHdMap.putAll(freeHDMap)
    }

    fun setHdMap(videoId: String, newHDMap: Map<Int, String>) {
        getVideoState(videoId).hdMap.apply {
            clear()
            putAll(newHDMap)
        }
    }

    fun setStreamMap(videoId: String, map: Map<String, VideoDetailTagInfo>) {
        getVideoState(videoId).streamMap.apply {
            clear()
            putAll(map)
        }
    }

    fun setFavor(videoId: String, hasFavor: Boolean) {
        getVideoState(videoId).favor = hasFavor
    }

    fun getVideoState(videoId: String): VideoState {
        // The lock is released between the first read and the insert, so the id is checked again
        // under the lock; two threads asking for the same new id then get the same instance.
        var state = synchronized(this) { videoStates[videoId] }
        if (state == null) {
            synchronized(this) {
                state = videoStates[videoId]
                if (state == null) {
                    videoStates[videoId] = VideoState()
                    state = videoStates[videoId]
                }
            }
        }

        // Cannot be null here, because a missing entry was inserted just above.
        return state!!
    }

    companion object {
        /**
         * Created eagerly, and all three accessors return this same object.
         */
        val INSTANCE = VideoStateCache()
        val instance get() = INSTANCE
        @JvmName("sharedInstance") fun getInstance() = INSTANCE
        /**
         * Resolved once when the companion initializes, so AppInitializer.instance must already be
         * usable by then, and the tab titles do not change afterwards.
         */
        val tabList = listOf<String>(
            AppInitializer.instance.getLocalizedString(30916),
            AppInitializer.instance.getLocalizedString(30915),
            AppInitializer.instance.getLocalizedString(30914),
            AppInitializer.instance.getLocalizedString(30913),
        )
    }

    override fun getPriority(): Int {
        return 51
    }

    override fun apply(context: Context) {
        // Only the banner list is reset; per-video states and colors are kept.
        clearBanners()
    }

    /**
     * Mutable holder for one video's state. Every property below the field declarations is a
     * getter that returns one of those fields, so unlockedEpisodeIds and boughtEpisodeIds are both
     * the same episodeIds list.
     */
    class VideoState {
        var time = 0L

        var label: String = ""

        var episodeData: VideoDetailEpisodeRVItemInfo? = null
        var showData: VideoDetailDesInfo? = null

        var favor = false
        var hdMap = mutableMapOf<Int, String>()
        var streamMap = mutableMapOf<String, VideoDetailTagInfo>()
        var episodeIds = mutableListOf<String>()
        var freeHdMap = hashMapOf<String,Boolean>()
        val unlockedEpisodeIds get() = episodeIds
        val boughtEpisodeIds get() = episodeIds
        val unlockStates get() = freeHdMap
        val videoDetail get() = showData
        val tagInfos get() = streamMap
    }
}
