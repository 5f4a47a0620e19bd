/*
 * Backs a manga reading screen by answering questions about the open book from the BookCache
 * singleton, keyed by the bookId field, and by launching network and recorder work in
 * viewModelScope. Check methods such as canReadNextEpisode or hasEnoughCouponsForNext record the
 * candidate episode in ReadingSession with a mode of 1, 2 or 3 as a side effect. Request methods
 * call applyPending on that session only when their response succeeds, then post the outcome to a
 * LiveData field. Most getters dereference getDetail() with !!, so bookId must name a cached book
 * with a loaded detail before they run, or they throw.
 */
package app.reading

import app.manga.*
import app.reader.*
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsCore
import app.account.UserAccountManager
import app.bean.ResponseBean
import app.bookcache.BookCache
import app.launch.ActionController
import app.launch.GameLaunchHost
import app.launch.WalletState
import app.manga.BookSyncer
import app.manga.ReadingSession
import app.manga.info.MangaBookCatalogInfo
import app.manga.model.MangaLangInfo
import app.manga2.MangaMenuInfo
import app.model2.Shop
import app.net.data.RBRepo
import app.config3.AppConfigs
import app.remote.EpisodeBuyResult
import app.request.RequestCodes
import app.storage2.AppInitializer
import app.store.PreferenceRepository
import app.tracking.GameEvents
import analytics.EventDispatcher
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.ModuleManager
import app.menu.MenuIcons

class MangaReadingViewModel : ViewModel() {

    /**
     * Receives the success flag of every requestDetail fetch, true or false; the LiveData alias
     * below is the same object, so observers of either see identical values.
     */
    val episodeLoadedMutable = MutableLiveData<Boolean>()
    val episodeLoadedLiveData: MutableLiveData<Boolean> = episodeLoadedMutable

    /**
     * Carries a pair of menu item id and active flag, posted only by onMenuSelected.
     */
    val menuStateMutable = MutableLiveData<Pair<Int, Boolean>>()
    val menuStateLiveData: MutableLiveData<Pair<Int, Boolean>> = menuStateMutable

    /**
     * Posted by requestEpisodeBuy: true only for a successful, purchased response.
     */
    val buyResultMutable = MutableLiveData<Boolean>()
    val buyResultLiveData: MutableLiveData<Boolean> = buyResultMutable

    /**
     * Posted by requestEpisodeUnlockByUnlockCoupons; false arrives at once when no token is
     * available.
     */
    val couponUnlockMutable = MutableLiveData<Boolean>()
    val couponUnlockLiveData: MutableLiveData<Boolean> = couponUnlockMutable

    /**
     * False when reloadLanguagePackage is told not to load, true after the settings save and a two
     * second wait.
     */
    val loadingMutable = MutableLiveData<Boolean>()
    val loadingLiveData: MutableLiveData<Boolean> = loadingMutable

    /**
     * Shared recorder used for the cache check, settings save, read time upload and episode fetch.
     */
    val readingRecorder = BookSyncer()

    /**
     * Value 1 selects getChapters order, any other value the reversed list; toggleReadMode swaps 1
     * and 0 and resetReadMode restores 1.
     */
    var readMode: Int = 1
    /**
     * Fallback returned by getCurrentEpisodeId when the cache has no detail or no current chapter.
     */
    var chapterId: String = ""

    /**
     * Written only by computeSelectedIndex.
     */
    var selectedIndex: Int = 0
    /**
     * Key for nearly every cache, preference and analytics lookup here; when empty,
     * validateBookAndShowError reports step "1".
     */
    var bookId: String = ""
    /**
     * Snapshot of the VIP check, changed only by refreshPremiumState.
     */
    var premiumState: Boolean = false
    /**
     * Filled once by getMenuItems and exposed as a plain field to Java callers.
     */
    @JvmField
    val menuItems = mutableListOf<MangaMenuInfo>()

    /**
     * Returns the same singleton that other methods call directly.
     */
    private fun getRepository(): BookCache {
        return BookCache.getInstance()
    }

    /**
     * Scans the chapters of the screen's own book and matches both ids; the loop does not stop
     * early, so the last match wins, and null means no chapter matched.
     */
    private fun findEpisode(bookId: String, chapterId: String): MangaBookCatalogInfo? {
        var episode: MangaBookCatalogInfo? = null
        // The chapter list always comes from the currently opened book.
        BookCache.getInstance().getOrCreateBookEntry(this.bookId).getDetail()!!.getChapters().forEach { ep: MangaBookCatalogInfo ->
            if (TextUtils.equals(ep.getEpisodeId(), chapterId) && TextUtils.equals(ep.getBookId(), bookId)) {
                episode = ep
            }
        }
        return episode
    }

    /**
     * Finds the current chapter's position in getEpisodeList, so the index depends on readMode and
     * can change after toggleReadMode. The return inside the inline forEachIndexed leaves the
     * whole function. When the id is not found, both the field and the result become 0.
     */
    fun computeSelectedIndex(): Int {
        val currentEpisodeId = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!.getCurrentChapter()!!.getEpisodeId()
        getEpisodeList().forEachIndexed { index, episodeInfo ->
            if (TextUtils.equals(episodeInfo.getEpisodeId(), currentEpisodeId)) {
                selectedIndex = index
                return index
            }
        }
        selectedIndex = 0
        return 0
    }

    /**
     * Same detail as getEpisodes; only the ordering depends on readMode.
     */
    fun getEpisodeList(): List<MangaBookCatalogInfo> {
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        return when (readMode) {
            1 -> detail.getChapters()
            else -> detail.getReversedChapters()
        }
    }

    /**
     * Picks one of two localized strings by the same readMode rule as getEpisodeList.
     */
    fun getMenuTitle(): String {
        val resId = when (readMode) {
            1 -> 60280
            else -> 60281
        }
        return AppInitializer.getLocalizedString(resId)
    }

    /**
     * Returns the chapter id currently held by ReadingSession.
     */
    fun getLanguageCode(): String {
        return ReadingSession.getInstance().getChapterId()
    }

    fun getEpisodes(): List<MangaBookCatalogInfo> {
        return BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!.getChapters()
    }

    /**
     * Builds the five entries only on the first call; later calls return the cached list, so the
     * favorite entry keeps the active flag isFavorite had at build time. Every entry shares one
     * callback that forwards its id and flag to onMenuSelected.
     */
    fun getMenuItems(): List<MangaMenuInfo> {
        if (menuItems.isEmpty()) {
            val detailTitle = AppInitializer.getLocalizedString(60284)
            val favoriteTitle = AppInitializer.getLocalizedString(60302)
            val catalogTitle = AppInitializer.getLocalizedString(60286)
            val couponTitle = AppInitializer.getLocalizedString(60287)
            val rechargeTitle = AppInitializer.getLocalizedString(60288)
            val callback = { type: Int, active: Boolean ->
                onMenuSelected(type, active)
            }

            menuItems.add(MangaMenuInfo(1, false, MenuIcons.detail, MenuIcons.detail, detailTitle, callback))
            menuItems.add(MangaMenuInfo(2, isFavorite(), MenuIcons.favorite, MenuIcons.favoriteSelected, favoriteTitle, callback))
            menuItems.add(MangaMenuInfo(3, false, MenuIcons.catalog, MenuIcons.catalog, catalogTitle, callback))
            // The icons of the last two entries swap depending on the install state.
            if (AppConfigs.getInstance().isRtl) {
                menuItems.add(MangaMenuInfo(4, false, MenuIcons.coupon, MenuIcons.coupon, couponTitle, callback))
                menuItems.add(MangaMenuInfo(5, false, MenuIcons.recharge, MenuIcons.recharge, rechargeTitle, callback))
            } else {
                // In this branch ids 4 and 5 keep their titles but exchange icons, so id 4 shows
                // the recharge icon beside the coupon title.
                menuItems.add(MangaMenuInfo(4, false, MenuIcons.recharge, MenuIcons.recharge, couponTitle, callback))
                menuItems.add(MangaMenuInfo(5, false, MenuIcons.coupon, MenuIcons.coupon, rechargeTitle, callback))
            }
        }
        return menuItems
    }

    /**
     * Collects cover, currency icon, episode range and price from getBookProgress, which may be
     * null, defaulting each missing part to an empty string or zero. Example: balance 500 and
     * total price 300 give purchaseFlag true; with unlockAllMode true the flag is true whatever
     * the balance, and bypassFlag becomes 0 instead of 2.
     */
    fun buildPackedBundle(unlockAllMode: Boolean = false): Bundle {
        val detail = BookCache.getInstance().getBookProgress(bookId)
        val balance = ModuleManager.getInstance().getModule(WalletState::class.java).getDiamonds()
        // Both paths are joined to the host prefix; with no progress both sides are empty, giving
        // an empty string.
        val coverUri = (detail?.getHost() ?: "") + (detail?.getCoverUri() ?: "")
        val currencyIconFullPath = (detail?.getHost() ?: "") + (detail?.getPurchaseInfo()?.getCurrencyIcon()?.getFilePath() ?: "")
        val firstEpisodeId = detail?.getPurchaseInfo()?.getFirstEpisodeId() ?: ""
        val lastEpisodeId = detail?.getPurchaseInfo()?.getLastEpisodeId() ?: ""
        // Without purchase info the price is treated as unaffordable.
        val totalPrice = detail?.getPurchaseInfo()?.getTotalPrice() ?: 9999999L
        val episodeCount = detail?.getPurchaseInfo()?.getTotalEpisodeCount() ?: 0
        val bypassFlag = if (!unlockAllMode) 2 else 0
        val purchaseFlag = unlockAllMode || balance >= totalPrice
        // The readiness check and the bundle builder come from two separate lookups of the same
        // module.
        val sdkReady = ModuleManager.getInstance().getModule(ActionController::class.java).isReady()
        return ModuleManager.getInstance().getModule(ActionController::class.java).buildBundle(
            coverUri,
            currencyIconFullPath,
            firstEpisodeId,
            lastEpisodeId,
            episodeCount,
            totalPrice,
            purchaseFlag,
            bypassFlag,
            sdkReady
        )
    }

    /**
     * Produces the localized prefix, a space, then the raw episode id.
     */
    fun getCurrentCoverTitle(): String {
        val epId = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!.getCurrentChapter()!!.getEpisodeId()
        val prefix = AppInitializer.getLocalizedString(60279)
        return "$prefix $epId"
    }

    /**
     * Starts from one of two localized defaults, chosen by whether translate files exist, and
     * replaces it with the name of any file whose code equals the stored language code; the last
     * match wins.
     */
    fun getLanguageName(): String {
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        val currentCode = BookCache.getInstance().loadLanguageCode()
        val catalog = detail.getBookState().getTranslateFiles()
        var result = AppInitializer.getLocalizedString(if (catalog.isNotEmpty()) 60019 else 60020)
        catalog.forEach { item: MangaLangInfo ->
            if (TextUtils.equals(item.getLanguageCode(), currentCode)) {
                result = item.getLanguageName()
            }
        }
        return result
    }

    /**
     * Returns true when anything needed to read is missing, logging which step failed: "1" empty
     * id, "2" no entry, "3" no detail, "4" no chapter list, "99" any exception. Only a fully
     * present chain returns false.
     */
    fun validateBookAndShowError(context: Context): Boolean {
        try {
            val currentBookId = bookId
            if (TextUtils.isEmpty(currentBookId)) {
                logUnlockEvent(context, AppInitializer.getLocalizedString(30488), "1")
                return true
            }
            val bookEntry = BookCache.getInstance().getOrCreateBookEntry(currentBookId)
            if (bookEntry == null) {
                logUnlockEvent(context, currentBookId, "2")
                return true
            }
            val bookDetail = bookEntry.getDetail()
            if (bookDetail == null) {
                logUnlockEvent(context, currentBookId, "3")
                return true
            }
            if (bookDetail.getChapters() == null) {
                logUnlockEvent(context, currentBookId, "4")
                return true
            }
            return false
        } catch (e: Exception) {
            // The underscore prefix marks ids logged from the exception path, unlike the plain ids
            // from steps 2 to 4.
            val id = if (TextUtils.isEmpty(bookId)) AppInitializer.getLocalizedString(30488) else "_$bookId"
            logUnlockEvent(context, id, "99")
            return true
        }
    }

    /**
     * Favorite state is read through isBookCompleted, the same call toggleFavorite flips.
     */
    fun isFavorite(): Boolean {
        return getRepository().isBookCompleted(bookId)
    }

    fun isBookCached(): Boolean {
        return readingRecorder.isCached(bookId)
    }

    fun hasLocalBooks(): Boolean {
        return getRepository().getShelfItems().isNotEmpty()
    }

    fun hasPreviousEpisode(): Boolean {
        return BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!.hasPrevious()
    }

    fun hasNextEpisode(): Boolean {
        return BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!.hasNext()
    }

    fun hasCatalog(): Boolean {
        return BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!.getBookState().getTranslateFiles().isNotEmpty()
    }

    /**
     * Waits one second off the main thread, then runs the callback on the main thread; clearing
     * the ViewModel cancels it before the callback runs.
     */
    fun hideLoadingView(function: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000L)
            withContext(Dispatchers.Main) {
                function()
            }
        }
    }

    /**
     * Despite its name this prices the previous chapter and stores it in ReadingSession with mode
     * 2 even when the result is false. Without a previous chapter or purchase info the price stays
     * 9999999, so the check fails for any smaller balance. Example: balance 120, price 100 gives
     * true.
     */
    fun canReadCurrentEpisode(): Boolean {
        val balance = ModuleManager.getInstance().getModule(WalletState::class.java).getDiamonds()
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        var requiredPrice = 9999999L
        if (detail.hasPrevious()) {
            val nextChapter = detail.peekPrevious()!!
            ReadingSession.getInstance().update(nextChapter.getBookId(), nextChapter.getEpisodeId(), 2)
            val currentPurchase = nextChapter.getPurchaseInfo()
            if (currentPurchase != null) requiredPrice = currentPurchase.getPrice()
        }
        return balance >= requiredPrice
    }

    /**
     * Mirrors canReadCurrentEpisode for the next chapter, storing it with mode 3.
     */
    fun canReadNextEpisode(): Boolean {
        val balance = ModuleManager.getInstance().getModule(WalletState::class.java).getDiamonds()
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        var requiredPrice = 9999999L
        if (detail.hasNext()) {
            val nextChapter = detail.peekNext()!!
            ReadingSession.getInstance().update(nextChapter.getBookId(), nextChapter.getEpisodeId(), 3)
            val currentPurchase = nextChapter.getPurchaseInfo()
            if (currentPurchase != null) requiredPrice = currentPurchase.getPrice()
        }
        return balance >= requiredPrice
    }

    /**
     * Resolves the episode held by ReadingSession within the open book and returns false when it
     * is not there; canReadEpisode then re-stores it with mode 1.
     */
    fun canReadLastEpisode(): Boolean {
        val context = findEpisode(ReadingSession.getInstance().getBookId(), ReadingSession.getInstance().getChapterId())
        if (context != null) return canReadEpisode(context)
        return false
    }

    /**
     * The session update happens before the comparison, so the episode is recorded whatever the
     * answer.
     */
    fun canReadEpisode(episode: MangaBookCatalogInfo): Boolean {
        val balance = ModuleManager.getInstance().getModule(WalletState::class.java).getDiamonds()
        val info = episode.getPurchaseInfo()
        val requiredPrice = info?.getPrice() ?: 9999999L
        ReadingSession.getInstance().update(episode.getBookId(), episode.getEpisodeId(), 1)
        return balance >= requiredPrice
    }

    /**
     * Unlock conditions 0 and 1 count as open and any other value as locked; no previous chapter
     * means not locked.
     */
    fun isPreviousEpisodeLocked(): Boolean {
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        if (!detail.hasPrevious()) return false
        val previous = detail.peekPrevious()!!
        val lockStatus = previous.getUnlockCondition()
        return !(lockStatus == 0 || lockStatus == 1)
    }

    fun isNextEpisodeLocked(): Boolean {
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        if (!detail.hasNext()) return false
        val next = detail.peekNext()!!
        val lockStatus = next.getUnlockCondition()
        return !(lockStatus == 0 || lockStatus == 1)
    }

    /**
     * Defaults to on when the key was never written; setTranslateOn writes the same localized key.
     */
    fun isTranslateOn(): Boolean {
        return PreferenceRepository.obtain().getSettingsStore().getBoolean(AppInitializer.getLocalizedString(30086), true)
    }

    /**
     * Coupon balance comes from GameLaunchHost; both enough coupons and an enabled coupon option
     * are needed. Example: balance 3, required 2, enabled gives true; disabled gives false. The
     * previous chapter is stored with mode 2 before checking, and no previous chapter gives false.
     */
    fun hasEnoughCouponsForPrevious(): Boolean {
        val balance = ModuleManager.getInstance().getModule(GameLaunchHost::class.java).getCode()
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        if (detail.hasPrevious()) {
            val prev = detail.peekPrevious()!!
            ReadingSession.getInstance().update(prev.getBookId(), prev.getEpisodeId(), 2)
            val requiredCount = prev.getUnlockCouponsInfo().getRequiredCount()
            val enabled = prev.getUnlockCouponsInfo().isEnabled()
            return balance >= requiredCount && enabled
        }
        return false
    }

    /**
     * Same rule as the previous check, for the next chapter, stored with mode 3.
     */
    fun hasEnoughCouponsForNext(): Boolean {
        val balance = ModuleManager.getInstance().getModule(GameLaunchHost::class.java).getCode()
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        if (detail.hasNext()) {
            val next = detail.peekNext()!!
            ReadingSession.getInstance().update(next.getBookId(), next.getEpisodeId(), 3)
            val requiredCount = next.getUnlockCouponsInfo().getRequiredCount()
            val enabled = next.getUnlockCouponsInfo().isEnabled()
            return balance >= requiredCount && enabled
        }
        return false
    }

    /**
     * Stores the screen's bookId in the session rather than the episode's own book id, with mode
     * 1.
     */
    fun hasEnoughCouponsForEpisode(episodeData: MangaBookCatalogInfo): Boolean {
        val balance = ModuleManager.getInstance().getModule(GameLaunchHost::class.java).getCode()
        val requiredCount = episodeData.getUnlockCouponsInfo().getRequiredCount()
        val enabled = episodeData.getUnlockCouponsInfo().isEnabled()
        ReadingSession.getInstance().update(bookId, episodeData.getEpisodeId(), 1)
        return balance >= requiredCount && enabled
    }

    fun isPremiumUser(): Boolean {
        return UserAccountManager.getInstance().isVipValid()
    }

    /**
     * Returns the value stored before any write, defaulting to false, and the key is the bookId
     * itself, so the flag is per book. Example: stored false, call (true, true) returns false and
     * stores true; the next call returns true.
     */
    fun updateTipFlag(needUpdate: Boolean, newValue: Boolean): Boolean {
        val key = bookId
        val result = PreferenceRepository.obtain().getSettingsStore().getBoolean(key, false)
        if (needUpdate) {
            PreferenceRepository.obtain().getSettingsStore().putBoolean(key, newValue)
        }
        return result
    }

    /**
     * Any value other than 1 becomes 1, so toggling from an unexpected value lands on 1.
     */
    fun toggleReadMode() {
        readMode = if (readMode == 1) 0 else 1
    }

    /**
     * Throws when there is no previous chapter. The order matters: the session is set with mode 2
     * before the fetch, whose success applies it; the read report runs alongside.
     */
    fun unlockPreviousEpisode() {
        val previous = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!.peekPrevious()!!
        val currentBookId = previous.getBookId()
        val currentEpisodeId = previous.getEpisodeId()
        ReadingSession.getInstance().update(currentBookId, currentEpisodeId, 2)
        commitBookReadData(currentBookId, currentEpisodeId)
        requestDetail(currentBookId, currentEpisodeId)
    }

    fun refreshPremiumState() {
        premiumState = isPremiumUser()
    }

    /**
     * The async block is awaited at once, so the save and the two second delay finish before true
     * is posted.
     */
    fun reloadLanguagePackage(shouldLoad: Boolean) {
        if (!shouldLoad) {
            loadingMutable.postValue(false)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            async {
                readingRecorder.saveUserSettings(bookId)
                delay(2000L)
            }.await()
            loadingMutable.postValue(true)
        }
    }

    /**
     * Delegates the unlock decision to ReadingSession with the open book's state.
     */
    fun canDownloadCatalog(mangaBookCatalogState: MangaBookCatalogInfo): Boolean {
        val bookState = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!.getBookState()
        return ReadingSession.getInstance().shouldUnlock(bookState, mangaBookCatalogState)
    }

    /**
     * Flips the stored state, then logs event code 12 or 13 from the new state read back after the
     * write.
     */
    fun toggleFavorite(context: Context) {
        getRepository().setBookFavorite(bookId, !getRepository().isBookCompleted(bookId))
        if (isFavorite()) {
            GameEvents.logCommentContent(context, bookId, 12, System.currentTimeMillis())
        } else {
            GameEvents.logCommentContent(context, bookId, 13, System.currentTimeMillis())
        }
    }

    /**
     * Needs both a current chapter and a previous one; otherwise false without asking
     * ReadingSession.
     */
    fun canUnlockPreviousEpisode(): Boolean {
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        if (detail.getCurrentChapter() != null && detail.hasPrevious()) {
            return ReadingSession.getInstance().shouldUnlock(detail.getBookState(), detail.peekPrevious()!!)
        }
        return false
    }

    /**
     * Only ids 1 to 5 and 99 are accepted; any other id throws IllegalStateException. postValue
     * allows calls from any thread, but several posts before the main thread runs deliver only the
     * last.
     */
    fun onMenuSelected(itemIndexId: Int, enable: Boolean) {
        val event = when (itemIndexId) {
            1, 2, 3, 4, 5, 99 -> itemIndexId to enable
            else -> throw IllegalStateException()
        }
        menuStateMutable.postValue(event)
    }

    /**
     * Same rule as canUnlockPreviousEpisode, for the next chapter.
     */
    fun canUnlockNextEpisode(): Boolean {
        val detail = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        if (detail.getCurrentChapter() != null && detail.hasNext()) {
            return ReadingSession.getInstance().shouldUnlock(detail.getBookState(), detail.peekNext()!!)
        }
        return false
    }

    /**
     * Throws when there is no next chapter; stores it with mode 3, reports the read, then fetches
     * it.
     */
    fun unlockNextEpisode() {
        val next = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!.peekNext()!!
        val currentBookId = next.getBookId()
        val currentEpisodeId = next.getEpisodeId()
        ReadingSession.getInstance().update(currentBookId, currentEpisodeId, 3)
        commitBookReadData(currentBookId, currentEpisodeId)
        requestDetail(currentBookId, currentEpisodeId)
    }

    /**
     * Upload runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
     */
    fun commitActiveTime(startTime: Long, endTime: Long, duration: Long) {
        viewModelScope.launch {
            readingRecorder.uploadReadTime(startTime, endTime, duration, bookId)
        }
    }

    /**
     * Pending session changes are applied only on success.
     */
    fun requestDetail(bookId: String, chapterId: String) {
        // The bookId parameter shadows the field here; observers receive false on failure as well,
        // so they must handle both values.
        viewModelScope.launch {
            readingRecorder.fetchEpisode(bookId, chapterId) { success ->
                if (success) {
                    ReadingSession.getInstance().applyPending()
                }
                episodeLoadedMutable.postValue(success)
            }
        }
    }

    /**
     * With no stored progress the request is sent with an empty book id; the response callback is
     * ignored.
     */
    fun commitBookFav(isFav: Boolean) {
        val detail = getRepository().getBookProgress(bookId)
        val bid = detail?.getBookId() ?: ""
        val code = if (isFav) 90001 else 90002
        viewModelScope.launch {
            RBRepo.setContentState(bid, RequestCodes.toCode(code)) { }
        }
    }

    /**
     * Success needs response.success, non-null data and a purchased flag; then wallet diamonds and
     * points take the server values, the episode is marked unlocked under the screen's bookId
     * rather than comicId, pending session changes apply and two analytics calls fire before true
     * is posted.
     */
    fun requestEpisodeBuy(context: Context, comicId: String, episodeId: String) {
        viewModelScope.launch {
            RBRepo.fetchEpisodeInfo(comicId, episodeId) { response: ResponseBean<EpisodeBuyResult> ->
                val info = response.data
                if (response.success && info != null && info.isPurchased()) {
                    ModuleManager.getInstance().getModule(WalletState::class.java).setDiamonds(info.getDiamonds())
                    ModuleManager.getInstance().getModule(WalletState::class.java).setPoints(info.getPoints())
                    BookCache.getInstance().addUnlockedEpisode(this@MangaReadingViewModel.bookId, episodeId)
                    ReadingSession.getInstance().applyPending()
                    GameEvents.logChapterRead(context, comicId, episodeId, 21, System.currentTimeMillis())
                    EventDispatcher.logScreen(context, comicId)
                    buyResultMutable.postValue(true)
                } else {
                    buyResultMutable.postValue(false)
                }
            }
        }
    }

    /**
     * Fire-and-forget report stamped with the current time; the callback result is ignored.
     */
    fun commitBookReadData(bookId: String, tapedEpisodeId: String) {
        viewModelScope.launch {
            RBRepo.reportReadTime(bookId, tapedEpisodeId, System.currentTimeMillis(), RequestCodes.toCode(90003)) { }
        }
    }

    /**
     * An empty token ends the request before any network call and reports failure.
     */
    fun requestEpisodeUnlockByUnlockCoupons(comicId: String, episodeId: String) {
        val token = ModuleManager.getInstance().getModule(GameLaunchHost::class.java).getToken()
        if (TextUtils.isEmpty(token)) {
            couponUnlockMutable.postValue(false)
            return
        }
        viewModelScope.launch {
            RBRepo.fetchGoodsForEpisode(token, comicId, episodeId) { response: ResponseBean<Shop> ->
                if (response.success) {
                    ModuleManager.getInstance().getModule(GameLaunchHost::class.java).applyConfig(response.data)
                    val key = response.data?.address ?: ""
                    val value = response.data?.updatedAt ?: 0L
                    if (!TextUtils.isEmpty(key)) {
                        // The unlocked map entry is added only when the response carries a
                        // non-empty address, yet pending session changes still apply without it.
                        BookCache.getInstance().getOrCreateBookEntry(this@MangaReadingViewModel.bookId).getDetail()!!.getState().getUnlockedMap()[key] = value
                    }
                    ReadingSession.getInstance().applyPending()
                }
                // Posts the response's success flag, matching whether the cache and session were
                // updated.
                couponUnlockMutable.postValue(response.success)
            }
        }
    }

    /**
     * Builds the bundle under localized keys and flushes it right away rather than batching.
     */
    fun logUnlockEvent(context: Context, bookId: String, emptyStep: String) {
        val params = Bundle()
        params.putString(AppInitializer.getLocalizedString(30396), bookId)
        params.putString(AppInitializer.getLocalizedString(30377), emptyStep)
        // The concatenation yields the string "null" when the version name is null.
        params.putString(AppInitializer.getLocalizedString(30489), "" + AppConfigs.getInstance().versionName)
        val eventName = AppInitializer.getLocalizedString(30266)
        AnalyticsCore.create(context).logEventAndFlush(eventName, params)
    }

    fun resetReadMode() {
        readMode = 1
    }

    /**
     * Stores the chosen episode with mode 1 so a successful fetch makes it current.
     */
    fun selectEpisode(bookId: String, episodeId: String) {
        ReadingSession.getInstance().update(bookId, episodeId, 1)
        requestDetail(bookId, episodeId)
    }

    /**
     * Marks the book as read with the current time, then reports using the book state's id rather
     * than the bookId field.
     */
    fun recordCurrentRead() {
        getRepository().setBookHistory(bookId, true)
        getRepository().setLastReadTime(bookId, System.currentTimeMillis())
        val entry = BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()!!
        val episode = entry.getCurrentChapter()!!
        commitBookReadData(entry.getBookState().getBookId(), episode.getEpisodeId())
    }

    /**
     * Unlike the other getters this uses safe calls and falls back to chapterId instead of
     * throwing.
     */
    fun getCurrentEpisodeId(): String {
        return BookCache.getInstance().getOrCreateBookEntry(bookId).getDetail()?.getCurrentChapter()?.getEpisodeId() ?: chapterId
    }

    fun isBookOffline(): Boolean {
        return BookCache.getInstance().isBookRead(bookId)
    }

    // The reading screen reads these under the names of what it shows.
    @get:JvmName("currentEpisodeIdValue")
    val currentEpisodeId: String get() = getCurrentEpisodeId()
    /**
     * Each rename keeps the property getter's JVM name from clashing with the explicit function of
     * the same signature, such as getLanguageCode.
     */
    @get:JvmName("languageCodeValue")
    val languageCode: String get() = getLanguageCode()
    @get:JvmName("episodesValue")
    val episodes: List<MangaBookCatalogInfo> get() = getEpisodes()
    @get:JvmName("episodeListValue")
    val episodeList: List<MangaBookCatalogInfo> get() = getEpisodeList()
    @get:JvmName("menuTitleValue")
    val menuTitle: String get() = getMenuTitle()
    @get:JvmName("languageNameValue")
    val languageName: String get() = getLanguageName()
    val episodeTitle: String get() = getCurrentCoverTitle()
    /**
     * Translation support is answered by whether the recorder has the book cached.
     */
    fun isTranslateSupported(): Boolean = isBookCached()
    /**
     * Uses the default unlockAllMode false, so bypassFlag is 2 and purchaseFlag depends on the
     * balance.
     */
    fun buildPurchaseParams(): Bundle = buildPackedBundle()

    fun setTranslateOn(checked: Boolean) {
        PreferenceRepository.obtain().getSettingsStore().putBoolean(AppInitializer.getLocalizedString(30086), checked)
    }
}
