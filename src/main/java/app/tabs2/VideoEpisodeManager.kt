/*
 * Turns a video detail response into cached screen state and handles episode access for one video.
 * loadVideoDetail stores a selection callback and fetches the detail. RepoDataCallback then runs
 * cacheVideoDetail, which ranks quality tags with indexOfQuality and builds episode items with
 * buildEpisodeItems. It writes stream, quality, favorite and detail data into VideoCacheManager
 * and picks the current episode. requestEpisodeAccess fetches access for one episode and, on
 * success, updates WalletState and marks the episode unlocked in the per-video state that
 * cacheVideoDetail clears on each reload.
 */
package app.tabs2

import android.text.TextUtils
import app.bean.ResponseBean
import app.config4.ConfigApplier
import app.launch.WalletState
import app.model.Profile3
import app.model3.DetailResponse
import app.model3.UserInfoResponse
import app.net.data.RBRepo
import app.video.VideoCacheManager
import app.video.info.VideoBillInfo
import app.video.info.VideoDetailDesInfo
import app.video.info.VideoDetailEpisodeRVItemInfo
import app.video.info.VideoDetailHistoryInfo
import app.video.info.VideoDetailTagInfo
import app.video.info.VideoHDFileInfo
import module.ModuleManager

internal class VideoEpisodeManager {

    /**
     * Set by loadVideoDetail; while it is null, episode selections are dropped.
     */
    private var itemSelectedCallback: ((Int, VideoDetailEpisodeRVItemInfo) -> Unit)? = null

    suspend fun reportWatchProgress(start: Long, end: Long, cost: Long, videoId: String) {
        // The report's response goes to EmptyResultCallback, so callers get no success or failure
        // signal.
        RBRepo.reportWatchTime(videoId, 2, start, end, EmptyResultCallback)
    }

    object EmptyResultCallback : (ResponseBean<Boolean>) -> Unit {
        // The result of the report is not used.
        override fun invoke(action: ResponseBean<Boolean>) {
        }
    }

    /**
     * Duplicate tags in the list collapse to one entry; an empty list gives an empty set.
     */
    fun toHashSet(newHDList: List<String>): HashSet<String> {
        val newHDSet = HashSet<String>()
        for (s in newHDList) {
            newHDSet.add(s)
        }
        return newHDSet
    }

    /**
     * Ranks sourceTags[0] highest at 3 down to sourceTags[3] at 0; for example sourceTags[1] gives
     * 2. The branches index sourceTags in order, so it needs at least four entries unless an
     * earlier tag matches.
     */
    fun indexOfQuality(currentHigh: String): Int {
        // Unknown tags get the same rank as the third source tag.
        val currentHighIndex = when (currentHigh) {
            VideoCacheManager.sourceTags[0] -> 3
            VideoCacheManager.sourceTags[1] -> 2
            VideoCacheManager.sourceTags[2] -> 1
            VideoCacheManager.sourceTags[3] -> 0
            else -> 1
        }
        return currentHighIndex
    }

    /**
     * Items hold a reference to this method, not to the callback, so the callback is read at
     * selection time and a later loadVideoDetail redirects selections from items built earlier.
     */
    private fun onItemSelected(position: Int, data: VideoDetailEpisodeRVItemInfo) {
        itemSelectedCallback?.invoke(position, data)
    }

    fun buildEpisodeItems(
        newHDList: List<String>,
        tempEpisodeList: List<Profile3>,
        host: String,
        vipOnly: Boolean,
    ): List<VideoDetailEpisodeRVItemInfo> {
        // One item per profile, in list order.
        return tempEpisodeList.map {
            val profile = it.thumb
            val owner = it.media
            val episodeQualities = HashMap<String, VideoHDFileInfo>()
            // Only tags listed in newHDList and present in the profile's tags map become
            // qualities; empty tags are skipped, so an episode can end up with no qualities.
            for (tag in newHDList) {
                if (TextUtils.isEmpty(tag)) {
                    continue
                }
                it.tags?.get(tag)?.let { episode ->
                    episodeQualities[tag] = VideoHDFileInfo(
                        tag,
                        episode.filePath,
                        episode.fileMD5,
                        episode.fileName,
                    )
                }
            }
            // True for any count other than 0 and 1, including negative counts.
            val hasDualOrMoreFiles = it.count != 0 && it.count != 1
            // The file URL is the resolved host followed by the settings file path, or the host
            // alone when settings or file is null. The discount flag needs vipOnly or
            // hasDualOrMoreFiles, plus settings and a discountAmount above 0. For example, vipOnly
            // false, count 3 and discountAmount 50 give true, while count 1 with the same amount
            // gives false. Decimals default to 1 and the amount to 0.
            val billInfo = VideoBillInfo(
                vipOnly,
                "${ConfigApplier.resolveHost(host)}${it.settings?.file?.filePath.orEmpty()}",
                it.settings?.decimals ?: 1,
                it.isVerified,
                (vipOnly || hasDualOrMoreFiles) && it.settings != null && (it.settings?.discountAmount
                    ?: 0L) > 0,
                it.settings?.discountAmount ?: 0L
            )
            VideoDetailEpisodeRVItemInfo(
                it.episodeId,
                it.title,
                it.totalBrowse,
                host,
                profile?.filePath.orEmpty(),
                profile?.fileName.orEmpty(),
                profile?.fileMD5.orEmpty(),
                profile?.width ?: 0,
                profile?.height ?: 0,
                owner?.filePath.orEmpty(),
                owner?.fileMD5.orEmpty(),
                owner?.fileName.orEmpty(),
                it.updated,
                it.score,
                episodeQualities,
                it.created,
                it.visits,
                it.banner?.filePath.orEmpty(),
                it.banner?.fileMD5.orEmpty(),
                it.banner?.fileName.orEmpty(),
                it.count,
                billInfo,
                0,
                this::onItemSelected
            )
        }
    }

    /**
     * A null response returns before any cache write, so the video's earlier cached state stays as
     * it was.
     */
    private fun cacheVideoDetail(vid: String, data: DetailResponse?) {
        if (data == null) {
            return
        }
        val host = ConfigApplier.resolveHost(data.host)
        // Missing entries and keywords become empty lists, which leave the stream and quality maps
        // empty.
        val streamTags = data.entries ?: mutableListOf()
        val tempTags = data.keywords ?: mutableListOf()
        val videoTagIndex = mutableMapOf<Int, String>()
        val source = this.toHashSet(tempTags)
        val sourceList = mutableListOf<String>()
        val streamMap = mutableMapOf<String, VideoDetailTagInfo>()
        val streamList = mutableListOf<VideoDetailTagInfo>()
        val hdMap = mutableMapOf<String, Boolean>()
        val hasFree = data.isActive
        // streamMap is keyed by tagName, so a repeated name keeps its last entry, while streamList
        // keeps every entry in response order.
        streamTags.forEachIndexed { index, streamTag ->
            val tagInfo = VideoDetailTagInfo(streamTag.index, streamTag.tagName, streamTag.value)
            streamMap[streamTag.tagName] = tagInfo
            streamList += tagInfo
        }
        // sourceList keeps only keywords that are known source tags; other keywords stay in the
        // detail info but get no rank.
        VideoCacheManager.sourceTags.forEach {
            if (source.contains(it)) {
                sourceList += it
            }
        }
        for (it in VideoCacheManager.sourceTags.size - 1 downTo 0) {
            val tag = VideoCacheManager.sourceTags[it]
            if (source.contains(tag)) {
                sourceList += tag
            }
        }
        // videoTagIndex maps rank to tag; for example, a keyword equal to sourceTags[2] is stored
        // under 1.
        sourceList.forEach {
            val key = indexOfQuality(it)
            videoTagIndex[key] = it
        }
        sourceList.forEach {
            val key = indexOfQuality(it)
            videoTagIndex[key] = it
            // A quality counts as free unless it has rank 0, which is sourceTags[3], and the
            // response's isActive is false.
            hdMap[it] = hasFree || key != 0
        }
        val desInfo = VideoDetailDesInfo(
            data.videoId.orEmpty(),
            data.videoTitle.orEmpty(),
            data.subtitle.orEmpty(),
            data.level,
            streamList,
            tempTags,
            data.updatedAt,
            data.isActive,
            data.region,
            host,
            data.viewCount.orEmpty(),
            data.cover?.filePath.orEmpty(),
            data.cover?.fileName.orEmpty(),
            data.cover?.fileMD5.orEmpty(),
            data.cover?.width ?: 0,
            data.cover?.height ?: 0,
            data.previewVideo?.filePath.orEmpty(),
            data.previewVideo?.fileMD5.orEmpty(),
            data.previewVideo?.fileName.orEmpty(),
            this.buildEpisodeItems(tempTags, data.episodes ?: mutableListOf(), host, data.isActive),
            data.isFavorite,
            VideoDetailHistoryInfo(
                data.history?.episodeId.orEmpty(),
                data.history?.watchTime ?: 0L,
                data.history?.duration ?: 0L,
            ),
            data.stats?.subtitle.orEmpty(),
            data.stats?.link.orEmpty(),
        )
        // Reloading the detail empties the unlocked-episode set that AccessResultCallback fills,
        // before the new maps and detail are stored.
        VideoCacheManager.instance.getVideoState(vid).unlockedEpisodes.clear()
        VideoCacheManager.instance.setStreamMap(vid, streamMap)
        VideoCacheManager.instance.setHdMap(vid, videoTagIndex)
        VideoCacheManager.instance.setFavor(vid, desInfo.hasFavor)
        VideoCacheManager.instance.setDetailInfo(vid, desInfo)
        VideoCacheManager.instance.addFreeHdMap(vid, hdMap)
        // With a history episode id, the matching item becomes current at its saved watchTime.
        // Without one, the first episode starts at 0, and an empty episode list leaves the current
        // episode unset.
        val episodeId = desInfo.historyInfo.episodeId
        val playTime = desInfo.historyInfo.watchTime
        if (!TextUtils.isEmpty(episodeId)) {
            // When the history episode is not in the list, nothing is selected.
            val item = desInfo.episodeList.find {
                TextUtils.equals(episodeId, it.episodeId)
            } ?: return
            VideoCacheManager.instance.setCurrentEpisode(vid, item)
            VideoCacheManager.instance.setPlaybackTime(vid, playTime)
            return
        }
        val firstEpisode = desInfo.episodeList.firstOrNull() ?: return
        VideoCacheManager.instance.setCurrentEpisode(vid, firstEpisode)
        VideoCacheManager.instance.setPlaybackTime(vid, 0)
    }

    suspend fun requestEpisodeAccess(
        videoId: String,
        episodeId: String,
        onRequestResult: (Boolean) -> Unit
    ) {
        // The result reaches onRequestResult through AccessResultCallback, which also updates the
        // wallet and the unlocked set.
        RBRepo.fetchVideoEpisode(videoId, episodeId, AccessResultCallback(videoId, episodeId, onRequestResult))
    }

    suspend fun loadVideoDetail(
        vid: String,
        onRequestResult: (Boolean) -> Unit,
        onSelected: (Int, VideoDetailEpisodeRVItemInfo) -> Unit
    ) {
        itemSelectedCallback = onSelected
        // RepoDataCallback binds the response to this manager and vid, so the cache writes land
        // under the requested video id.
        RBRepo.fetchVideoDetail(vid, true, RepoDataCallback(onRequestResult, this, vid))
    }

    private class RepoDataCallback(
        private val onRequestResult: (Boolean) -> Unit,
        private val manager: VideoEpisodeManager,
        private val vid: String
    ) : (ResponseBean<DetailResponse>) -> Unit {
        override fun invoke(repoData: ResponseBean<DetailResponse>) {
            // A failed request reports false without touching the cache. A successful one reports
            // true after cacheVideoDetail, even when data is null and nothing was cached.
            if (!repoData.success) {
                onRequestResult(false)
                return
            }
            manager.cacheVideoDetail(vid, repoData.data)

            onRequestResult(true)
        }

    }

    private class AccessResultCallback(
        private val videoId: String,
        private val episodeId: String,
        private val onRequestResult: (Boolean) -> Unit
    ) : (ResponseBean<UserInfoResponse>) -> Unit {
        override fun invoke(it: ResponseBean<UserInfoResponse>) {
            val data = it.data
            // Both success and non-null data are required; otherwise false is reported and neither
            // the wallet nor the unlocked set changes.
            if (it.success && data != null) {
                val points = data.endTime
                val diamonds = data.startTime
                ModuleManager.instance.getModule(WalletState::class.java)
                    .setDiamonds(points)
                ModuleManager.instance.getModule(WalletState::class.java)
                    .setPoints(diamonds)
                VideoCacheManager.instance.getVideoState(videoId).unlockedEpisodes.add(episodeId)

                onRequestResult(true)
                return
            }
            onRequestResult(false)
        }
    }
}

/**
 * Plain assignment with no checks; any value, including a negative one, is stored as given.
 */
private fun WalletState.setDiamonds(value: Long) {
    diamonds = value
}

private fun WalletState.setPoints(value: Long) {
    points = value
}
