/*
 * Loads a book's detail and its episode list through RBRepo, turns the responses into
 * MangaBookInfo and MangaBookCatalogInfo objects, and stores them in the BookCache entry for the
 * book id. Within this class the entry's ChapterManager is set only by handleBookInfo, and
 * handleEpisodes reads it with non-null assertions, so loadBookInfo is expected to finish first.
 * The book detail also picks a language file, kept in langInfo, which applyLang later hands to
 * CacheManager. The bookId field is shared state: each load overwrites it, and handleBookInfo and
 * applyLang write under whichever id was set last.
 */
package app.manga

import android.text.TextUtils
import app.bean.ResponseBean
import app.bookcache.BookCache
import app.cache2.CacheManager
import app.config4.ConfigApplier
import app.logger.Logger
import app.manga.info.MangaBookCatalogInfo
import app.manga.info.MangaBookChapterHistoryInfo
import app.manga.info.MangaBookEpisodePurchaseInfo
import app.manga.info.MangaBookEpisodeUnlockCouponsInfo
import app.manga.info.MangaBookInfo
import app.manga.info.MangaBookLikeInfo
import app.manga.info.MangaBookPurchaseInfo
import app.manga.info.MangaBookRefComic
import app.manga.info.MangaBookTagInfo
import app.manga.model.MangaLangInfo
import app.manga2.MangaPicInfo
import app.model.ComicDetail
import app.net.data.RBRepo
import app.reader.ChapterManager
import app.remote.QueryResponse
import app.storage2.AppInitializer

/**
 * Handles loading book details and episode lists.
 * 处理书籍信息与剧集列表加载。
 */
class BookDataLoader {
    /**
     * Location of the chosen language file; applyLang joins langHost and langUri into the download
     * path and passes the name and MD5 along with it.
     */
    data class MangaBookLangBean(
        val langHost: String,
        val langUri: String,
        val langFileName: String,
        val langMD5: String
    )

    /**
     * Id of the book being loaded; set at the start of each load call and used by handleBookInfo
     * and applyLang as the cache key.
     */
    private var bookId: String = ""
    /**
     * Language file chosen by the last successful handleBookInfo; while null, applyLang sees empty
     * fields and only reports false to BookCache.
     */
    private var langInfo: MangaBookLangBean? = null
    /**
     * Result of the last CacheManager refresh in applyLang; stays false until applyLang runs with
     * a complete langInfo.
     */
    var langApplied: Boolean = false
        private set
    /**
     * Catalog built by handleEpisodes; cleared and refilled on each successful, non-empty episode
     * response, and the same list instance is handed to the ChapterManager.
     */
    val episodes: MutableList<MangaBookCatalogInfo> = mutableListOf()
    /**
     * JvmName avoids a clash with the getter Kotlin generates for the episodes property, which
     * would also be getEpisodes; the returned list is the live mutable list.
     */
    @JvmName("episodeList")
    fun getEpisodes(): List<MangaBookCatalogInfo> = episodes
    fun isLangApplied(): Boolean = langApplied
    /**
     * Tap callback from the latest loadEpisodes call, handed to every catalog item built
     * afterwards.
     */
    private var onTapListener: ((Int, MangaBookCatalogInfo) -> Unit)? = null

    /**
     * Reads the book state from the cached entry's ChapterManager; the non-null assertion throws
     * when no manager has been set for this id.
     */
    fun getBook(bookId: String): MangaBookInfo {
        return BookCache.getInstance()
            .getOrCreateBookEntry(bookId)
            .readChapterManager()!!
            .getBookState()
    }

    fun getTags(bookId: String): MutableList<MangaBookTagInfo> {
        return getBook(bookId)?.getTagList() ?: mutableListOf()
    }

    /**
     * The id is recorded before fetching so handleBookInfo stores the result under it; onResult
     * gets the success flag after handling, even when the data was null and nothing was cached.
     */
    suspend fun loadBookInfo(id: String, onResult: (Boolean) -> Unit) {
        bookId = id
        RBRepo.fetchBookDetail(id) { resp ->
            handleBookInfo(resp)
            onResult(resp.getSuccess())
        }
    }

    /**
     * The tap listener is stored before the fetch so every MangaBookCatalogInfo built from this
     * response carries it.
     */
    suspend fun loadEpisodes(bookId: String, onTap: (Int, MangaBookCatalogInfo) -> Unit, onResult: (Boolean) -> Unit) {
        this.bookId = bookId
        this.onTapListener = onTap
        RBRepo.fetchBookParts(bookId, false) { resp ->
            handleEpisodes(bookId, resp)
            onResult(resp.getSuccess())
        }
    }

    /**
     * Uses the file picked by handleBookInfo: the download location is host followed by the file
     * path (stored as langUri), and langApplied takes CacheManager's refresh result; both path and
     * file name must be non-empty.
     */
    fun applyLang() {
        val code = langInfo?.langUri.orEmpty()
        val fileName = langInfo?.langFileName.orEmpty()
        val host = langInfo?.langHost.orEmpty()
        val md5 = langInfo?.langMD5.orEmpty()

        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(fileName)) {
            langApplied = CacheManager.getInstance().refresh(bookId, "${host}${code}", md5, fileName)
            BookCache.getInstance().setLangApplied(bookId, langApplied)
        } else {
            // 缺少语言文件信息时只通知缓存，不改动 langApplied。
            BookCache.getInstance().setLangApplied(bookId, false)
        }
    }

    /**
     * Builds a MangaBookInfo from a successful detail response, replaces the entry's
     * ChapterManager with one wrapping it, fills the manager's state and records the chosen
     * language file. A failed response or null data leaves the cache and langInfo untouched.
     */
    private fun handleBookInfo(rbResponseBean: ResponseBean<ComicDetail>) {
        val respBean = rbResponseBean.getData()
        val success = rbResponseBean.getSuccess()
        if (!success) {
            return
        }
        if (respBean == null) {
            return
        }

        // Tag infos keyed by tag name for the state's page map; with duplicate names the last tag
        // wins here, while tagInfos keeps every rule.
        val itMap = mutableMapOf<String, MangaBookTagInfo>()

        val rules = respBean.getRules() ?: mutableListOf()
        val tagInfos = rules.map {
            val tagBackId = it.getIndex()
            val tagName = it.getTagName()
            val tagType = it.getValue()

            val tagInfo = MangaBookTagInfo(tagBackId, tagName, tagType)
            itMap[it.getTagName()] = tagInfo

            return@map tagInfo
        }

        val policyBean = respBean.getPolicy()?.getName() ?: ""
        val duration = respBean.getPolicy()?.getDuration() ?: 0L

        val accountId = respBean.getHeader()?.getAccountId() ?: ""
        val width = respBean.getHeader()?.getWidth() ?: 0
        val height = respBean.getHeader()?.getHeight() ?: 0

        val link = respBean.isActive()
        val linkUrl0 = respBean.getHost()
        // Resolved host reused as a prefix for the author link, the language entries and the
        // related-comic file URLs.
        val linkUrl = ConfigApplier.resolveHost(linkUrl0)

        val budgetBean = respBean.getBudget()?.getSubtitle() ?: AppInitializer.getLocalizedString(60290)
        // Author link is the resolved host followed by the relative link, or empty when there is
        // no link.
        val budgetBeanLink = respBean.getBudget()?.getLink()?.let { "${linkUrl}${it}" } ?: ""

        val lock = respBean.isLocked()
        val attach = respBean.getToken() ?: ""

        val windowBean = respBean.getWindow()
        // Purchase info exists only when the response has a window; missing amount fields fall
        // back to empty strings and zero sizes.
        val purchaseBean = if (windowBean != null) {
            val timestamp = windowBean.getTimestamp()
            val version = windowBean.getVersion()
            val amount = windowBean.getAmount()
            val amountAccountId = amount?.getAccountId() ?: ""
            val amountAccountName = amount?.getAccountName() ?: ""
            val amountEmail = amount?.getEmail() ?: ""
            val amountWidth = amount?.getWidth() ?: 0
            val amountHeight = amount?.getHeight() ?: 0
            val priceBean = MangaPicInfo(amountAccountId, amountAccountName, amountEmail, amountWidth, amountHeight)
            val reference = respBean.getWindow()?.getReference() ?: ""
            val note = respBean.getWindow()?.getNote() ?: ""
            val status = respBean.getWindow()?.getStatus() ?: 0

            MangaBookPurchaseInfo(timestamp, version, priceBean, reference, note, status)
        } else {
            null
        }

        val entries = respBean.getEntries()
        val langBeans = mutableListOf<MangaLangInfo>()

        if (entries != null && !entries.isEmpty()) {
            entries.forEach {
                val languageName = it.getLanguageName()
                val languageCode = it.getLanguageCode()
                val filePath = it.getFilePath()
                val fileMd5 = it.getFileMd5()
                val fileName = it.getFileName()

                // An entry with a null field is skipped.
                if (languageName == null || languageCode == null || filePath == null || fileMd5 == null || fileName == null) {
                    return@forEach
                }
                langBeans.add(MangaLangInfo(languageName, languageCode, linkUrl, filePath, fileMd5, fileName))
            }
        }

        val footerBean = respBean.getFooter()
        val filePath = footerBean?.getAccountId() ?: ""
        val fileName = footerBean?.getEmail() ?: ""
        val fileMD5 = footerBean?.getAccountName() ?: ""

        // The cached language code decides below which language file is used.
        val bookLang = BookCache.getInstance().loadLanguageCode()

        // Defaults to the footer's file; replaced only when a cached language matches an entry.
        var langFilePath = filePath
        var langFileName = fileName
        var langFileMD5 = fileMD5
        if (!langBeans.isEmpty()) {
            if (TextUtils.isEmpty(bookLang)) {
                // 缓存里没有语言时，取语言文件名中包含的第一个语言并写入缓存。
                for (langBean in langBeans) {
                    // Substring match: a footer file name containing "en" matches an entry with
                    // code "en"; only the cache is written, and the footer file stays selected.
                    if (fileName.contains(langBean.getLanguageCode())) {
                        BookCache.getInstance().setLanguageCode(langBean.getLanguageCode())
                        break
                    }
                }
            } else {
                // 使用已缓存的语言匹配第一个对应的语言文件。
                for (langBean in langBeans) {
                    // Also a substring match: a cached code "en-US" matches an entry whose code is
                    // "en", and that entry's path, name and MD5 replace the footer values.
                    if (bookLang.contains(langBean.getLanguageCode())) {
                        langFilePath = langBean.getFilePath()
                        langFileName = langBean.getFileName()
                        langFileMD5 = langBean.getFileMd5()
                        break
                    }
                }
            }
        }

        val metaBean = respBean.getMeta()
        val red = metaBean?.getRed() ?: 0
        val green = metaBean?.getGreen() ?: 0
        val blue = metaBean?.getBlue() ?: 0

        val likeBean = MangaBookLikeInfo(red, green, blue)

        val tags = respBean.getTags()
        val tagBeans = mutableListOf<MangaBookRefComic>()
        // Each related comic gets its file URL built from its target and the resolved host.
        tags?.forEach {
            val name = it.getComicId()
            val value = it.getTitle()
            val p = it.getTarget()
            val url = p.getFileURL(linkUrl)

            tagBeans.add(MangaBookRefComic(name, value, url))
        }

        val id = respBean.getTitle() ?: ""
        val bookName = respBean.getSubtitle() ?: ""
        val region = respBean.getPriority().toString()
        val orientation = respBean.getLimit()
        val bookDes = respBean.getCategory() ?: ""
        val episodeCount = respBean.getWeight()
        val viewCount = respBean.getSource() ?: ""
        val updateStatus = respBean.getTimeout()
        val transStatus = respBean.getRetries()
        val transEpisodes = respBean.getMaxSize()
        val showMargin = respBean.isEnabled()
        val overlay = respBean.isMuted()
        val displayType = respBean.getMode()
        val host = linkUrl
        val coverUri = accountId
        val coverWHPair = Pair(width, height)
        val hasFav = link
        val historyInfo = MangaBookChapterHistoryInfo(policyBean, duration)
        val authorName = budgetBean
        val authorHeadUrl = budgetBeanLink
        val active = lock
        val purchase = purchaseBean
        val translateFiles = langBeans
        val firstEpisodeId = attach
        val likeInfo = likeBean
        val refComicList = tagBeans

        // Positional arguments; the locals just above map each response getter to its slot, so
        // adding a field means changing both places.
        val book = MangaBookInfo(id, bookName, region, orientation, bookDes, tagInfos, episodeCount, viewCount, updateStatus, transStatus, transEpisodes, showMargin, overlay, displayType, host, coverUri, coverWHPair, hasFav, historyInfo, authorName, authorHeadUrl, active, purchase, translateFiles, firstEpisodeId, likeInfo, refComicList)
        // 将书籍信息写入缓存。
        BookCache.getInstance().getOrCreateBookEntry(bookId).setChapterManager(ChapterManager(book))

        // The state is fetched again from the cache after the manager was replaced, so these
        // settings land on the new manager.
        BookCache.getInstance()
            .getOrCreateBookEntry(bookId)
            .readChapterManager()!!
            .getState()
            .run {
                this.getPageMap().putAll(itMap)
                // Visible only when the policy duration is positive; handleEpisodes reads this to
                // decide whether to start at the history chapter.
                this.setVisible(duration > 0)
                this.setBookId(policyBean)
                this.setTimestamp(System.currentTimeMillis())
                this.setEnded(link)
                // Checked after setBookId, so an empty policy name resets position to 0 and page
                // size to 1.
                if (TextUtils.isEmpty(this.getBookId())) {
                    this.setPosition(0)
                    this.setPageSize(1)
                }
                this.setReady(lock)
                this.setLocked(lock)
            }

        // Stored last, after the cache is written; langUri receives the chosen file path, which
        // applyLang appends to the host.
        updateLangInfo(MangaBookLangBean(linkUrl, langFilePath, langFileName, langFileMD5))
    }

    /**
     * Rebuilds the catalog from a successful parts response, works out coupons, purchase state and
     * the history position, then stores the list in the ChapterManager and seeks to the starting
     * chapter. Unlocks are reset on every successful response, even with null data or no items; an
     * empty item list only logs and keeps the previous episodes.
     */
    private fun handleEpisodes(bookId: String, rbResponseBean: ResponseBean<QueryResponse>) {
        val response = rbResponseBean.getData()
        val success = rbResponseBean.getSuccess()
        if (!success) {
            return
        }
        BookCache.getInstance().resetUnlocks(bookId)
        if (response == null) {
            return
        }

        val tempList = response.getItems()
        if (tempList == null || tempList.isEmpty()) {
            // The message template is filled with two flags: whether items is null and whether it
            // is empty.
            val message = String.format(
                AppInitializer.getLocalizedString(30888),
                response.getItems() == null,
                response.getItems()?.isEmpty() ?: true
            )
            Logger.logMessage(message)
            return
        }

        // 记录第一个 getSize() 不为 0 或 1 的章节下标。
        val epsIdx = run {
            var i = 0
            var found = -1
            while (i < tempList.size) {
                val c = tempList[i]
                val effectiveSize = c.getSize()
                // The loop keeps scanning after a match, but found is set only once, so it holds
                // the first such index, or -1 when every size is 0 or 1.
                if (effectiveSize != 0 && effectiveSize != 1) {
                    if (found == -1) found = i
                }
                i++
            }
            found
        }

        // 从该章节起，最多为剩余章节的 30% 生成解锁信息。
        val countLimit = ((tempList.size - epsIdx) * 0.3).toInt()

        val baseUrl = response.getHost()
        val linkUrl = ConfigApplier.resolveHost(baseUrl)

        // The non-null assertion relies on handleBookInfo having set a ChapterManager for this id.
        val book = BookCache.getInstance().getOrCreateBookEntry(bookId).readChapterManager()!!.getBookState()

        // Episodes with index up to transEpisodes - 1 are marked translated, so a value of 3 marks
        // indices 0, 1 and 2, and 0 marks none.
        val transEps = book.getTransEpisodes() - 1

        // 用于定位历史记录中的章节。
        val chapterId = book.getHistoryInfo().getChapterId()
        // VIP-only books force every episode's size to 2 below.
        val vip = book.getOnlyForVip()

        // 以接口为准重建目录列表。
        episodes.clear()

        var index = 0
        var freeCount = 0
        var valid = false
        var ensure = false
        var hasPurchase = false
        var locate = 0
        var found = false
        // The flags record the first hidden episode, the first priced episode and the first
        // history match in a single pass.
        tempList.forEach {
            val episode = it.getEpisodeId() ?: ""
            val coverBean = it.getMeta()
            val coverId = coverBean?.getAccountId() ?: ""
            val coverWidth = coverBean?.getWidth() ?: 0
            val coverHeight = coverBean?.getHeight() ?: 0
            val url = "${it.getUrl() ?: ""}"
            val isTrans = index <= transEps

            // A null or non-numeric episode id is logged and becomes 0.
            val episodeIndex = try {
                Integer.parseInt(it.getEpisodeId())
            } catch (e: Exception) {
                Logger.logExceptionMessage(e, AppInitializer.getLocalizedString(30889))
                0
            }
            // A forced size of 2 is neither 0 nor 1, so for VIP-only books every episode with info
            // gets purchase data.
            val size = if (vip) (2) else (it.getSize())

            val hidden = it.isHidden()
            val infoBean = it.getInfo()
            val infoPrice = if (infoBean != null) {
                if (size != 0 && size != 1) {
                    val price = infoBean.getPrice()
                    val currencyType = infoBean.getCurrencyType()
                    val pricePicBean = infoBean.getCurrencyIcon()
                    val currencyIconPath = pricePicBean.getFilePath() ?: ""
                    val currencyIconMd5 = pricePicBean.getFileMd5() ?: ""
                    val currencyIconName = pricePicBean.getFileName() ?: ""
                    val currencyIconW = pricePicBean.getWidth()
                    val currencyIconH = pricePicBean.getHeight()
                    val icon = MangaPicInfo(currencyIconPath, currencyIconMd5, currencyIconName, currencyIconW, currencyIconH)
                    MangaBookEpisodePurchaseInfo(price, currencyType, icon)
                } else {
                    null
                }
            } else {
                null
            }

            // Episodes before epsIdx, or all of them when epsIdx is -1, get a disabled coupon.
            val couponBean = if (epsIdx == -1 || index < epsIdx) {
                MangaBookEpisodeUnlockCouponsInfo(false, 1, false, 0, "")
            } else {
                // 在数量上限内生成解锁信息，超出后使用空信息。
                if (freeCount++ < countLimit) {
                    // freeCount is incremented after the comparison, so the first countLimit
                    // episodes from epsIdx get coupon data: with 20 items and epsIdx 5, countLimit
                    // is 15 × 0.3 = 4.5 truncated to 4, covering indices 5 to 8.
                    val unlocked = it.isActive()
                    val expirationTime = it.getExpires()
                    val pathBean = it.getExtra()
                    val pathBeanPath = pathBean.getFilePath()
                    val picPath = "${linkUrl}${pathBeanPath}"
                    MangaBookEpisodeUnlockCouponsInfo(true, 1, unlocked, expirationTime, picPath)
                } else {
                    MangaBookEpisodeUnlockCouponsInfo(false, 1, false, 0, "")
                }
            }

            val size2 = Pair(coverWidth, coverHeight)

            episodes.add(MangaBookCatalogInfo(bookId, episodeIndex, episode, url, isTrans, linkUrl, coverId, size2, hidden, infoPrice, couponBean, size, onTapListener))

            // Only the first hidden episode writes the unlocked flag to the cache.
            if (hidden) {
                if (!valid) {
                    valid = true
                    BookCache.getInstance().setBookUnlocked(bookId, true)
                }
            }
            if (infoPrice != null) {
                if (!ensure) {
                    ensure = true
                    hasPurchase = true
                }
            }
            // 记录历史章节所在的下标。
            if (!found && TextUtils.equals(chapterId, it.getEpisodeId()) && BookCache.getInstance().isBookDownloaded(bookId)) {
                // The history chapter is located only when the book is downloaded; otherwise
                // locate stays 0.
                found = true
                locate = index
            }

            index++
        }

        // Marked as updated when any episode is priced, otherwise when the cached progress carries
        // purchase info.
        val chapter = if (!hasPurchase) {
            val key = BookCache.getInstance().getBookProgress(bookId)
            left@ run {
                key?.getPurchaseInfo() != null
            }
        } else {
            true
        }

        // Hands the live episodes list to the manager; later loads clear and refill this same
        // instance.
        BookCache.getInstance().getOrCreateBookEntry(bookId).readChapterManager()!!.setChapters(episodes)
        val state = BookCache.getInstance().getOrCreateBookEntry(bookId).readChapterManager()!!.getState()
        val cache = BookCache.getInstance().getOrCreateBookEntry(bookId).readChapterManager()!!
        state.setUpdated(chapter)
        // With a visible history (policy duration above 0) the start is the located chapter, index
        // 0 if none matched; otherwise it is the first item, whose id is also stored as the
        // state's book id.
        val firstEpi = if (state.isVisible()) {
            state.setPosition(locate)
            state.setPageSize(1)
            episodes[locate].getEpisodeId()
        } else {
            state.setPosition(0)
            state.setPageSize(1)
            state.setTimestamp(System.currentTimeMillis())
            state.setBookId(tempList[0].getEpisodeId())
            tempList[0].getEpisodeId()
        }

        // The seek runs after position and page size are set, using the id chosen just above.
        cache.seekChapter(firstEpi)
    }

    /**
     * Replaces the language file used by the next applyLang call; handleBookInfo calls this at its
     * end.
     */
    fun updateLangInfo(newData: MangaBookLangBean) {
        langInfo = newData
    }
}
