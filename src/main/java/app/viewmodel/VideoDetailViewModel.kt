/*
 * Holds the state of one video detail screen, keyed by videoId, which setTabInfo must set before
 * nearly any read, since almost every getter looks up the show or its current episode in
 * VideoCacheManager under that key. request hands two callbacks to VideoEpisodeManager. The load
 * result comes back through onRequestResult and episode taps through onEpisodeTaped, which also
 * replaces the cached current episode. Network work runs in viewModelScope, and results reach the
 * screen through MutableLiveData posted with postValue. Subtitle files go through SubtitleCache,
 * whose callback exists only after bindBaseApp.
 */
package app.viewmodel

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
import app.tabs2.VideoEpisodeManager
import app.video.VideoCacheManager
import app.video.info.VideoDetailDesInfo
import app.video.info.VideoDetailEpisodeRVItemInfo
import app.video.info.VideoDetailHistoryInfo
import com.galsanex.module_gardarix.pcywbutil.SubtitleCache
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import module.ModuleManager

class VideoDetailViewModel : ViewModel() {

    /**
     * Each LiveData has two fields that hold the same object; the getters return the second one,
     * so values posted through the first reach observers of the getter.
     */
    private val detailLoadedData = MutableLiveData<Boolean>()
    private val detailLoadedResult: MutableLiveData<Boolean> = detailLoadedData

    /**
     * Carries the adapter position and the tapped episode; only onEpisodeTaped posts it.
     */
    private val episodeTapData = MutableLiveData<Pair<Int, VideoDetailEpisodeRVItemInfo>>()
    private val episodeTap: MutableLiveData<Pair<Int, VideoDetailEpisodeRVItemInfo>> = episodeTapData

    private val subtitleReadyData = MutableLiveData<Boolean>()
    private val subtitleReady: MutableLiveData<Boolean> = subtitleReadyData

    /**
     * Carries whether access was granted plus the episode id, so the observer knows which episode
     * the answer is for.
     */
    private val blockResultData = MutableLiveData<Pair<Boolean, String>>()
    private val blockResult: MutableLiveData<Pair<Boolean, String>> = blockResultData

    /**
     * Posted by updateBillInfo one second after the call and exposed by getHistoryLive.
     */
    private val historyData = MutableLiveData<Boolean>()
    private val history: MutableLiveData<Boolean> = historyData

    /**
     * Receives response.success from requestContentBlock and is exposed by getBlockLive.
     */
    private val subscribeData = MutableLiveData<Boolean>()
    private val subscribe: MutableLiveData<Boolean> = subscribeData

    private val repository = VideoEpisodeManager()

    /**
     * Mirrors the last result passed to onRequestResult; isDetailLoaded reads it.
     */
    private var detailLoaded = false
    private var deeplink = false
    private var billed = false
    private var needRefresh = false
    private var requested = false
    private var blockChecked = false
    private var videoId = ""
    private var subtitleCallback: SubtitleCache.Callback? = null
    /**
     * setTabInfo swaps in the caller's own list object; getPlayRequestTag hands out copies.
     */
    private var requestTag = java.util.ArrayList<Int>()

    /**
     * Both are set only in onEpisodeTaped and compared by isSameEpisode.
     */
    private var currentEpisode = ""
    private var lastEpisode = ""

    fun getDetailLoadedSource(): MutableLiveData<Boolean> = detailLoadedResult
    fun getEpisodeTapSource(): MutableLiveData<Pair<Int, VideoDetailEpisodeRVItemInfo>> = episodeTap
    fun getSubtitleReadySource(): MutableLiveData<Boolean> = subtitleReady
    fun getBlockResultSource(): MutableLiveData<Pair<Boolean, String>> = blockResult
    fun getHistoryLive(): MutableLiveData<Boolean> = history
    fun getBlockLive(): MutableLiveData<Boolean> = subscribe

    /**
     * Reads the cache at every call, so the result follows any later setTabInfo or episode change.
     */
    private fun getVideoInfo(): VideoDetailDesInfo {
        return VideoCacheManager.getInstance().getShowData(videoId)
    }

    fun getCurrentEpisode(): VideoDetailEpisodeRVItemInfo? {
        return VideoCacheManager.getInstance().getEpisodeData(videoId)
    }

    /**
     * Passes function references, so the repository reports the load result and episode selections
     * back into this ViewModel.
     */
    fun request() {
        viewModelScope.launch {
            repository.loadVideoDetail(videoId, ::onRequestResult, ::onEpisodeTaped)
        }
    }

    /**
     * isFav true maps to code 80001 and a set call, false to 80002 and a clear call, each
     * translated by RequestCodes.getActionId. The id comes from the cached show data, not the
     * videoId field, and the response is ignored.
     */
    fun commitVideoFav(isFav: Boolean) {
        val type = if (isFav) 80001 else 80002
        val videoId = getVideoInfo().videoId
        viewModelScope.launch {
            if (type == 80001) {
                RBRepo.setContentState(videoId, RequestCodes.getActionId(type)) { response -> }
            } else {
                RBRepo.clearContentState(videoId, RequestCodes.getActionId(type)) { response -> }
            }
        }
    }

    /**
     * Fire and forget: nothing is posted and the response is dropped.
     */
    fun commitVideoHistory(videoId: String, episodeId: String, time: Long) {
        val type = 80003
        viewModelScope.launch {
            RBRepo.reportReadTime(videoId, episodeId, time, RequestCodes.getActionId(type)) { response -> }
        }
    }

    /**
     * Uses the videoId at launch time; no result is observed.
     */
    fun commitActiveTime(start: Long, end: Long, cost: Long) {
        viewModelScope.launch {
            repository.reportWatchProgress(start, end, cost, getVideoId())
        }
    }

    /**
     * The old episode id must be read before setEpisodeData overwrites the cache. Example: cached
     * E1, tap E2 gives currentEpisode E1 and lastEpisode E2; tapping E2 again gives E2 and E2, so
     * isSameEpisode turns true.
     */
    private fun onEpisodeTaped(position: Int, data: VideoDetailEpisodeRVItemInfo) {
        currentEpisode = getCurrentEpisode()?.episodeId ?: ""
        lastEpisode = data.episodeId
        VideoCacheManager.getInstance().setEpisodeData(videoId, data)
        episodeTapData.postValue(Pair(position, data))
    }

    private fun onRequestResult(res: Boolean) {
        detailLoaded = res
        detailLoadedData.postValue(res)
    }

    /**
     * The two fixed integer arguments go to the repository unchanged; only the success flag is
     * posted.
     */
    fun requestContentBlock(bookId: String) {
        viewModelScope.launch {
            RBRepo.contentOperation(bookId, 1, 1) { response ->
                subscribeData.postValue(response.success)
            }
        }
    }

    /**
     * Posts the pair whatever the outcome, so observers must check the Boolean.
     */
    fun buyVideoByDiamond(videoId: String, episodeId: String) {
        viewModelScope.launch {
            repository.requestEpisodeAccess(videoId, episodeId) { ok ->
                blockResultData.postValue(Pair(ok, episodeId))
            }
        }
    }

    /**
     * Runs on Dispatchers.Default, hence postValue. The parameter shadows the billed field, which
     * stays unchanged; only markBilled sets it.
     */
    fun updateBillInfo(billed: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            delay(1000)
            historyData.postValue(billed)
        }
    }

    fun getVideoId(): String = videoId

    /**
     * Copies element by element, so callers cannot change requestTag through the returned list.
     */
    fun getPlayRequestTag(): java.util.ArrayList<Int> {
        val copy = java.util.ArrayList<Int>()
        for (item in requestTag) {
            copy.add(item)
        }
        return copy
    }

    fun getVideoName(): String = getVideoInfo().videoTitle

    /**
     * Joins host and cover path as they are, with no separator added.
     */
    fun getVideoShowUrl(): String {
        return getVideoInfo().host + getVideoInfo().cImgUri
    }

    /**
     * False when there is no current episode or it has no bill info.
     */
    fun isVip(): Boolean {
        return getCurrentEpisode()?.videoBillInfo?.isSupportDiamond ?: false
    }

    /**
     * A missing price counts as 0, so any non-negative balance passes. Example: a price of 30 with
     * 20 diamonds gives false, and with 30 diamonds gives true.
     */
    fun isFreeTrial(): Boolean {
        val walletState = ModuleManager.getInstance().getModule(WalletState::class.java)
        val diamonds = walletState.diamonds
        val requiredDiamond = getCurrentEpisode()?.videoBillInfo?.diamondPrice ?: 0L
        return requiredDiamond <= diamonds
    }

    /**
     * Uses the current episode's preview path; getVideoPreviewUrl below uses the show-level one.
     */
    fun getEncodedUrl(): String {
        val dPrevVideoUri = getCurrentEpisode()?.dPrevVideoUri ?: ""
        return ConfigApplier.translateFileUrl(getVideoInfo().host + dPrevVideoUri)
    }

    fun getVideoPreviewUrl(): String {
        return ConfigApplier.translateFileUrl(getVideoInfo().host + getVideoInfo().dPrevVideoUri)
    }

    /**
     * playTime is the file-private alias for watchTime at the bottom; this is the server history
     * position, while getWatchTime is the locally cached one.
     */
    fun getLastTime(): Long {
        return getVideoInfo().historyInfo.playTime
    }

    fun getWatchTime(): Long {
        return VideoCacheManager.getInstance().getPlaybackTime(videoId)
    }

    fun setWatchTime(time: Long) {
        VideoCacheManager.getInstance().setPlaybackTime(videoId, time)
    }

    fun setFavorite(isFav: Boolean) {
        VideoCacheManager.getInstance().setFavorite(videoId, isFav)
    }

    fun isFavoriteVideo(): Boolean {
        return VideoCacheManager.getInstance().isFavorite(videoId)
    }

    /**
     * Playable only when all three fields are non-empty; no current episode yields empty strings
     * and therefore false.
     */
    fun isPlayable(): Boolean {
        val uri = getCurrentEpisode()?.dPrevVideoUri ?: ""
        val fileName = getCurrentEpisode()?.dPrevVideoFileName ?: ""
        val md5 = getCurrentEpisode()?.dPrevVideoMD5 ?: ""
        return !TextUtils.isEmpty(uri) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(md5)
    }

    fun hasSubtitle(): Boolean {
        val subtitleUri = getCurrentEpisode()?.subtitleUri ?: ""
        return !TextUtils.isEmpty(subtitleUri)
    }

    fun getDurationMs(): Long {
        return getCurrentEpisode()?.videoBillInfo?.diamondPrice ?: 0
    }

    fun getEpisodeDuration(): Long {
        return VideoCacheManager.getInstance().getEpisodeData(videoId)?.duration ?: 0
    }

    fun getUpdateTime(): Long {
        return getCurrentEpisode()?.freeTime ?: 0
    }

    fun getShareTitle(): String {
        return (getCurrentEpisode()?.host ?: "") + (getCurrentEpisode()?.coverUri ?: "")
    }

    /**
     * Falls back to 1 when there is no current episode.
     */
    fun getPlayMode(): Int {
        return getCurrentEpisode()?.orientation ?: 1
    }

    fun isDetailLoaded(): Boolean = detailLoaded

    /**
     * Finds the history episode in the list and falls back to 0 when the list is empty or holds no
     * match. Example: list [E1,E2,E3] with history E2 gives 1.
     */
    fun findCurrentIndex(): Int {
        if (getEpisodeList() == null || getEpisodeList().isEmpty()) {
            return 0
        }
        val episodeId = getVideoInfo().historyInfo.episodeId
        for (i in getEpisodeList().indices) {
            if (TextUtils.equals(getEpisodeList()[i].episodeId, episodeId)) {
                return i
            }
        }
        return 0
    }

    /**
     * Show-level counterpart of isPlayable, using the same three-field test.
     */
    fun isInfoComplete(): Boolean {
        val uri = getVideoInfo().dPrevVideoUri
        val fileName = getVideoInfo().dPrevVideoFileName
        val md5 = getVideoInfo().dPrevVideoMD5
        return !(TextUtils.isEmpty(uri) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(md5))
    }

    /**
     * Compares only against the last entry. Example: list [E1,E2,E3] with current E3 gives false,
     * current E1 gives true; a one-episode list always gives false.
     */
    fun hasNextEpisode(): Boolean {
        val hasNext = getVideoInfo().episodeList.size > 1 &&
            !TextUtils.equals(getVideoInfo().episodeList[getVideoInfo().episodeList.size - 1].episodeId, getEpisodeId())
        return hasNext
    }

    /**
     * && binds tighter than ||, so the result is (next locked and the video not VIP-only) or the
     * user is VIP or the next id is in the paid ids or the next is diamond billed. The last
     * episode, or a current id not found, gives false.
     */
    fun hasNextPaidEpisode(): Boolean {
        val episodeId = getEpisodeId()
        for (i in getVideoInfo().episodeList.indices) {
            if (TextUtils.equals(getEpisodeList()[i].episodeId, episodeId)) {
                if (i != getVideoInfo().episodeList.size - 1) {
                    val next = getVideoInfo().episodeList[i + 1]
                    val vipMode = getVideoInfo().onlyForVip
                    val unlockCond = next.unlockCond
                    val isFree = unlockCond == 0 || unlockCond == 1
                    val paid = VideoCacheManager.getInstance().getPaidEpisodeIds(videoId).contains(next.episodeId)
                    val billed = next.videoBillInfo.isUseDiamondBilled
                    return !vipMode && !isFree || isLoggedVip() || paid || billed
                } else {
                    return false
                }
            }
        }
        return false
    }

    /**
     * Example: not locked, single source and unpaid gives true; locked, unpaid and no valid VIP
     * gives false; paid is enough on its own.
     */
    fun shouldShowAd(): Boolean {
        val isVip = isLocked()
        val hasMulti = hasMultipleSources()
        val isPaid = isPaid()
        return (!isVip && !hasMulti && !isPaid) || UserAccountManager.getInstance().isVipValid || isPaid
    }

    fun isEpisodeUnlocked(): Boolean {
        // With no current episode the answer rests only on the account's VIP state.
        val episode = getCurrentEpisode() ?: return isLoggedVip()
        val unlocked = VideoCacheManager.getInstance().getVideoState(videoId).unlockedEpisodeIds.contains(episode.episodeId)
        return UserAccountManager.getInstance().isVipValid || unlocked
    }

    /**
     * After this the next markBlockChecked returns false again.
     */
    fun clearBlock() {
        blockChecked = false
    }

    fun needsRefresh(): Boolean {
        return needRefresh
    }

    fun clearNeedRefresh() {
        // Only ever lowers the flag; nothing shown here raises it.
        if (needRefresh) needRefresh = false
    }

    /**
     * Marks requested first, stops the subtitle download only when both ids are non-empty, and
     * logs and swallows any Throwable.
     */
    fun stopDownload() {
        try {
            requested = true
            val id = videoId
            val episodeId = getEpisodeId()
            val subtitleMd5 = getCurrentEpisode()?.subtitleMd5
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(episodeId)) {
                SubtitleCache.getInstance().stop(id, episodeId)
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    /**
     * The cache is initialised with the application before the callback is created; the callback
     * forwards only the success flag and ignores its other four arguments.
     */
    fun bindBaseApp(baseApp: BaseApplication) {
        SubtitleCache.getInstance().init(baseApp)
        // bindBaseApp must run before downloadSubtitle. Until then, downloadSubtitle passes a null callback
        // and no download result reaches getSubtitleReadySource.
        subtitleCallback = SubtitleCache.Callback { isSuc, _, _, _, _ ->
            subtitleReadyData.postValue(isSuc)
        }
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up in getPlayRequestTag.
     */
    fun setTabInfo(vid: String, isDeeplink: Boolean, requestTag: java.util.ArrayList<Int>) {
        videoId = vid
        deeplink = isDeeplink
        this.requestTag = requestTag
    }

    /**
     * The decision depends only on video id, episode id and subtitle MD5; an empty MD5 is passed
     * when there is no current episode.
     */
    fun checkDownloadStatus(): Boolean {
        val subtitleUri = (getVideoInfoSafe().host + getCurrentEpisode()?.subtitleUri)
        val subtitleMd5 = getCurrentEpisode()?.subtitleMd5 ?: ""
        return SubtitleCache.getInstance().needsDownload(videoId, getEpisodeId(), subtitleMd5)
    }

    fun downloadSubtitle() {
        // The URL joins the show host and the episode's subtitle path; the result arrives through
        // subtitleCallback.
        SubtitleCache.getInstance().download(videoId, getEpisodeId(), getVideoInfoSafe().host + getCurrentEpisode()?.subtitleUri, getCurrentEpisode()?.subtitleMd5 ?: "", subtitleCallback)
    }

    /**
     * A missing episode counts as unlock condition 2, so it is locked; only conditions 0 and 1
     * unlock, and a VIP-only show is always locked.
     */
    fun isLocked(): Boolean {
        val videoLocked = getVideoInfo().onlyForVip
        val subtitledLocked = getCurrentEpisode()?.unlockCond ?: 2
        val canUnlock = subtitledLocked == 0 || subtitledLocked == 1
        return !canUnlock || videoLocked
    }

    /**
     * Moves the cached episode to the next one and resets its playback time to 0. At the last
     * episode, or when the current id is not in the list, nothing changes.
     */
    fun playNextEpisode() {
        val currentEpisodeId = getEpisodeId()
        for (i in getVideoInfo().episodeList.indices) {
            if (TextUtils.equals(getEpisodeList()[i].episodeId, currentEpisodeId)) {
                if (i != getVideoInfo().episodeList.size - 1) {
                    VideoCacheManager.getInstance().setEpisodeData(videoId, getVideoInfo().episodeList[i + 1])
                    VideoCacheManager.getInstance().setPlaybackTime(videoId, 0)
                }
                return
            }
        }
    }

    /**
     * The path is keyed by video id, episode id and MD5, the same triple checkDownloadStatus uses.
     */
    fun getSubtitle(): String {
        return SubtitleCache.getInstance().getFilePath(videoId, getEpisodeId(), getCurrentEpisode()?.subtitleMd5 ?: "")
    }

    fun getSubtitleOffset(): Int {
        return getCurrentEpisode()?.subtitleOffset ?: 0
    }

    fun getEpisodeId(): String {
        return getCurrentEpisode()?.episodeId ?: ""
    }

    fun getEpisodeList(): List<VideoDetailEpisodeRVItemInfo> {
        return getVideoInfo().episodeList
    }

    /**
     * Needs a non-empty previous id, so the first tap after an empty cache never counts as the
     * same episode.
     */
    fun isSameEpisode(): Boolean {
        return !TextUtils.isEmpty(currentEpisode) && TextUtils.equals(lastEpisode, currentEpisode)
    }

    // Returns the previous state and marks the block as checked.
    fun markBlockChecked(): Boolean {
        val checked = blockChecked
        blockChecked = true
        return checked
    }

    /**
     * An empty or missing episode id gives false; otherwise it is paid when diamond billed or when
     * its id is in the video's unlocked ids.
     */
    fun isPaid(): Boolean {
        val episodeId = getCurrentEpisode()?.episodeId
        if (TextUtils.isEmpty(episodeId)) return false
        val paid = VideoCacheManager.getInstance().getVideoState(videoId)
        val showed = paid.unlockedEpisodeIds.contains(episodeId)
        return getCurrentEpisode()?.videoBillInfo?.isUseDiamondBilled ?: false || showed
    }

    /**
     * Example: episode E5 titled Finale gives "E5 Finale"; an empty title falls back to the show
     * name.
     */
    fun getEpisodeName(): String {
        val title = getCurrentEpisode()?.title ?: ""
        if (TextUtils.isEmpty(title)) {
            return getVideoName()
        }
        return getEpisodeId() + " " + title
    }

    fun getVideoInfoSafe(): VideoDetailDesInfo {
        return getVideoInfo()
    }

    /**
     * Example: file keys {K} where K is the localized key gives false; {K, X} or {X} gives true.
     */
    fun hasMultipleSources(): Boolean {
        val subtitles = getCurrentEpisode()?.files?.keys ?: ArrayList()
        val index = subtitles.indexOf(AppInitializer.getLocalizedString(30913))
        return index == -1 || subtitles.size > 1
    }

    /**
     * Returns the cached map object itself, not a copy.
     */
    fun getTagMap(): HashMap<String, Boolean> {
        return VideoCacheManager.getInstance().getVideoState(videoId).tagMap
    }

    fun getTagValue(tagName: String): Int {
        // A tag missing from tagInfoMap yields 0.
        return VideoCacheManager.getInstance().getVideoState(videoId).tagInfoMap[tagName]?.tagBackendId ?: 0
    }

    /**
     * Builds an insertion-ordered map from file key to full download URL, in the order of
     * files.keys.
     */
    fun getSubtitleList(): LinkedHashMap<String, String> {
        val episode = getCurrentEpisode()
        val result = LinkedHashMap<String, String>()
        val subtitles = getCurrentEpisode()?.files?.keys ?: ArrayList()
        val localeTask = AppInitializer
        val searchText = localeTask.getLocalizedString(30469)
        val replacement = localeTask.getLocalizedString(30468)
        // The host part is swapped only when the config flag is on
        val downloadUrlHeader = episode?.host?.let { originalHost -> if (originalHost.contains(searchText) && AppConfigs.getInstance().isDebugEnabled) originalHost.replace(searchText, replacement) else originalHost } ?: ""
        for (subtitle in subtitles) {
            val files = episode?.files
            if (files != null && files.containsKey(subtitle)) {
                val vo = files[subtitle]
                val voFileName: String = vo?.videoFileName ?: ""
                // Only file names containing the localized marker are URL-encoded, and only where
                // the name appears inside videoUri; the one-argument URLEncoder.encode uses the
                // platform default charset.
                val downloadUrl = downloadUrlHeader + (if (voFileName.contains(AppInitializer.getLocalizedString(30476))) {
                    vo?.videoUri?.let { vu -> vu.replace(voFileName, URLEncoder.encode(voFileName)) }
                } else {
                    vo?.videoUri
                })
                result[subtitle] = downloadUrl
            }
        }
        return result
    }

    fun isLoggedVip(): Boolean {
        return UserAccountManager.getInstance().isVipValid
    }

    fun markBilled() {
        billed = true
    }

    // Position of the chosen key among the file keys, or the key count when it is absent.
    fun getPreferredIndex(): Int {
        // The first of four candidate keys found in the subtitle map is chosen, or the last
        // candidate when none is present. Counting stops at the match. Example: keys [A,B,C] with
        // key C gives 2; an absent key gives 3.
        val map = getSubtitleList()
        val subtitles = getCurrentEpisode()?.files?.keys ?: ArrayList()
        val localeTask = AppInitializer
        val languageKey: String = when {
            map.containsKey(localeTask.getLocalizedString(30916)) -> localeTask.getLocalizedString(30916)
            map.containsKey(localeTask.getLocalizedString(30915)) -> localeTask.getLocalizedString(30915)
            map.containsKey(localeTask.getLocalizedString(30914)) -> localeTask.getLocalizedString(30914)
            else -> localeTask.getLocalizedString(30913)
        }
        var result = 0
        val iterator = subtitles.iterator()
        while (iterator.hasNext() && !TextUtils.equals(iterator.next(), languageKey)) {
            result++
        }
        return result
    }

    // Same as getPreferredIndex with the key order reversed.
    fun getAltIndex(): Int {
        val subtitleList = getSubtitleList()
        val subtitles = getCurrentEpisode()?.files?.keys ?: ArrayList()
        val localeTask = AppInitializer
        // The candidates are the same four, checked from the opposite end.
        val languageKey: String = when {
            subtitleList.containsKey(localeTask.getLocalizedString(30913)) -> localeTask.getLocalizedString(30913)
            subtitleList.containsKey(localeTask.getLocalizedString(30914)) -> localeTask.getLocalizedString(30914)
            subtitleList.containsKey(localeTask.getLocalizedString(30915)) -> localeTask.getLocalizedString(30915)
            else -> localeTask.getLocalizedString(30916)
        }
        var result = 0
        val iterator = subtitles.iterator()
        while (iterator.hasNext() && !TextUtils.equals(iterator.next(), languageKey)) {
            result++
        }
        return result
    }
    /**
     * Each line below only delegates to the named method above and behaves exactly like it.
     */
    fun setRequestParams(vid: String, isDeeplink: Boolean, requestTag: java.util.ArrayList<Int>) = setTabInfo(vid, isDeeplink, requestTag)
    fun copyRequestTags() = getPlayRequestTag()
    fun getSourceName() = getEpisodeId()
    fun getDisplayTitle() = getEpisodeName()
    fun getCoverUrl() = getShareTitle()
    fun buildEpisodeMap() = getSubtitleList()
    fun isFavoriteLocal() = isFavoriteVideo()
    fun canWatch() = isEpisodeUnlocked()
    fun checkDownload() = checkDownloadStatus()
    fun buyByDiamond(videoId: String, episodeId: String) = buyVideoByDiamond(videoId, episodeId)
    fun markRequested() = markBlockChecked()
}

/**
 * File-private alias read by getLastTime.
 */
private val VideoDetailHistoryInfo.playTime get() = watchTime

/**
 * File-private alias read by getShareTitle, joined there after the episode host.
 */
private val VideoDetailEpisodeRVItemInfo.coverUri get() = cImgUri
