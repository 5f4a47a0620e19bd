/*
 * Tracks the reader's position within a book's chapter list. setChapters fills a plain copy, a
 * reversed copy and a linked queue of the chapters; seekChapter puts a cursor on the queue node
 * whose episodeId matches, and the move, peek and has methods step or inspect that cursor.
 * Directions are swapped against queue order: the earlier chapter is the node's next and the later
 * chapter its previous. The current episode detail, a string-keyed detail cache and a ReaderState
 * are held alongside, and the extension members at the end re-expose the getters as properties.
 */
package app.reader

import android.text.TextUtils
import collections.LinkedQueue
import collections.Node
import collections.data
import collections.head
import collections.next
import collections.previous
import app.manga.model.MangaEpisodeDetail
import app.manga.info.MangaBookCatalogInfo
import app.manga.info.MangaBookInfo

class ChapterManager(private val bookState: MangaBookInfo) {
    private val state: ReaderState = ReaderState()

    /**
     * Null until seekChapter finds a match; while null, every move returns false and every peek
     * returns null.
     */
    private var current: Node<MangaBookCatalogInfo>? = null

    private var chapterDetail: MangaEpisodeDetail? = null

    private val chapters: MutableList<MangaBookCatalogInfo> = mutableListOf()

    private val reversedChapters: MutableList<MangaBookCatalogInfo> = mutableListOf()

    private val tree: LinkedQueue<MangaBookCatalogInfo> = LinkedQueue()

    private val detailCache: MutableMap<String, MangaEpisodeDetail> = mutableMapOf()

    val currentChapter: MangaBookCatalogInfo? get() = current?.data

    fun getState(): ReaderState = state

    fun getBookState(): MangaBookInfo = bookState

    val bookInfo: MangaBookInfo get() = bookState

    fun selectChapter(chapterId: String) = seekChapter(chapterId)

    fun getChapters(): MutableList<MangaBookCatalogInfo> = chapters

    fun getReversedChapters(): MutableList<MangaBookCatalogInfo> = reversedChapters

    fun getChapterDetail(): MangaEpisodeDetail? = chapterDetail

    fun getDetailCache(): MutableMap<String, MangaEpisodeDetail> = detailCache

    /**
     * The previous chapter sits after the current node in queue order, hence hasNext.
     */
    fun hasPrevious(): Boolean = current?.hasNext() ?: false

    fun hasNext(): Boolean = current?.hasPrevious() ?: false

    fun seekChapter(chapterId: String) {
        // Walks from the head comparing episode ids; with an empty queue or no match, current
        // keeps whatever value it had.
        var cursor = tree.head

        while (true) {
            if (TextUtils.equals(cursor?.data?.episodeId, chapterId)) {
                current = cursor
                return
            }

            val following = if (cursor?.hasNext() == true) cursor.next else cursor

            // Stop once the node just checked was the last one
            if (cursor?.hasNext() != true) break

            cursor = following
        }
    }

    fun moveToPrevious(): Boolean {
        val node = current

        // At the end of the queue it returns false and current stays where it was.
        return if (node?.hasNext() == true) {
            current = node.next
            true
        } else {
            false
        }
    }

    fun moveToNext(): Boolean {
        val node = current

        return if (node?.hasPrevious() == true) {
            current = node.previous
            true
        } else {
            false
        }
    }

    fun peekPrevious(): MangaBookCatalogInfo? = current?.next?.data

    fun peekNext(): MangaBookCatalogInfo? = current?.previous?.data

    fun setChapters(source: List<MangaBookCatalogInfo>) {
        chapters.clear()
        reversedChapters.clear()
        // Cleared before the empty check, so an empty source leaves all three collections empty.
        tree.clear()

        var index = source.size - 1

        if (index < 0) {
            return
        }

        chapters.addAll(source)

        // For source [A, B, C], index runs 2, 1, 0: reversedChapters gets C, B, A while the queue
        // gets A, B, C.
        while (index >= 0) {
            reversedChapters.add(source[index])
            tree.add(source[source.size - 1 - index])
            index -= 1
        }
    }

    fun setChapterDetail(value: MangaEpisodeDetail) {
        chapterDetail = value
    }
}

val ChapterManager.chapters: MutableList<MangaBookCatalogInfo> get() = getChapters()

val ChapterManager.reversedChapters: MutableList<MangaBookCatalogInfo> get() = getReversedChapters()

val ChapterManager.state: ReaderState get() = getState()

val ChapterManager.bookState: MangaBookInfo get() = getBookState()

fun ChapterManager.getCurrentChapter(): MangaBookCatalogInfo? = currentChapter
