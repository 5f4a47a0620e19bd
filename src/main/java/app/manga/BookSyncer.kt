/*
 * Fetches a manga episode from the repository, turns its page sizes and mask groups into cached
 * episode detail, and reports reading time. fetchEpisode hands the response to saveBookData.
 * saveBookData sizes each page for the screen, builds the mask map and writes the detail and page
 * list into the BookCache singleton. When the book is flagged there, it then resolves a cached
 * translation file through saveUserSettings. scaleHeight keeps a page's aspect ratio when fitting
 * it to a width, and results go back through plain callbacks rather than return values.
 */
package app.manga

import android.text.TextUtils
import app.bean.ResponseBean
import app.bookcache.BookCache
import app.cache2.CacheManager
import app.config4.ConfigApplier
import app.manga.model.MangaChapterPicInfo
import app.manga.model.MangaEpisodeDetail
import app.manga.model.MangaPrivacyMaskInfo
import app.net.data.RBRepo
import app.remote.BookResponseData
import app.util.DisplayUtil
import mosaic.ChapterOffset

class BookSyncer {

    /**
     * A callback object whose invoke does nothing, passed where a response is not needed.
     */
    object EmptyCallback : (ResponseBean<Boolean>) -> Unit {

        override fun invoke(response: ResponseBean<Boolean>) {
            onResult(response)
        }

        fun onResult(response: ResponseBean<Boolean>) {

        }
    }

    /**
     * Forwards only bookId, start and end, with a fixed 0 as the second argument; the response is
     * dropped through EmptyCallback.
     */
    suspend fun uploadReadTime(start: Long, end: Long, cost: Long, bookId: String) {
        RBRepo.reportWatchTime(bookId, 0, start, end, EmptyCallback)
    }

    /**
     * Scales a page to winWidth while keeping its aspect ratio, e.g. an 800x1200 page at width
     * 1080 gives 1200*1080/800 = 1620; multiplying before dividing keeps integer truncation to one
     * step.
     */
    fun scaleHeight(winWidth: Int, rawW: Int, rawH: Int): Int {
        if (rawH != 0 && rawW != 0) {
            return rawH * winWidth / rawW
        }
        // When either raw side is zero it falls back to a fixed 1920 by 1080 ratio, so width 720
        // yields 1280.
        return winWidth * 1920 / 1080
    }

    suspend fun fetchEpisode(bookId: String, episodeId: String, callback: (Boolean) -> Unit) {
        RBRepo.fetchEpisodeDetail(
            bookId,
            episodeId,
            fun(response: ResponseBean<BookResponseData>) {
                val data = response.data
                val success = response.success
                // saveBookData runs only after a successful request, so the callback gets true
                // only when both the request and the save succeed.
                val isValid = success && saveBookData(bookId, data)
                callback(
                    if (success) isValid else success
                )
            })
    }

    /**
     * Returns true for a null payload without touching the cache, and false when the payload has
     * no pages, although the detail is still stored in that case; otherwise it returns true.
     */
    fun saveBookData(bookId: String, data: BookResponseData?): Boolean {
        if (data != null) {
            val shelfItems = mutableListOf<MangaChapterPicInfo>()
            for (pageSize in data.pageSizes.orEmpty()) {
                val progress = BookCache.getInstance().getBookProgress(bookId)
                // Stored orientation 1 switches to fit-inside sizing; any other orientation, or no
                // stored progress, fills the screen width.
                val isRLReversed = progress != null && progress.orientation == 1
                val pageRatio: Float = pageSize.width.toFloat() / pageSize.height
                val screenHeight: Int = DisplayUtil.getScreenHeight()
                val screenRatio: Float = screenHeight.toFloat() / DisplayUtil.screenWidth
                // In the orientation-1 branch both sides use one factor: screenHeight/width when
                // the page's width/height ratio exceeds the screen's height/width ratio, else
                // screenWidth/height. For an 800x1200 page on a 1080x1920 screen, 0.667 is not
                // above 1.778, so the factor is 1080/1200 = 0.9, giving 720x1080.
                val realWidth =
                    if (isRLReversed) pageSize.width * (if (pageRatio > screenRatio) screenHeight.toFloat() / pageSize.width else DisplayUtil.screenWidth
                        .toFloat() / pageSize.height) else DisplayUtil.screenWidth
                // Outside that branch the height comes from scaleHeight at full screen width, so
                // the same page becomes 1080x1620.
                val realHeight =
                    if (isRLReversed) pageSize.height * (if (pageRatio > screenRatio) screenHeight.toFloat() / pageSize.width else DisplayUtil.screenWidth
                        .toFloat() / pageSize.height) else scaleHeight(
                        realWidth.toInt(),
                        pageSize.width,
                        pageSize.height
                    )
                val picEpisodeId = data.episodeId ?: ""
                val picId = pageSize.name ?: ""
                val picW = realWidth.toInt()
                val picH = realHeight.toInt()
                val picWidth = pageSize.width
                val picHeight = pageSize.height
                val picUri = pageSize.url ?: ""
                val picName = pageSize.name ?: ""
                val picMd5 = pageSize.md5 ?: ""
                shelfItems.add(
                    MangaChapterPicInfo(
                        picEpisodeId,
                        picId,
                        picW,
                        picH,
                        picWidth,
                        picHeight,
                        picUri,
                        picName,
                        picMd5
                    )
                )
            }
            // Each mask group becomes a list of ChapterOffset ranges keyed by its name; a group
            // without a name throws at the !!, and a repeated name keeps only the last group.
            val maskList = data.maskGroups.orEmpty()
            val maskMap = mutableMapOf<String, MangaPrivacyMaskInfo>()
            for (maskGroup in maskList) {
                val name = maskGroup.name!!
                val offsetList = mutableListOf<ChapterOffset>()
                for (range in maskGroup.ranges.orEmpty()) {
                    offsetList.add(ChapterOffset(range.start, range.end, range.low, range.high))
                }
                maskMap[name] = MangaPrivacyMaskInfo(name, offsetList)
            }
            val dataHost = ConfigApplier.resolveHost(data.host)
            val detail = MangaEpisodeDetail(
                data.comicId ?: "",
                data.episodeId ?: "",
                data.title ?: "",
                dataHost,
                shelfItems,
                maskMap,
                data.unlockCond
            )
            // Detail and page list are written before the empty check, so an episode with no pages
            // still replaces the cached detail.
            val manager = BookCache.getInstance()
            manager.updateBookDetail(bookId, detail)
            manager.setShelfItems(shelfItems)

            if (shelfItems.isEmpty()) return false
            // The translation file lookup runs only for books the cache reports as flagged.
            if (isCached(bookId)) {
                saveUserSettings(bookId)
            }
        }
        return true
    }

    /**
     * Checks the flag for the bookId stored in the progress entry, not for the argument itself.
     */
    fun isCached(bookId: String): Boolean {
        val manager = BookCache.getInstance()
        val entry = manager.getBookProgress(bookId)
        val currentId = entry?.bookId ?: ""
        return manager.isBookFlagged(currentId)
    }

    /**
     * Returns early when there is no progress entry or it has no translation file list. Otherwise
     * it takes the file whose language code equals the stored one, the last match winning when
     * several match. It loads that file's cached path for the detail's comic and episode and
     * stores it on the book.
     */
    fun saveUserSettings(bookId: String) {
        val manager = BookCache.getInstance()
        val entry = manager.getBookProgress(bookId)
        val detail = manager.getBookDetail(bookId)
        val files = entry?.translateFiles ?: return
        var targetFileName = ""
        val languageCode = manager.loadLanguageCode()
        for (localFile in files) {
            if (TextUtils.equals(localFile.languageCode, languageCode)) {
                targetFileName = localFile.fileName
            }
        }
        val episodeId = detail?.episodeId ?: ""
        val comicId = detail?.comicId ?: ""
        val path =
            CacheManager.getInstance().loadCache(comicId, episodeId, targetFileName)
        manager.updateBookInfo(bookId, path)
    }
}
