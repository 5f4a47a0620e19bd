/*
 * Pairs a chapter id with a Long time for reading history.
 */
package app.manga.info

data class MangaBookChapterHistoryInfo(
    // 章节id
    val chapterId: String,
    val time: Long
)
