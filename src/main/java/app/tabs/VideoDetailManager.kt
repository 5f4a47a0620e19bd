/*
 * Fetches a video's detail through RBRepo, turns the response into display models and writes them
 * into the shared VideoStateCache under the video id. It also records episode unlocks and forwards
 * watch-time reports. requestVideoDetail saves a selection handler, then on success passes the
 * response to storeVideoDetail. storeVideoDetail builds the stream, quality and episode data
 * (episodes through buildEpisodeItems), stores them and picks the episode to resume. Every built
 * episode item holds a reference to onItemSelected, so selections always reach the handler from
 * the latest requestVideoDetail call.
 */
package app.tabs

import android.text.TextUtils
import app.config4.ConfigApplier
import app.launch.WalletState
import app.model.Profile3
import app.model3.DetailResponse
import app.net.data.RBRepo
import app.video.info.VideoBillInfo
import app.video.info.VideoDetailDesInfo
import app.video.info.VideoDetailEpisodeRVItemInfo
import app.video.info.VideoDetailHistoryInfo
import app.video.info.VideoDetailTagInfo
import app.video.info.VideoHDFileInfo
import app.videostate.VideoStateCache
import module.ModuleManager

class VideoDetailManager {
    /**
     * Set by requestVideoDetail. While it is null, item selections are dropped; a later request
     * replaces it for items built earlier too.
     */
    private var onSelectedCallback: ((Int, VideoDetailEpisodeRVItemInfo) -> Unit)? = null

    suspend fun reportWatchTime(start: Long, end: Long, cost: Long, videoId: String) {
        // Only videoId, start and end are forwarded, with a fixed argument of 2 and an empty
        // result callback, so the caller never learns the outcome.
        RBRepo.reportWatchTime(videoId, 2, start, end) { }
    }

    /**
     * Duplicates collapse and order is not kept; for example ["720p","1080p","720p"] gives a set
     * of two.
     */
    fun toHdSet(newHDList: List<String>): HashSet<String> {
        return HashSet<String>().apply { newHDList.forEach { add(it) } }
    }

    // Rank of a quality tab: the first tab ranks highest, unknown qualities rank as 1
    fun getQualityRank(currentHigh: String): Int {
        // Reads indices 0 to 3 directly, so tabList must hold at least four entries or this throws
        // IndexOutOfBoundsException. Both the third tab and any unknown name give 1.
        return if (currentHigh == VideoStateCache.tabList[0]) {
            3
        } else if (currentHigh == VideoStateCache.tabList[1]) {
            2
        } else if (currentHigh == VideoStateCache.tabList[2]) {
            1
        } else if (currentHigh == VideoStateCache.tabList[3]) {
            0
        } else {
            1
        }
    }

    /**
     * Passed to each episode item as a bound reference, so the item calls back into this manager.
     */
    private fun onItemSelected(position: Int, data: VideoDetailEpisodeRVItemInfo) {
        onSelectedCallback?.invoke(position, data)
    }

    /**
     * Maps the episodes one to one, in order. A missing thumb, media or banner gives "" for paths
     * and 0 for sizes.
     */
    fun buildEpisodeItems(
        newHDList: List<String>,
        tempEpisodeList: List<Profile3>,
        host: String,
        vipOnly: Boolean
    ): List<VideoDetailEpisodeRVItemInfo> {
        return tempEpisodeList.map { episode ->
            val coverUri = episode.thumb?.filePath ?: ""
            val coverFileName = episode.thumb?.fileName ?: ""
            val coverMd5 = episode.thumb?.fileMD5 ?: ""
            val width = episode.thumb?.width ?: 0
            val height = episode.thumb?.height ?: 0
            val previewVideoUri = episode.media?.filePath ?: ""
            val previewVideoMd5 = episode.media?.fileMD5 ?: ""
            val previewVideoFileName = episode.media?.fileName ?: ""

            val hdList = hashMapOf<String, VideoHDFileInfo>()
            // Empty quality names are skipped, and only qualities found in the episode's tags get
            // an entry, keyed by the quality name.
            newHDList.forEach { hd ->
                if (TextUtils.isEmpty(hd)) return@forEach
                val item = episode.tags?.get(hd)
                if (item != null) {
                    hdList[hd] =
                        VideoHDFileInfo(hd, item.filePath, item.fileMD5, item.fileName)
                }
            }
            // True for any count other than 0 or 1; for example count 5 gives true and count 1
            // gives false.
            val check = (episode.count != 0 && episode.count != 1)
            val diamondPrice = episode.settings?.diamondPrice ?: 0L
            // The icon URL is the resolved host followed by the icon path, and currency defaults
            // to 1. The paid flag needs vipOnly or check, plus settings and a positive price. For
            // example, vipOnly false, count 1 and price 30 give false.
            val billInfo = VideoBillInfo(
                vipOnly,
                "${ConfigApplier.resolveHost(host)}${episode.settings?.icon?.filePath ?: ""}",
                episode.settings?.currencyType ?: 1,
                episode.isVerified,
                (vipOnly || check) && episode.settings != null && diamondPrice > 0,
                diamondPrice
            )

            VideoDetailEpisodeRVItemInfo(
                episode.episodeId,
                episode.title,
                episode.totalBrowse,
                host,
                coverUri,
                coverFileName,
                coverMd5,
                width,
                height,
                previewVideoUri,
                previewVideoMd5,
                previewVideoFileName,
                episode.created,
                episode.score,
                hdList,
                episode.updated,
                episode.visits,
                episode.banner?.filePath ?: "",
                episode.banner?.fileMD5 ?: "",
                episode.banner?.fileName ?: "",
                episode.count,
                billInfo,
                1,
                ::onItemSelected
            )
        }
    }

    private fun storeVideoDetail(vid: String, data: DetailResponse?) {
        // A null response leaves the cached state for vid untouched.
        if (data == null) return

        val hostUrl = ConfigApplier.resolveHost(data.host)
        val comingHDList = data.entries ?: arrayListOf()
        val newHDList = data.keywords ?: arrayListOf()
        val hdMap = mutableMapOf<Int, String>()
        val availableHDSet = toHdSet(newHDList)
        val freeHdIndex = mutableListOf<String>()
        val streamMap = mutableMapOf<String, VideoDetailTagInfo>()
        val streamList = mutableListOf<VideoDetailTagInfo>()
        val vipOnly = data.isActive
        val freeHdMap = mutableMapOf<String, Boolean>()

        // A repeated tagName replaces the earlier map entry, but both entries stay in streamList.
        comingHDList.forEach { istItem ->
            val remoteItemInfo = VideoDetailTagInfo(istItem.index, istItem.tagName, istItem.value)
            streamMap[istItem.tagName] = remoteItemInfo
            streamList.add(remoteItemInfo)
        }
        // Only tabList qualities that the response lists in keywords are collected, in tabList
        // order.
        VideoStateCache.tabList.forEach { currentHigh ->
            if (availableHDSet.contains(currentHigh)) {
                freeHdIndex.add(currentHigh)
            }
        }
        for (i in VideoStateCache.tabList.indices) {
            val currentHigh = VideoStateCache.tabList[i]
            if (availableHDSet.contains(currentHigh)) {
                freeHdIndex.add(currentHigh)
            }

        }
        // hdMap is keyed by rank, so when two qualities share a rank the later one wins. freeHdMap
        // is true unless the quality ranks 0, the fourth tab, and the video is not vipOnly.
        freeHdIndex.forEach { currentHigh ->
            val res = getQualityRank(currentHigh)
            hdMap[res] = currentHigh
            freeHdMap[currentHigh] = vipOnly || (res != 0)
        }

        val coverUri = data.cover?.filePath ?: ""
        val coverFileName = data.cover?.fileName ?: ""
        val coverMd5 = data.cover?.fileMD5 ?: ""
        val coverWidth = data.cover?.width ?: 0
        val coverHeight = data.cover?.height ?: 0
        val previewVideoUri = data.previewVideo?.filePath ?: ""
        val previewVideoMd5 = data.previewVideo?.fileMD5 ?: ""
        val previewVideoFileName = data.previewVideo?.fileName ?: ""
        val tempEpisodeList = data.episodes ?: arrayListOf()
        val episodeList = buildEpisodeItems(
            newHDList,
            tempEpisodeList,
            hostUrl,
            vipOnly
        )
        // Arguments are positional and must follow the VideoDetailDesInfo constructor order. A
        // missing history gives id "" and times 0.
        val desVideo = VideoDetailDesInfo(
            data.videoId ?: "",
            data.videoTitle ?: "",
            data.subtitle ?: "",
            data.level,
            streamList,
            newHDList,
            data.updatedAt,
            data.isActive,
            data.region,
            hostUrl,
            data.viewCount ?: "",
            coverUri,
            coverFileName,
            coverMd5,
            coverWidth,
            coverHeight,
            previewVideoUri,
            previewVideoMd5,
            previewVideoFileName,
            episodeList,
            data.isFavorite,
            VideoDetailHistoryInfo(
                data.history?.episodeId ?: "",
                data.history?.lastReadTime ?: 0,
                data.history?.watchTime ?: 0
            ),
            data.stats?.subtitle ?: "",
            data.stats?.link ?: ""
        )
        // Clears the unlocked ids that requestEpisodeCollect added, so each detail refresh starts
        // them over.
        VideoStateCache.instance.getVideoState(vid).episodeIds.clear()
        VideoStateCache.instance.setStreamMap(vid, streamMap)
        VideoStateCache.instance.setHdMap(vid, hdMap)
        VideoStateCache.instance.setFavor(vid, desVideo.hasFavor)
        VideoStateCache.instance.setShowData(vid, desVideo)
        VideoStateCache.instance.addFreeHdMap(vid, freeHdMap)

        // Resumes at the first episode whose id matches the history id and restores its watch
        // time.
        val desHistoryEpisodeId = desVideo.historyInfo.episodeId
        val desHistoryWatchTime = desVideo.historyInfo.watchTime
        if (!TextUtils.isEmpty(desHistoryEpisodeId)) {
            episodeList.forEach { item ->
                if (!TextUtils.equals(desHistoryEpisodeId, item.episodeId)) {
                    return@forEach
                }
                VideoStateCache.instance.setEpisodeData(vid, item)
                VideoStateCache.instance.setTime(vid, desHistoryWatchTime)
                // This return exits storeVideoDetail, not just the lambda, so later episodes with
                // the same id are ignored.
                return
            }
            // History episode not in the list: the selection is left unchanged
            return
        }
        // Reached only when there is no history episode id. Selects the first episode from time 0,
        // and leaves the selection unchanged when the response has no steps.
        val firstEpisode = episodeList.firstOrNull() ?: return
        VideoStateCache.instance.setEpisodeData(vid, firstEpisode)
        VideoStateCache.instance.setTime(vid, 0)
    }

    /**
     * On failure or null data it reports false and changes nothing. Otherwise it sets the wallet's
     * diamonds and points from the response, each 0 when missing, then marks episodeId as unlocked
     * for videoId and reports true.
     */
    suspend fun requestEpisodeCollect(videoId: String, episodeId: String, onRequestResult: (isDM: Boolean)->Unit){
        RBRepo.fetchVideoEpisode(videoId, episodeId){
            if (!it.success || it.data == null) {
                onRequestResult(false)
                return@fetchVideoEpisode
            }
           val diamonds =  it.data?.endTime ?: 0
           val points =  it.data?.startTime ?: 0
            ModuleManager.instance.getModule(WalletState::class.java).setDiamonds(diamonds)
            ModuleManager.instance.getModule(WalletState::class.java).setPoints(points)
           VideoStateCache.instance.getVideoState(videoId).episodeIds.add(episodeId)
           onRequestResult(true)
         }
    }

    suspend fun requestVideoDetail(
        vid: String,
        onRequestResult: (isDM: Boolean)->Unit,
        onSelected: (Int, VideoDetailEpisodeRVItemInfo) -> Unit
    ) {
        // Saved before the fetch so that the items storeVideoDetail builds route their selections
        // to this handler.
        onSelectedCallback = onSelected
        RBRepo.fetchVideoDetail(vid, true) { repoData ->
            if (!repoData.success) {
                // On failure the cache keeps its earlier state for vid.
                onRequestResult(false)
                return@fetchVideoDetail
            }
            storeVideoDetail(vid, repoData.data)
            onRequestResult(true)
        }
    }

}

/**
 * These file-private helpers assign WalletState fields, and only requestEpisodeCollect calls them.
 */
private fun WalletState.setDiamonds(value: Long) {
    diamonds = value
}

private fun WalletState.setPoints(value: Long) {
    points = value
}
