/*
 * Purchase state of one comic: fixed id and title, mutable thumbnail, purchase flag and count.
 */
package app.entity

data class ComicPurchaseRecordEntity(
    val comicId: String,
    val comicTitle: String?,
    var comicThumbnailUrl: String?,
    var hasPurchasedTotal: Boolean,
    var purchasedEpisodeCount: Int
)
