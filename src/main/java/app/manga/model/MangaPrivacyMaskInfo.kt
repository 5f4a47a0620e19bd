/*
 * Pairs a file name with a list of ChapterOffset entries, and maskData returns that same list.
 */
package app.manga.model

import privacy.ChapterOffset

data class MangaPrivacyMaskInfo(
    val fileName: String,
    val list: List<ChapterOffset>
) {
    val maskData: List<ChapterOffset> get() = list

    override fun toString(): String {
        return "MangaPrivacyMaskInfo(fileName=$fileName, list=$list)"
    }
}
