/*
 * Backs a manga book detail screen. It holds the opened book's id, language and read-order state,
 * and reads book, episode and tag data from a BookDataLoader and the shared BookCache. Network
 * calls start in viewModelScope, and their callbacks post results into MutableLiveData fields that
 * the screen observes. initBook has to run first, since every cache lookup and request is keyed on
 * bookId. Several chapter-manager lookups force non-null with !!, so they throw if the book's
 * cache entry has no chapter manager. Tapping a catalog item leads to onBookCatalogItemSelected,
 * which either selects the chapter or records it in the ReadingSession, then posts the outcome.
 */
package app.manga.detail

import analytics.EventDispatcher
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserAccountManager
import app.bookcache.BookCache
import app.launch.ActionController
import app.launch.GameLaunchHost
import app.launch.WalletState
import androidx.lifecycle.MutableLiveData
import app.manga.*
import app.manga.BookDataLoader
import app.manga.ReadingSession
import app.manga.info.MangaBookCatalogInfo
import app.manga.info.MangaBookInfo
import app.manga.info.MangaBookRefComic
import app.manga.info.MangaBookTagInfo
import app.net.data.RBRepo
import app.request.RequestCodes
import app.reader.*
import app.res.FavRes
import app.storage2.AppInitializer
import app.tracking.GameEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import module.ModuleManager

/**
 * Because this is a ViewModel, every coroutine started through viewModelScope below is cancelled
 * when the ViewModel is cleared. A callback that has not yet run when that happens posts nothing.
 */
class MangaBookViewModel : ViewModel() {

    // ===== LiveData =====
    val favLiveData = MutableLiveData<Boolean>()
    /**
     * The alias holds the same MutableLiveData object, so observing either name sees the same
     * values. requestBackpackUnlockCoupons posts its success flag here.
     */
    val favLiveDataAlias = favLiveData

    /**
     * Receives canRead from each catalog selection, so observers learn whether the chosen episode
     * opened or has to be unlocked.
     */
    private val bookmarkLiveData = MutableLiveData<Boolean>()
    val bookmarkLiveDataAlias = bookmarkLiveData

    /**
     * Posted by requestBook with the loader's success flag, but only after bookName, displayType
     * and orientation have been refreshed.
     */
    private val bookInfoLoadedLiveData = MutableLiveData<Boolean>()
    val bookInfoLoadedLiveDataAlias = bookInfoLoadedLiveData

    /**
     * Receives the success flag of requestCatalog.
     */
    private val catalogLoadedLiveData = MutableLiveData<Boolean>()
    val catalogLoadedLiveDataAlias = catalogLoadedLiveData

    /**
     * Receives the success of requestContentBlock and is also exposed as contentBlockState.
     */
    private val episodeBuyLiveData = MutableLiveData<Boolean>()
    val episodeBuyLiveDataAlias = episodeBuyLiveData

    /**
     * Receives isLangApplied() once gotoDownloadLangPkg has finished applying the language.
     */
    private val langAppliedLiveData = MutableLiveData<Boolean>()
    val langAppliedLiveDataAlias = langAppliedLiveData

    /**
     * Receives the result of requestEpisodeBuy and is also exposed as priceState.
     */
    private val catalogFavLiveData = MutableLiveData<Boolean>()
    val catalogFavLiveDataAlias = catalogFavLiveData

    /**
     * Receives the result of the coupon unlock, including an immediate false when no role key
     * exists.
     */
    private val requestBookLiveData = MutableLiveData<Boolean>()
    val requestBookLiveDataAlias = requestBookLiveData

    /**
     * Receives the result of requestTotalBuy. requestMangaLikeTap posts nothing here.
     */
    private val likeLiveData = MutableLiveData<Boolean>()
    val likeLiveDataAlias = likeLiveData

    /**
     * Only gotoLoadViewStub posts here, and always posts true after its delay.
     */
    private val totalBuyLiveData = MutableLiveData<Boolean>()
    val totalBuyLiveDataAlias = totalBuyLiveData

    // The book screen observes each result under the name of what it does with it: the stubs are
    // inflated (totalBuyState), a chosen episode is read or unlocked (bookmarkState), and the buy,
    // coupon, whole-book and block results toast.
    val totalBuyState get() = totalBuyLiveData
    val bookInfoLoadedState get() = bookInfoLoadedLiveData
    val catalogLoadedState get() = catalogLoadedLiveData
    val langAppliedState get() = langAppliedLiveData
    val bookmarkState get() = bookmarkLiveData
    val priceState get() = catalogFavLiveData
    val requestBookState get() = requestBookLiveData
    /**
     * totalBuyResult returns likeLiveData, which is where requestTotalBuy posts.
     */
    val totalBuyResult get() = likeLiveData
    val contentBlockState get() = episodeBuyLiveData

    // ===== 数据仓库 =====
    private val catalogRepository = BookDataLoader()

    /**
     * Fetched from BookCache.getInstance() on every access rather than held in a field, and every
     * cache call in this class passes bookId.
     */
    val bookCache: BookCache
        get() = BookCache.getInstance()

    // ===== 状态 =====
    private var lastFavTime = 0L
    /**
     * Both timestamps are set on each catalog selection. lastFavTime is set only when the chosen
     * chapter could be read.
     */
    private var lastActionTime = 0L

    /**
     * Set true by every catalog selection and cleared only by clearPendingChange.
     */
    private var pendingChange = false
    /**
     * Holds the result of the last getEpisodeIndexOfCurrent call and is not recomputed on its own.
     */
    var episodeIndex = 0
        private set
    /**
     * 1 means chapters in stored order. toggleReadMode switches between 1 and 0, and 0 selects
     * reversedChapters.
     */
    var readMode = 1
        private set
    private var isVipFlag = false
    /**
     * Becomes true on the first setVipFlag call and is never reset. shouldShowTip requires it.
     */
    private var hasSwitched = false
    private var hasShownTip = false
    /**
     * Set by initBook and reported through isDeeplinkValue and hasPendingAction.
     */
    private var isDeeplink = false
    /**
     * displayType, orientation and bookName are copied from the cached book inside requestBook's
     * callback.
     */
    var displayType = 0
        private set
    var orientation = 0
        private set
    var bookName: String = ""
        private set
    /**
     * Read once from the cache in initBook and not refreshed afterwards.
     */
    private var languageCode: String = ""
    /**
     * Starts at -1, so the first updateOffset call with any other value reports a change.
     */
    private var offset = -1
    /**
     * Starts at 0, so setColor(0) first returns false, while setColor(null) returns true.
     */
    private var colorValue: Int? = 0
    private var textValue: String? = ""
    /**
     * Set only by initBook. Every cache lookup and request in this class depends on it.
     */
    var bookId: String = ""
        private set
    private var requestTags = ArrayList<Int>()

    // ===== 初始化 =====

    fun initBook(bookId: String, isDeeplink: Boolean, requestTag: ArrayList<Int>) {
        // The tag list is stored by reference here, but getRequestTags hands out copies.
        this.bookId = bookId
        this.isDeeplink = isDeeplink
        requestTags = requestTag
        // The language code is loaded from the cache at init time only.
        languageCode = bookCache.loadLanguageCode()
    }

    // ===== 书籍与目录 =====

    fun getBookInfo(): MangaBookInfo = catalogRepository.getBook(bookId)

    /**
     * Unlike getBook and getTags, getEpisodes takes no book id.
     */
    fun getCatalogList(): List<MangaBookCatalogInfo> = catalogRepository.getEpisodes()

    fun getTagList(): List<MangaBookTagInfo> = catalogRepository.getTags(bookId)

    /**
     * Calls getBookInfo on each access, so the list follows whatever book the loader returns at
     * the time of the call.
     */
    fun getRefComics(): List<MangaBookRefComic> = getBookInfo().refComicList

    fun findEpisode(bookId: String?, episodeId: String?): MangaBookCatalogInfo? {
        // Searches the chapters of this.bookId's entry but matches against the bookId argument, so
        // a mismatched argument finds nothing and returns null.
        val chapterManager = bookCache.getOrCreateBookEntry(this.bookId).chapterManager!!
        var found: MangaBookCatalogInfo? = null
        // 不提前退出，取最后一个匹配项
        for (episode in chapterManager.chapters) {
            // TextUtils.equals treats two nulls as equal, so null arguments match chapters whose
            // ids are also null.
            if (TextUtils.equals(episode.episodeId, episodeId) && TextUtils.equals(episode.bookId, bookId)) {
                found = episode
            }
        }
        return found
    }

    /**
     * Returns 0 both when there is no current chapter and when the current chapter is first. For
     * example, a current chapter at position 3 of the reversed list yields 3 in mode 0.
     */
    fun getEpisodeIndexOfCurrent(): Int {
        val chapterManager = bookCache.getOrCreateBookEntry(bookId).chapterManager ?: return 0
        val currentChapter = chapterManager.currentChapter ?: return 0
        val currentId = currentChapter.episodeId
        val episodes = getEpisodeListOfMode()
        var index = 0
        for (i in episodes.indices) {
            if (TextUtils.equals(episodes[i].episodeId, currentId)) {
                index = i
                break
            }
        }
        // Stores the found position, or 0 when there is no match, in episodeIndex.
        episodeIndex = index
        return index
    }

    fun getCurrentEpisodeId(): String {
        // Returns "" when the chapter manager, current chapter or its id is missing.
        return bookCache.getOrCreateBookEntry(bookId).chapterManager?.currentChapter?.episodeId ?: ""
    }

    fun getEpisodeListOfMode(): List<MangaBookCatalogInfo> {
        val chapterManager = bookCache.getOrCreateBookEntry(bookId).chapterManager!!
        // Returns the chapter manager's own list without copying it.
        return if (readMode == 1) chapterManager.chapters else chapterManager.reversedChapters
    }

    fun markCurrentEpisodeRead() {
        val chapterManager = bookCache.getOrCreateBookEntry(bookId).chapterManager!!
        val currentChapter = chapterManager.currentChapter!!
        val episodeId = currentChapter.episodeId
        // Records the current chapter in the ReadingSession with flag 1. This throws if no chapter
        // is selected.
        ReadingSession.getInstance().update(bookId, episodeId, 1)
    }

    fun requestDownload() {
        // The unlock paths call this after a successful unlock so the session reloads.
        ReadingSession.getInstance().reload()
    }

    fun getReadingEpisodeId(): String = ReadingSession.getInstance().getEpisodeId()

    fun toggleReadMode() {
        // Any readMode other than 1 flips to 1.
        readMode = if (readMode == 1) 0 else 1
    }

    fun getReadModeText(): String {
        // Picks one of two localized strings by read mode.
        return AppInitializer.getLocalizedString(
            if (readMode == 1) 60280 else 60281
        )
    }

    /**
     * Only states 0 and 1 are accepted; any other value throws IllegalStateException.
     */
    fun getStateText(state: Int): String {
        return AppInitializer.getLocalizedString(
            when (state) {
                0 -> 60282
                1 -> 60283
                else -> throw IllegalStateException()
            }
        )
    }

    /**
     * Returns true only when the value changes. For example, from -1, updateOffset(5) returns
     * true, and a second updateOffset(5) returns false.
     */
    fun updateOffset(newOffset: Int): Boolean {
        if (offset == newOffset) return false
        offset = newOffset
        return true
    }

    fun getFavText(hasFav: Boolean): Int {
        // Returns a resource value from FavRes, not text.
        return if (hasFav) FavRes.ON else FavRes.OFF
    }

    /**
     * Cover and buy URIs are host plus path. Missing parts become "", so a missing host leaves
     * just the path.
     */
    fun buildPackData(mode: Int, defaultVip: Boolean): Bundle {
        val host = getBookInfo()?.host ?: ""
        val coverUri = getBookInfo()?.coverUri ?: ""
        val buyUri = getBookInfo()?.purchaseInfo?.currencyIcon?.filePath ?: ""
        val moduleManager = ModuleManager.getInstance()
        val point = moduleManager.getModule(WalletState::class.java).getPoints()
        val cover = host + coverUri
        val buy = host + buyUri
        val first = getBookInfo()?.purchaseInfo?.firstEpisodeId ?: ""
        val last = getBookInfo()?.purchaseInfo?.lastEpisodeId ?: ""
        // A missing price falls back to FREE_PRICE_DEFAULT, and a missing episode count falls back
        // to 0.
        val free = getBookInfo()?.purchaseInfo?.price ?: FREE_PRICE_DEFAULT
        val totalSize = getBookInfo()?.purchaseInfo?.totalEpisodeCount ?: 0
        // Mode 0 is always VIP. Otherwise points must cover the price; for example, points 50
        // against price 30 gives true, and 20 against 30 gives false.
        val finalIsVip = mode == 0 || point >= free

        return moduleManager.getModule(ActionController::class.java)
            .packV2Data(cover, buy, first, last, totalSize, free, finalIsVip, mode, defaultVip)
    }

    fun isPackReady(): Boolean {
        // Readiness comes from the ActionController module, not from this ViewModel's state.
        return ModuleManager.getInstance().getModule(ActionController::class.java).isReady()
    }

    fun getRequestTags(): ArrayList<Int> {
        // Copies the list, so callers can change the result without touching the stored tags.
        val copy = ArrayList<Int>()
        requestTags.forEach { copy.add(it) }
        return copy
    }

    fun setColor(newColor: Int?): Boolean {
        // Change detection on a nullable Int, compared by value.
        if (colorValue == newColor) return false
        colorValue = newColor
        return true
    }

    fun getTagId(tagName: String): Int {
        val chapterManager = bookCache.getOrCreateBookEntry(bookId).chapterManager!!
        // Looks up the tag by name in the chapter state and casts it. A missing tag yields 0.
        val tag = chapterManager.state.tags[tagName] as MangaBookTagInfo?
        return tag?.tagBackendId ?: 0
    }

    fun setText(newText: String?): Boolean {
        // Compared with TextUtils.equals, so a repeated null or an equal string reports no change.
        if (TextUtils.equals(textValue, newText)) return false
        textValue = newText
        return true
    }

    // ===== 网络请求 =====

    fun requestBackpackUnlockCoupons() {
        viewModelScope.launch {
            // initAsync(false) reports through a callback, and its success flag goes to
            // favLiveData.
            ModuleManager.getInstance().getModule(GameLaunchHost::class.java).initAsync(false) { response ->
                favLiveData.postValue(response.isSuccess)
            }
        }
    }

    /**
     * The three fields are filled before bookInfoLoadedLiveData fires, so observers read updated values.
     * They are filled from the cached book even when success is false; with no book cached (a
     * first load that failed) nothing is posted and the loading view stays.
     */
    fun requestBook() {
        viewModelScope.launch {
            // The cache check uses the cached book rather than the success flag, so a failed
            // refresh still publishes the cached fields.
            catalogRepository.loadBookInfo(bookId) { success ->
                Thread.sleep(1000)
                if (bookCache.findBookInfo(bookId) == null) return@loadBookInfo
                bookName = getBookInfo().title ?: ""
                displayType = getBookInfo().displayType
                orientation = getBookInfo().orientation
                bookInfoLoadedLiveData.postValue(success)
            }
        }
    }

    fun requestCatalog() {
        viewModelScope.launch {
            // Hands onBookCatalogItemSelected to the loader as its selection callback, so item
            // taps reported by the loader arrive there.
            catalogRepository.loadEpisodes(bookId, ::onBookCatalogItemSelected) { success ->
                catalogLoadedLiveData.postValue(success)
            }
        }
    }

    fun requestContentBlock(bookId: String) {
        viewModelScope.launch {
            // Only the response's success flag is kept; the response data is not used.
            RBRepo.contentOperation(bookId, 0, 1) { response ->
                episodeBuyLiveData.postValue(response.isSuccess)
            }
        }
    }

    /**
     * On a valid success, the wallet takes the server's diamond and point balances, and the
     * episode is added to this.bookId's unlocked set. The session then reloads and the events are
     * logged. Any failure posts false and changes nothing.
     */
    fun requestEpisodeBuy(context: Context, comicId: String, episodeId: String) {
        viewModelScope.launch {
            RBRepo.fetchEpisodeInfo(comicId, episodeId) { response ->
                val isSuccess = if (response.isSuccess && response.data?.isValid() == true) {
                    ModuleManager.getInstance().getModule(WalletState::class.java).setDiamonds(response.data!!.diamonds)
                    ModuleManager.getInstance().getModule(WalletState::class.java).setPoints(response.data!!.points)
                    // The unlock is stored under this.bookId, while the request itself used
                    // comicId.
                    bookCache.addUnlockedEpisode(bookId, episodeId)
                    requestDownload()
                    GameEvents.logChapterRead(context, comicId, episodeId, 21, System.currentTimeMillis())
                    EventDispatcher.logScreen(context, comicId)
                    true
                } else false
                catalogFavLiveData.postValue(isSuccess)
            }
        }
    }

    fun requestEpisodeUnlockByUnlockCoupons(comicId: String, episodeId: String) {
        val roleKey = ModuleManager.getInstance().getModule(GameLaunchHost::class.java).getRoleKey()
        // With no role key, false is posted at once and no request is sent.
        if (TextUtils.isEmpty(roleKey)) {
            requestBookLiveData.postValue(false)
            return
        }
        viewModelScope.launch {
            RBRepo.fetchGoodsForEpisode(roleKey, comicId, episodeId) { response ->
                if (response.isSuccess) {
                    // The response data is handed to GameLaunchHost before the chapter state is
                    // updated.
                    ModuleManager.getInstance().getModule(GameLaunchHost::class.java).applyConfig(response.data)
                    val address = response.data?.address ?: ""
                    val updatedAt = response.data?.updatedAt ?: 0L
                    // episodeTimes is updated only for a non-empty address. The success flag is
                    // posted either way.
                    if (!TextUtils.isEmpty(address)) {
                        val chapterManager = bookCache.getOrCreateBookEntry(bookId).chapterManager!!
                        chapterManager.state.episodeTimes[address] = updatedAt
                    }
                    requestDownload()
                }
                requestBookLiveData.postValue(response.isSuccess)
            }
        }
    }

    fun requestMangaLikeTap(type: Int) {
        // Type 1 maps to 1, type 3 to -1, and anything else to 0. The callback ignores the
        // response.
        val operationType = when {
            type == 1 -> 1
            type == 3 -> -1
            else -> 0
        }
        viewModelScope.launch {
            RBRepo.likeComic(bookId, operationType) { }
        }
    }

    /**
     * Follows the same flow as requestEpisodeBuy, but marks the whole book unlocked instead of one
     * episode. It does not reload the session, and it posts to likeLiveData.
     */
    fun requestTotalBuy(context: Activity, comicId: String) {
        viewModelScope.launch {
            RBRepo.fetchEpisodeInfo(comicId, "") { response ->
                val isSuccess = if (response.isSuccess && response.data?.isValid() == true) {
                    ModuleManager.getInstance().getModule(WalletState::class.java).setDiamonds(response.data!!.diamonds)
                    ModuleManager.getInstance().getModule(WalletState::class.java).setPoints(response.data!!.points)
                    bookCache.setBookTotalUnlock(bookId, true)
                    GameEvents.logChapterRead(context, comicId,
                        AppInitializer.getLocalizedString(30495), 21, System.currentTimeMillis())
                    EventDispatcher.logScreen(context, comicId)
                    true
                } else false
                likeLiveData.postValue(isSuccess)
            }
        }
    }

    fun commitBookFavData(bookId: String?, isFav: Boolean) {
        // The chosen code passes through RequestCodes.toActionType before sending, and the
        // response is ignored.
        val actionCode = if (isFav) 90001 else 90002
        viewModelScope.launch {
            RBRepo.commitFav(bookId, RequestCodes.toActionType(actionCode)) { }
        }
    }

    fun commitBookReadData(bookId: String, tapedEpisodeId: String) {
        viewModelScope.launch {
            // Stamps the read with the current time. Nothing is posted back.
            RBRepo.commitRead(bookId, tapedEpisodeId, System.currentTimeMillis(), RequestCodes.toActionType(90003)) { }
        }
    }

    fun commitCurrentReadData() {
        val currentBookId = bookId
        // isBookPaid reads the cache's downloaded flag.
        val paid = isBookPaid()
        // 已付费取阅读记录中的章节，否则取最新章节
        val episodeId = if (paid) {
            bookCache.getOrCreateBookEntry(bookId).chapterManager?.bookInfo?.readRecord?.episodeId ?: ""
        } else {
            bookCache.getOrCreateBookEntry(bookId).chapterManager?.bookInfo?.latestEpisodeId ?: ""
        }
        // With no episode id from either source, nothing is sent.
        if (TextUtils.isEmpty(episodeId)) return
        commitBookReadData(currentBookId, episodeId)
    }

    fun gotoDownloadLangPkg() {
        viewModelScope.launch(Dispatchers.IO) {
            val job = async {
                // async is awaited straight away, so applyLang finishes before the flag is read.
                // The posted value comes from isLangApplied, not from applyLang's return.
                catalogRepository.applyLang()
            }
            job.await()
            langAppliedLiveData.postValue(catalogRepository.isLangApplied())
        }
    }

    fun gotoLoadViewStub() {
        viewModelScope.launch(Dispatchers.IO) {
            // Delays the post by 300 ms on the IO dispatcher before signalling the stub inflation.
            delay(300)
            totalBuyLiveData.postValue(true)
        }
    }

    // ===== 目录选择与解锁判断 =====

    fun onBookCatalogItemSelected(position: Int, itemData: MangaBookCatalogInfo) {
        val chapterManager = bookCache.getOrCreateBookEntry(bookId).chapterManager!!
        val book = chapterManager.bookInfo
        val session = ReadingSession.getInstance()
        // The ReadingSession decides readability from the cached book info and the chosen item.
        val canRead = session.canRead(book, itemData)
        pendingChange = true
        val now: Long
        // A readable chapter becomes current. Otherwise the episode is only recorded in the
        // session, so the unlock checks below can find it.
        if (canRead) {
            chapterManager.selectChapter(itemData.episodeId)
            now = System.currentTimeMillis()
            lastFavTime = now
        } else {
            session.update(bookId, itemData.episodeId, 1)
            now = System.currentTimeMillis()
        }
        lastActionTime = now
        // Posted last, after the chapter or session state has been updated.
        bookmarkLiveData.postValue(canRead)
    }

    private fun canUnlockByPoints(episode: MangaBookCatalogInfo): Boolean {
        val points = ModuleManager.getInstance().getModule(WalletState::class.java).getPoints()
        // A missing price falls back to FREE_PRICE_DEFAULT, so unlock is reported only when points
        // reach that value.
        val price = episode.priceInfo?.price ?: FREE_PRICE_DEFAULT
        // Checking also records this episode in the ReadingSession, so the check has a side
        // effect.
        ReadingSession.getInstance().update(episode.bookId, episode.episodeId, 1)
        return points >= price
    }

    fun canUnlockCurrentByPoints(): Boolean {
        // Uses the session's current book and episode. When the episode is not in the catalog, the
        // result is false.
        val episode = findEpisode(ReadingSession.getInstance().getBookId(), ReadingSession.getInstance().getEpisodeId())
        return if (episode != null) canUnlockByPoints(episode) else false
    }

    fun canUnlockBookByPoints(): Boolean {
        val book = bookCache.findBookInfo(bookId)
        val points = ModuleManager.getInstance().getModule(WalletState::class.java).getPoints()
        // Uses the book's overall purchase price, with the same fallback as for episodes.
        val price = book?.purchaseInfo?.price ?: FREE_PRICE_DEFAULT
        return points >= price
    }

    fun canUnlockCurrentByCoupons(): Boolean {
        val currentBookId = ReadingSession.getInstance().getBookId()
        val currentEpisodeId = ReadingSession.getInstance().getEpisodeId()
        val episode = findEpisode(currentBookId, currentEpisodeId)
        var result = false
        if (episode != null) {
            val couponCount = ModuleManager.getInstance().getModule(GameLaunchHost::class.java).getUnlockCouponCount()
            val couponCost = episode.unlockInfo.couponCost
            val couponEnabled = episode.unlockInfo.couponEnabled
            // The session update happens only when the episode is found, before the coupon test.
            ReadingSession.getInstance().update(currentBookId, currentEpisodeId, 1)
            // Both conditions must hold: enough coupons, and coupons allowed for this episode.
            if (couponCount >= couponCost && couponEnabled) {
                result = true
            }
        }
        return result
    }

    fun canReadCurrentEpisode(): Boolean {
        val book = bookCache.findBookInfo(bookId)
        // Returns false when the book is not cached or the cached id differs.
        if (!TextUtils.equals(book?.bookId, bookId)) return false
        val chapterManager = bookCache.getOrCreateBookEntry(bookId).chapterManager!!
        val bookInfo = chapterManager.bookInfo
        val currentChapter = chapterManager.currentChapter!!
        // Without chapter book info, access falls back to the account-level check.
        return if (bookInfo == null) hasReadAccess() else ReadingSession.getInstance().canRead(bookInfo, currentChapter)
    }

    fun hasReadAccess(): Boolean = UserAccountManager.getInstance().hasReadAccess()

    fun shouldShowTip(): Boolean {
        // All three conditions must hold: a non-empty catalog, a prior setVipFlag call, and
        // markTipShown not yet called.
        if (getCatalogList().isNotEmpty() && hasSwitched && !hasShownTip) {
            hasShownTip = false
            return true
        }
        return false
    }

    fun markTipShown() {
        hasShownTip = true
    }

    fun setVipFlag(vip: Boolean) {
        isVipFlag = vip
        hasSwitched = true
    }

    // ===== 收藏 =====

    fun toggleFav() {
        // The favourite state is stored as the cache's completed flag. It is flipped, then the new
        // value is sent to the server.
        bookCache.setBookCompleted(bookId, !bookCache.isBookCompleted(bookId))
        commitBookFavData(bookId, isBookFav())
    }

    fun toggleFav(context: Context) {
        bookCache.setBookCompleted(bookId, !bookCache.isBookCompleted(bookId))
        // The event code follows the state after the flip: 10 when it became favourite, 11
        // otherwise.
        if (isBookFav()) {
            GameEvents.logFavAction(context, bookId, 10, System.currentTimeMillis())
        } else {
            GameEvents.logFavAction(context, bookId, 11, System.currentTimeMillis())
        }
        commitBookFavData(bookId, isBookFav())
    }

    fun isBookFav(): Boolean = bookCache.isBookCompleted(bookId)
    fun isBookPaid(): Boolean = bookCache.isBookDownloaded(bookId)
    /**
     * The book counts as unlocked if its info has a whole-book purchase or the cache marks it
     * bought.
     */
    fun isBookUnlocked(): Boolean {
        val purchased = getBookInfo().hasPurchaseTotal
        val bought = bookCache.isBookBought(bookId)
        return purchased || bought
    }
    fun clearPendingChange() { pendingChange = false }

    fun saveBookHistory() {
        bookCache.setBookHistory(bookId, true)
    }

    fun isBookRead(): Boolean = bookCache.isBookRead(bookId)

    fun hasPurchaseInfo(): Boolean = getBookInfo().purchaseInfo != null

    fun isPendingChangeValue(): Boolean = pendingChange
    fun isDeeplinkValue(): Boolean = isDeeplink

    /**
     * The JvmName rename keeps the property getter from clashing on the JVM with the explicit
     * getBookInfo() method. The same applies to the other renamed getters.
     */
    @get:JvmName("bookInfoValue")
    val bookInfo: MangaBookInfo get() = getBookInfo()
    @get:JvmName("catalogListValue")
    val catalogList: List<MangaBookCatalogInfo> get() = getCatalogList()
    @get:JvmName("tagListValue")
    val tagList: List<MangaBookTagInfo> get() = getTagList()
    @get:JvmName("episodeListOfModeValue")
    val episodeListOfMode: List<MangaBookCatalogInfo> get() = getEpisodeListOfMode()
    /**
     * No rename is needed here because no getEpisodeList method exists.
     */
    val episodeList: List<MangaBookCatalogInfo> get() = getEpisodeListOfMode()
    @get:JvmName("episodeIndexOfCurrentValue")
    val episodeIndexOfCurrent: Int get() = getEpisodeIndexOfCurrent()
    @get:JvmName("readModeTextValue")
    val readModeText: String get() = getReadModeText()
    @get:JvmName("isPackReadyValue")
    val isPackReady: Boolean get() = isPackReady()
    /**
     * Returns the ReadingSession's episode id, not a download status.
     */
    val downloadState: String get() = getReadingEpisodeId()
    val isPendingChange: Boolean get() = pendingChange

    /**
     * Each of these forwards to one method above, and the target defines the behaviour. For
     * example, isFavInCache returns isBookRead, and runPendingAction commits the current read.
     */
    fun toggleFavWithTrack(context: Context) = toggleFav(context)
    fun getTagCount(tagName: String): Int = getTagId(tagName)
    fun copyRequestTags(): ArrayList<Int> = getRequestTags()
    fun isEpisodeUnlocked(): Boolean = canReadCurrentEpisode()
    fun toggleFavFromCache() = saveBookHistory()
    fun currentEpisodeTitle(): String = getCurrentEpisodeId()
    fun isFavInCache(): Boolean = isBookRead()
    fun canReadCurrent(): Boolean = canUnlockCurrentByPoints()
    fun hasReadReward(): Boolean = canUnlockCurrentByCoupons()
    fun requestEpisodeUnlockByCoupons(comicId: String, episodeId: String) = requestEpisodeUnlockByUnlockCoupons(comicId, episodeId)
    fun refreshEpisodeCache() = markCurrentEpisodeRead()
    fun isDefaultPaid(): Boolean = hasReadAccess()
    fun refreshDownloadState() {
        requestDownload()
    }
    fun isEpisodeFree(): Boolean = canUnlockBookByPoints()
    fun markSwitched(switched: Boolean) = setVipFlag(switched)
    fun onBookInfoLoaded() = requestCatalog()
    fun requestRefContents() = gotoDownloadLangPkg()
    fun hasPendingAction(): Boolean = isDeeplinkValue()
    fun runPendingAction() = commitCurrentReadData()
    fun hasReadHistory(): Boolean = isBookPaid()
    fun shouldShowUnlockDes(): Boolean = hasPurchaseInfo()

    companion object {
        // The fallback price used whenever a book or episode has no price in its info.
        private const val FREE_PRICE_DEFAULT = 9999999L
    }
}
