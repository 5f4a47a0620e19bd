/*
 * Holds the state of a video detail screen and answers the player's questions about the current
 * series and episode. Nearly every query reads live data from VideoStateCache, keyed by the video
 * id stored through setVideoParams, so that call must come first. request then loads the detail
 * through VideoDetailManager and feeds its two callbacks, which post to LiveData. Purchases,
 * favorites, progress reports and subtitle downloads run on viewModelScope, and their results also
 * arrive through LiveData posts. The one-line wrappers at the end only forward to the methods
 * above.
 */
package app.gardarix

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.base.BaseApplication
import app.config3.AppConfigs
import app.config4.ConfigApplier
import app.launch.WalletState
import androidx.lifecycle.MutableLiveData
import app.logger.Logger
import app.net.RequestCodes
import app.net.data.RBRepo
import app.storage2.AppInitializer
import app.tabs.VideoDetailManager
import app.videostate.VideoStateCache
import app.video.info.VideoDetailDesInfo
import app.video.info.VideoDetailEpisodeRVItemInfo
import app.video.info.VideoDetailHistoryInfo
import com.galsanex.module_gardarix.pcywbutil.SubtitleCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import module.ModuleManager
import java.net.URLEncoder

class VideoDetailViewModel : ViewModel() {
    /**
     * Results are posted with postValue rather than set, because repository and cache callbacks
     * may run off the main thread; each public *Live value exposes the same object as its private
     * field.
     */
    private val commitResult = MutableLiveData<Boolean>()
    val commitResultLive = commitResult
    private val episodeTapped = MutableLiveData<Pair<Int, VideoDetailEpisodeRVItemInfo?>>()
    val episodeTappedLive = episodeTapped
    private val subtitleReady = MutableLiveData<Boolean>()
    val subtitleReadyLive = subtitleReady
    private val buyResult = MutableLiveData<Pair<Boolean, String>>()
    val buyResultLive = buyResult
    private val billUpdated = MutableLiveData<Boolean>()
    val billUpdatedLive = billUpdated
    private val contentBlock = MutableLiveData<Boolean>()
    val contentBlockLive = contentBlock

    /**
     * Key for every VideoStateCache and SubtitleCache lookup; while it stays empty, the series and
     * episode reads go to the cache under an empty key.
     */
    private var vid = ""
    private val repository = VideoDetailManager()
    private var requestSucceeded = false
    private var requestTags = ArrayList<Int>()
    /**
     * Previous and newly tapped episode ids, written together in onEpisodeTaped and compared by
     * isCurrentEpisode.
     */
    private var lastEpisodeId = ""
    private var selectedEpisodeId = ""
    private var isDeeplink = false
    private var skipNext = false
    private var stopReported = false
    /**
     * Starts false, and consumeFirstFlag returns false only on its first call after creation or
     * after resetLoading.
     */
    private var firstEntry = false
    var subtitleDownloadListener: SubtitleCache.DownloadListener? = null
    private var pending = false
    private var pageSource = ""

    /**
     * Waits 1000 ms on Dispatchers.Default before posting, so the value reaches observers about
     * one second after the call; cancelling viewModelScope drops the post.
     */
    fun updateBillInfo(value: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            delay(1000)
            billUpdated.postValue(value)
        }
    }

    /**
     * Stores the flag for isDetailLoaded before posting, so a poll of isDetailLoaded agrees with
     * what observers receive.
     */
    private fun onRequestResult(res: Boolean) {
        requestSucceeded = res
        commitResult.postValue(res)
    }

    fun hasSubtitle(): Boolean {
        val detail = currentEpisode()
        val url = detail?.subtitleUri ?: ""
        return !TextUtils.isEmpty(url)
    }

    fun resetLoading() {
        firstEntry = false
    }

    /**
     * Requires all three preview fields of the series to be non-empty; any single empty field
     * gives false.
     */
    fun hasSeriesInfo(): Boolean {
        val s = currentSeries()
        return !TextUtils.isEmpty(s.dPrevVideoUri) && !TextUtils.isEmpty(s.dPrevVideoFileName) && !TextUtils.isEmpty(s.dPrevVideoMD5)
    }

    fun hasCompleteEpisode(): Boolean {
        val detail = currentEpisode()
        val uri = detail?.dPrevVideoUri ?: ""
        val filename = detail?.dPrevVideoFileName ?: ""
        val md5 = detail?.dPrevVideoMD5 ?: ""
        return !TextUtils.isEmpty(uri) && !TextUtils.isEmpty(filename) && !TextUtils.isEmpty(md5)
    }

    /**
     * True only after onEpisodeTaped has run with an earlier episode present and the tapped id
     * equals that earlier id, meaning the same episode was tapped again.
     */
    fun isCurrentEpisode(): Boolean {
        return !TextUtils.isEmpty(lastEpisodeId) && TextUtils.equals(selectedEpisodeId, lastEpisodeId)
    }

    /**
     * Returns true when the episode is neither locked, multi-file nor unlocked, and otherwise
     * returns isUnlocked. For example, locked=true and unlocked=false give false, while
     * locked=false, multiple=false and unlocked=false give true.
     */
    fun canPlay(): Boolean {
        val locked = isLocked()
        val multiple = hasMultipleEpisodes()
        val unlocked = isUnlocked()
        return if (!locked && !multiple && !unlocked) true else unlocked
    }

    /**
     * Returns false when there is no episode id. Otherwise it returns true if the bill info has
     * the diamond-billed flag or the id is in the cached unlockedEpisodeIds, and false only when
     * both are absent.
     */
    fun isUnlocked(): Boolean {
        var isUseDiamondBilled = true
        val episodeId = currentEpisode()?.episodeId
        if (TextUtils.isEmpty(episodeId)) {
            return false
        }
        val unlockArr = VideoStateCache.instance.getVideoState(vid).unlockedEpisodeIds.contains(episodeId)
        val videoBillInfo = currentEpisode()?.videoBillInfo
        if ((videoBillInfo == null || !videoBillInfo.isUseDiamondBilled) && !unlockArr) {
            isUseDiamondBilled = false
        }
        return isUseDiamondBilled
    }

    /**
     * With no episode, unlockCond defaults to 2, so the episode counts as locked. Only a cond of 0
     * or 1 clears the lock, and even then a VIP-only series stays locked.
     */
    fun isLocked(): Boolean {
        val paySeries = currentSeries().isPaySeries
        val episodeDetail = currentEpisode()
        val unlockPercent = episodeDetail?.unlockCond ?: 2
        return !(unlockPercent == 0 || unlockPercent == 1) || paySeries
    }

    /**
     * Looks up the key given by string 30913 among the episode's file keys. A missing key
     * (including an empty map, where indexOf is -1) or more than one key gives true; exactly one
     * key equal to that string gives false.
     */
    fun hasMultipleEpisodes(): Boolean {
        val episodeDetail = currentEpisode()
        val cppPlayer: Collection<String> = episodeDetail?.files?.keys ?: ArrayList<String>()
        val ux = AppInitializer.getLocalizedString(30913)
        val isLuxUrl = cppPlayer.indexOf(ux)
        val subtitleList = cppPlayer.size
        return isLuxUrl == -1 || subtitleList > 1
    }

    /**
     * Either a valid VIP account or the episode id being in the cache's unlocked list is enough to
     * allow play.
     */
    fun isPlayAllowed(): Boolean {
        val episodeDetail = currentEpisode()
        val episodeId = episodeDetail?.episodeId ?: ""
        val episodeIds = VideoStateCache.instance.getVideoState(vid).unlockedEpisodeIds
        val episodeUnlockResult = episodeIds.contains(episodeId)
        val userAccountUnlockResult = UserAccountManager.instance.isVipValid()
        return userAccountUnlockResult || episodeUnlockResult
    }

    /**
     * ret marks the case where the current id is the last entry. A one-item list gives false, and
     * an id missing from a longer list gives true.
     */
    fun hasNextEpisode(): Boolean {
        var ret = false
        val episodeId = episodeId()
        val episodeList = currentSeries().episodeList
        val size = episodeList.size
        for (i in 0 until size) {
            if (TextUtils.equals(episodeList[i].episodeId, episodeId) && i == episodeList.size - 1) {
                ret = true
            }
        }
        return size > 1 && !ret
    }

    /**
     * Scans for the current episode and inspects only the entry right after it. It returns true
     * when that next entry is in the cache's episode ids or is diamond-billed, and false when the
     * current episode is last or not found.
     */
    fun isNextEpisodePaid(): Boolean {
        val episodeId = episodeId()
        val episodeList = currentSeries().episodeList
        val size = episodeList.size
        for (i in 0 until size) {
            if (TextUtils.equals(episodeList[i].episodeId, episodeId)) {
                if (i == episodeList.size - 1) return false
                val nextData = episodeList[i + 1]
                val paySeries = currentSeries().isPaySeries
                val isNextUnlock = nextData.unlockCond
                val unlockVids = VideoStateCache.instance.getEpisodeIds(vid)
                val nextEpisodeUnlocked = unlockVids.contains(nextData.episodeId)
                val isDiamondBilled = nextData.videoBillInfo.isUseDiamondBilled
                return nextEpisodeUnlocked || isDiamondBilled
            }
        }
        return false
    }

    /**
     * lastEpisodeId must be read before setEpisodeData replaces the cached episode, otherwise it
     * would already hold the new id.
     */
    private fun onEpisodeTaped(pos: Int, data: VideoDetailEpisodeRVItemInfo) {
        lastEpisodeId = currentEpisode()?.episodeId ?: ""
        selectedEpisodeId = data.episodeId
        VideoStateCache.instance.setEpisodeData(vid, data)
        episodeTapped.postValue(pos to data)
    }

    /**
     * The repository reports load success through onRequestResult and pushes the initial episode
     * through onEpisodeTaped, so both LiveData streams can fire from one request.
     */
    fun request() {
        viewModelScope.launch {
            repository.requestVideoDetail(vid, this@VideoDetailViewModel::onRequestResult, this@VideoDetailViewModel::onEpisodeTaped)
        }
    }

    /**
     * Switches the cached episode to the following list entry and resets its saved time to 0, so
     * playback of the new episode starts from the beginning. Nothing changes when the current
     * episode is last or not in the list.
     */
    fun playNext() {
        val episodeId = episodeId()
        val episodeList = currentSeries().episodeList
        val size = episodeList.size
        for (i in 0 until size) {
            if (TextUtils.equals(episodeList[i].episodeId, episodeId)) {
                if (i == episodeList.size - 1) break
                VideoStateCache.instance.setEpisodeData(vid, episodeList[i + 1])
                VideoStateCache.instance.setTime(vid, 0)
                break
            }
        }
    }

    /**
     * Compares the episode's diamondPrice with the wallet balance. A price of 30 with 25 diamonds
     * gives false, and with no bill info the price is 0, which passes for any non-negative
     * balance.
     */
    fun isWithinFreeTime(): Boolean {
        val diamond = ModuleManager.instance.getModule(WalletState::class.java).diamonds
        val diamondCost = currentEpisode()?.videoBillInfo?.diamondPrice ?: 0L
        return diamondCost <= diamond
    }

    fun activeTime(): Long = currentEpisode()?.videoBillInfo?.diamondPrice ?: 0L

    /**
     * The decision rests only on vid, the current episode id and its subtitle md5.
     */
    fun needsSubtitleDownload(): Boolean {
        val episode = currentEpisode()
        val url = series().host + episode?.subtitleUri
        val md5 = episode?.subtitleMd5 ?: ""
        return SubtitleCache.instance.needsDownload(vid, episodeId(), md5)
    }

    /**
     * The result reaches subtitleReady only if initSubtitleCache has already set
     * subtitleDownloadListener; before that, null is passed as the listener.
     */
    fun downloadSubtitle() {
        val episode = currentEpisode()
        val url = series().host + episode?.subtitleUri
        val md5 = episode?.subtitleMd5 ?: ""
        SubtitleCache.instance.enqueueDownload(vid, episodeId(), url, md5, subtitleDownloadListener)
    }

    fun getSubtitlePath(): String {
        val episode = currentEpisode()
        val md5 = episode?.subtitleMd5 ?: ""
        return SubtitleCache.instance.getCachedFile(vid, episodeId(), md5)
    }

    fun saveWatchTime(time: Long) {
        VideoStateCache.instance.setTime(vid, time)
    }

    fun watchTime(): Long = VideoStateCache.instance.getTime(vid)

    /**
     * Reads the episode cached under currentVideoId, which is vid, and falls back to 0 when there
     * is no episode or offset.
     */
    fun getSubtitleOffset(): Long = VideoStateCache.instance.getEpisodeData(currentVideoId())?.subtitleOffset?.toLong() ?: 0L

    fun duration(): Long = currentEpisode()?.duration ?: 0L

    /**
     * An unknown tag name maps to 0.
     */
    fun getTagValue(tagName: String): Int {
        val data = VideoStateCache.instance.getVideoState(currentVideoId()).tagInfos[tagName]
        return data?.tagBackendId ?: 0
    }

    fun episodeId(): String = currentEpisode()?.episodeId ?: ""

    fun episodeOffset(): Long = currentEpisode()?.freeTime ?: 0L

    fun seriesTimestamp(): Long = currentSeries().historyInfo.timestamp

    /**
     * The block result carries only the success flag of the RBRepo response.
     */
    fun requestContentBlock(bookId: String) {
        viewModelScope.launch {
            RBRepo.contentOperation(bookId, 1, 1) {
                contentBlock.postValue(it.success)
            }
        }
    }

    fun setFavorite(isFav: Boolean) {
        VideoStateCache.instance.setFavor(vid, isFav)
    }

    fun clearPending() {
        if (pending) {
            pending = false
        }
    }

    /**
     * Returns the previous value and then latches the flag to true, so only the first call in a
     * cycle sees false.
     */
    fun consumeFirstFlag(): Boolean {
        val first = firstEntry
        firstEntry = true
        return first
    }

    /**
     * The episode id travels with the result so observers can tell which purchase finished.
     */
    fun buyVideoByDiamond(videoId: String, episodeId: String) {
        viewModelScope.launch {
            repository.requestEpisodeCollect(videoId, episodeId) { res ->
                buyResult.postValue(Pair(res, episodeId))
            }
        }
    }

    /**
     * The favorite state picks code 80001 and a set call, and the non-favorite state picks 80002
     * and a clear call, each resolved through RequestCodes. Both callbacks ignore the response.
     */
    fun commitVideoFav(isFav: Boolean) {
        val videoId = currentSeries().videoId
        val type = if (isFav) 80001 else 80002
        viewModelScope.launch {
            if (type == 80001) {
                RBRepo.setContentState(videoId, RequestCodes.resolve(type)) { }
            } else {
                RBRepo.clearContentState(videoId, RequestCodes.resolve(type)) { }
            }
        }
    }

    fun commitVideoHistory(videoId: String, episodeId: String, time: Long) {
        viewModelScope.launch {
            val event = RequestCodes.resolve(80003)
            RBRepo.reportReadTime(videoId, episodeId, time, event) { }
        }
    }

    fun commitActiveTime(start: Long, end: Long, cost: Long) {
        viewModelScope.launch {
            repository.reportWatchTime(start, end, cost, vid)
        }
    }

    fun isFavorite(): Boolean = VideoStateCache.instance.hasFavor(currentVideoId())

    /**
     * Nothing is cached in the ViewModel itself, so changes made through VideoStateCache, for
     * example by playNext, show up on the next read.
     */
    private fun currentSeries(): VideoDetailDesInfo {
        return VideoStateCache.instance.getShowData(currentVideoId())
    }

    fun series(): VideoDetailDesInfo {
        return currentSeries()
    }

    private fun currentEpisode(): VideoDetailEpisodeRVItemInfo? {
        return VideoStateCache.instance.getEpisodeData(currentVideoId())
    }

    /**
     * stopReported is set before the empty-id check, so it is marked even when no subtitle task
     * can be cancelled. Any exception from the cancel is logged instead of thrown.
     */
    fun markStopped() {
        try {
            stopReported = true
            val videoIdL = vid
            val currentEpisodeId = episodeId()
            if (TextUtils.isEmpty(videoIdL) || TextUtils.isEmpty(currentEpisodeId)) {
                return
            }
            SubtitleCache.instance.cancelTask(videoIdL, currentEpisodeId)
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * The listener ignores every argument except success, so observers of subtitleReady cannot
     * tell which episode's download finished.
     */
    fun initSubtitleCache(baseApp: BaseApplication) {
        SubtitleCache.getInstance().init(baseApp)
        // Only the success flag of each download result is forwarded to subtitleReady.
        subtitleDownloadListener = SubtitleCache.DownloadListener { success, _, _, _, _ ->
            subtitleReady.postValue(success)
        }
    }

    /**
     * Joins the episode's host and cover path, using empty strings for missing parts; the result
     * is empty when no episode is cached.
     */
    fun fullCoverUrl(): String {
        val detail = currentEpisode()
        return (detail?.host ?: "") + (currentEpisode()?.cImgUri ?: "")
    }

    val isDetailLoaded: Boolean get() = requestSucceeded

    /**
     * The tag list is stored by reference, while copyRequestTags hands out copies.
     */
    fun setVideoParams(vid: String, isDeeplink: Boolean, requestTag: ArrayList<Int>) {
        this.vid = vid
        this.isDeeplink = isDeeplink
        requestTags = requestTag
    }

    fun markSkipNext() {
        skipNext = true
    }

    fun seriesNote(): String = currentSeries().videoTitle

    fun getPreviewCoverUrl(): String {
        return currentSeries().host + currentSeries().cImgUri
    }

    /**
     * Returns the position of the history episode in the list, or 0 when the list is empty or the
     * id is not found.
     */
    fun currentIndex(): Int {
        var index = 0
        val episodeList = episodes()
        if (episodeList.isNotEmpty()) {
            val episodeId = currentSeries().historyInfo.episodeId
            val size = episodeList.size
            for (i in 0 until size) {
                if (TextUtils.equals(episodeList[i].episodeId, episodeId)) {
                    index = i
                    break
                }
            }
        }
        return index
    }

    /**
     * An empty or missing episode title falls back to the series title; otherwise the episode id
     * and title are joined with a space, e.g. "12 Title".
     */
    fun displayName(): String {
        val detail = currentEpisode()
        val playName = detail?.title ?: ""
        return if (TextUtils.isEmpty(playName)) {
            seriesNote()
        } else {
            episodeId() + " " + playName
        }
    }

    fun isFreeEpisode(): Boolean = currentEpisode()?.videoBillInfo?.supportDiamond ?: false

    fun unlockStates(): HashMap<String, Boolean> = VideoStateCache.instance.getVideoState(vid).unlockStates

    // Position of the best available quality key; equals the key count when none matches.
    fun defaultQualityIndex(): Int {
        // Tries the keys from strings 30916, 30915 and 30914 in that order and otherwise uses
        // 30913. It then counts keys until a match, so for keys [k30913, k30914] the result is 1.
        // Because qualityUrls keeps the same key order, the index also applies to its map.
        val files = qualityUrls()
        val qualityKeys: Collection<String> = currentEpisode()?.files?.keys ?: ArrayList<String>()
        val preferredKey = if (files.containsKey(AppInitializer.getLocalizedString(30916))) {
            AppInitializer.getLocalizedString(30916)
        } else {
            if (files.containsKey(AppInitializer.getLocalizedString(30915))) {
                AppInitializer.getLocalizedString(30915)
            } else {
                if (files.containsKey(AppInitializer.getLocalizedString(30914))) {
                    AppInitializer.getLocalizedString(30914)
                } else {
                    AppInitializer.getLocalizedString(30913)
                }
            }
        }
        val iterator = qualityKeys.iterator()
        var index = 0
        while (iterator.hasNext() && !TextUtils.equals(iterator.next(), preferredKey)) {
            index++
        }
        return index
    }

    // Position of the lowest available quality key; equals the key count when none matches.
    fun fallbackQualityIndex(): Int {
        // Mirrors defaultQualityIndex with the order reversed, starting at 30913 and ending with
        // 30916 as the fallback key.
        val files = qualityUrls()
        val qualityKeys: Collection<String> = currentEpisode()?.files?.keys ?: ArrayList<String>()
        val preferredKey = if (files.containsKey(AppInitializer.getLocalizedString(30913))) {
            AppInitializer.getLocalizedString(30913)
        } else {
            if (files.containsKey(AppInitializer.getLocalizedString(30914))) {
                AppInitializer.getLocalizedString(30914)
            } else {
                if (files.containsKey(AppInitializer.getLocalizedString(30915))) {
                    AppInitializer.getLocalizedString(30915)
                } else {
                    AppInitializer.getLocalizedString(30916)
                }
            }
        }
        val iterator = qualityKeys.iterator()
        var index = 0
        while (iterator.hasNext() && !TextUtils.equals(iterator.next(), preferredKey)) {
            index++
        }
        return index
    }

    /**
     * Returns a new list each time, so callers cannot change the stored tags.
     */
    fun copyRequestTags(): ArrayList<Int> {
        val list = ArrayList<Int>()
        for (tag in requestTags) {
            list.add(tag)
        }
        return list
    }

    /**
     * The LinkedHashMap keeps the episode's file-key order so that the quality indices line up
     * with it. The string 30469 in the host is swapped for 30468 only when debug is enabled. File
     * names starting with string 30476 are URL-encoded inside their videoUri before the host is
     * prepended.
     */
    fun qualityUrls(): LinkedHashMap<String, String> {
        val episode = currentEpisode()
        val result = LinkedHashMap<String, String>()
        val qualityKeys: Collection<String> = currentEpisode()?.files?.keys ?: ArrayList<String>()
        val drmPolicy = AppInitializer.getLocalizedString(30469)
        val name2 = AppInitializer.getLocalizedString(30468)
        val host = episode?.host
        val base = if (host == null || !host.contains(drmPolicy) || !AppConfigs.instance.isDebugEnabled) {
            host ?: ""
        } else {
            host.replace(drmPolicy, name2)
        }
        for (qualityKey in qualityKeys) {
            val files = episode?.files
            if (files != null && files.containsKey(qualityKey)) {
                val file = files[qualityKey]
                val fileName = file?.videoFileName ?: ""
                val url = if (fileName.startsWith(AppInitializer.getLocalizedString(30476))) {
                    base + file?.videoUri?.replace(fileName, URLEncoder.encode(fileName))
                } else {
                    base + file?.videoUri
                }
                result[qualityKey] = url
            }
        }
        return result
    }

    /**
     * Combines the series host with the series preview path, while getPreviewVideoUrl uses the
     * episode's preview path; both pass through ConfigApplier.translateFileUrl.
     */
    fun encodedKey(): String {
        val series = currentSeries()
        val combined = series.host + series.dPrevVideoUri
        return ConfigApplier.translateFileUrl(combined)
    }

    fun getPreviewVideoUrl(): String {
        val uri = currentEpisode()?.dPrevVideoUri ?: ""
        val combined = currentSeries().host + uri
        return ConfigApplier.translateFileUrl(combined)
    }

    fun currentVideoId(): String {
        return vid
    }

    /**
     * Defaults to 1 when no episode is cached.
     */
    fun getFullScreenOrientation(): Int {
        val episode = currentEpisode()
        return episode?.orientation ?: 1
    }

    fun episodes(): List<VideoDetailEpisodeRVItemInfo> = currentSeries().episodeList
    fun setPageSource(source: String) {
        pageSource = source
    }

    fun shouldSkipCompletedProgress() = skipNext

    /**
     * Each alias below only forwards to the method it names and adds no logic of its own, except
     * getSavedPositionMs, which multiplies the stored watch time by 1000 (12 becomes 12000).
     */
    fun initArgs(contentId: String, isDeeplink: Boolean, whoRequest: ArrayList<Int>) = setVideoParams(contentId, isDeeplink, whoRequest)
    fun loadDetail() = request()
    fun detailLoaded() = commitResultLive
    fun episodeSelected() = episodeTappedLive
    fun subtitleReady() = subtitleReadyLive
    fun unlockResult() = buyResultLive
    fun diamondPayResult() = billUpdatedLive
    fun blockResult() = contentBlockLive
    fun getContentId() = currentVideoId()
    fun getWhoRequest() = copyRequestTags()
    fun getTagId(tagName: String) = getTagValue(tagName)
    fun getDetailInfo() = series()
    fun getEpisodes() = episodes()
    fun getEpisodeId() = episodeId()
    fun getCurrentEpisodeId() = episodeId()
    fun getVideoTitle() = displayName()
    fun getCoverUrl() = fullCoverUrl()
    fun getVideoUrls() = qualityUrls()
    fun getFullClarityIndex() = defaultQualityIndex()
    fun getDefaultClarityIndex() = fallbackQualityIndex()
    fun getPlayerConfig() = unlockStates()
    fun getStartSeconds() = seriesTimestamp()
    fun getFreeTimeSeconds() = episodeOffset()
    fun getDurationSeconds() = duration()
    fun getSavedPositionMs() = watchTime() * 1000
    fun setLastPosition(time: Long) = saveWatchTime(time)
    fun recordProgress(videoId: String, episodeId: String, time: Long) = commitVideoHistory(videoId, episodeId, time)
    fun reportActiveTime(start: Long, end: Long, cost: Long) = commitActiveTime(start, end, cost)
    fun hasPlayPermission() = isPlayAllowed()
    fun isPlayable() = isPlayAllowed()
    fun canChangeClarity() = canPlay()
    fun isPlayLocked() = isFreeEpisode()
    fun isDiamondUnlocked() = isUnlocked()
    fun isUnlockConfirmRequired() = isCurrentEpisode()
    fun hasEnoughDiamonds() = isWithinFreeTime()
    fun getUnlockPrice() = activeTime()
    fun unlockWithDiamonds(videoId: String, episodeId: String) = buyVideoByDiamond(videoId, episodeId)
    fun refreshBalance(value: Boolean) = updateBillInfo(value)
    fun hasTrialVideo() = hasSeriesInfo()
    fun getTrialVideoUrl() = encodedKey()
    fun hasPreviewVideo() = hasCompleteEpisode()
    fun canPlayNextEpisode() = isNextEpisodePaid()
    fun moveToNextEpisode() = playNext()
    fun updateFavoriteState(isFav: Boolean) = setFavorite(isFav)
    fun submitFavorite(isFav: Boolean) = commitVideoFav(isFav)
    fun blockContent(contentId: String) = requestContentBlock(contentId)
    fun onPageExit() = markStopped()
    fun onFreeTimeReached() = markSkipNext()
    fun markPlayStarted() = consumeFirstFlag()
    fun prepareRetry() = resetLoading()
}

/**
 * Maps the series' onlyForVip flag, which isLocked treats as a lock.
 */
private val VideoDetailDesInfo.isPaySeries get() = onlyForVip

/**
 * Maps the history's lastReadTime, returned by seriesTimestamp and getStartSeconds.
 */
private val VideoDetailHistoryInfo.timestamp get() = lastReadTime
