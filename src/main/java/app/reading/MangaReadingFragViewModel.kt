/*
 * Exposes the shelf items from BookCache as LiveData for a reading screen. refreshData posts the
 * current list at once and again after a short delay, and getBookTitle reads a field of the cached
 * book detail.
 */
package app.reading

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bookcache.BookCache
import androidx.lifecycle.MutableLiveData
import app.manga.model.MangaChapterPicInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MangaReadingFragViewModel : ViewModel() {
    private val mutableBooks = MutableLiveData<List<MangaChapterPicInfo>>()

    val books: MutableLiveData<List<MangaChapterPicInfo>>
        get() = mutableBooks

    /**
     * The property getter already has the JVM name getBooks, so this function is renamed on the
     * JVM to avoid a signature clash.
     */
    @JvmName("booksData")
    fun getBooks(): MutableLiveData<List<MangaChapterPicInfo>> = books

    fun getBookTitle(bookId: String): String {
        val book = BookCache.getInstance().getBookDetail(bookId)
        // Returns the cached comicId, or an empty string when no detail is cached.
        return book?.comicId ?: ""
    }

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
           // This second post on the IO dispatcher runs 600 ms after the immediate post below, so
           // observers receive the list twice.
           delay(600)
            mutableBooks.postValue(BookCache.getInstance().getShelfItems())
        }
        mutableBooks.postValue(BookCache.getInstance().getShelfItems())
    }
}
