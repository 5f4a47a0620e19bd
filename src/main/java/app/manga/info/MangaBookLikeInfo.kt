/*
 * Carries a book's like and dislike counts plus an integer like type.
 */
package app.manga.info

data class MangaBookLikeInfo(
    val likeType: Int,
    val likeCount: Int,
    val disLikeCount: Int
)
