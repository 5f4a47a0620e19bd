/*
 * Keeps one book's language choice and downloads the chosen language package in the background.
 * Callers set bookId, pick an entry from getLanguageList with selectLanguage, and can use
 * hasLanguageChanged to compare it with the stored code. gotoDownloadLangPkg refreshes the package
 * through CacheManager, records in BookCache whether it was saved, reloads the book info from the
 * local cache, and posts the saved flag to downloadState. saveSelectedLanguage writes the selected
 * code into BookCache and needs a prior selection.
 */
package app.reading

import app.manga.*
import app.reader.*
import app.bookcache.languageCode
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bookcache.BookCache
import app.cache2.CacheManager
import androidx.lifecycle.MutableLiveData
import app.manga.model.MangaLangInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MangaLanguageViewModel : ViewModel() {
    private val mutableDownloadState = MutableLiveData<Boolean>()

    val downloadState: MutableLiveData<Boolean>
        get() = mutableDownloadState


    var bookId: String = ""

    fun readCurrentLanguage(): String {
        val code = BookCache.getInstance().loadLanguageCode()
        return code ?: ""
    }

    fun getLanguageList(): List<MangaLangInfo?> {
        // Falls back to an empty list when the entry has no chapterManager, bookState or languages
        // list.
        return BookCache.getInstance().getOrCreateBookEntry(bookId).chapterManager?.bookState?.languages
            ?: mutableListOf<MangaLangInfo>()
    }

    fun gotoDownloadLangPkg() {
        langSaved = false
        viewModelScope.launch(Dispatchers.IO) {
            async {
                val filePath = selectedLanguage?.filePath
                val filename = selectedLanguage?.fileName
                val hostPrefix = selectedLanguage?.fileHost
                val md5 = selectedLanguage?.fileMd5
                // A refresh is attempted only when both path and file name are present; otherwise
                // the book is marked as not saved and langSaved stays false from the reset above.
                if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(filename)) {
                    langSaved =
                        CacheManager.getInstance().refresh(bookId, hostPrefix + filePath, md5, filename)
                    BookCache.getInstance().setLanguageSaved(bookId, langSaved)
                } else {
                    BookCache.getInstance().setLanguageSaved(bookId, false)
                }

                val book = BookCache.getInstance().getBookDetail(bookId)
                val comicId = book?.comicId ?: ""
                val episodeId = book?.episodeId ?: ""
                // 读取本地缓存并更新书籍信息
                val book2 = CacheManager.getInstance().loadCache(comicId, episodeId, filename)
                BookCache.getInstance().updateBookInfo(bookId, book2)

            }.await()
            // Posting after await means observers get the flag only once the refresh and reload
            // above have finished.
            mutableDownloadState.postValue(langSaved)
        }
    }

    var selectedLanguage: MangaLangInfo? = null
        private set
    private var langSaved = false
    fun hasLanguageChanged(): Boolean {
        if (selectedLanguage == null) return false
        // Returns false when nothing is selected; otherwise true when the stored code differs from
        // the selected entry's code.
        return !TextUtils.equals(BookCache.getInstance().loadLanguageCode(), selectedLanguage!!.languageCode)
    }

    fun selectLanguage(i: Int) {
        // An index past the end of the list is ignored and keeps the previous selection.
        if (i >= getLanguageList().size) return
        selectedLanguage = getLanguageList()[i]
    }

    fun saveSelectedLanguage() {
        // Requires a prior successful selectLanguage, since a null selection throws here.
        BookCache.getInstance().languageCode = selectedLanguage!!.languageCode
    }
}
