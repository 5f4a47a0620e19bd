/*
 * Holds one chapter entry of a book's catalog: its ordering number, cover, translation and
 * purchase state, coupon unlock details, and an optional selection callback.
 */
package app.manga.info

/**
 * As a data class, equals and hashCode also include the onSelected lambda.
 */
data class MangaBookCatalogInfo(
    val bookId: String,
    // 章节int[排序]
    val chapterInt: Int,
    // 章节id
    val episodeId: String,
    // 章节标题
    val title: String,
    // 章节是否翻译过
    val isTranslated: Boolean,
    // 章节封面地址前缀
    val host: String,
    //章节封面地址
    val chapterCoverUri: String,
    // 章节封面宽高
    val coverWH: Pair<Int, Int>,
    // 章节是否购买过
    val hasPurchased: Boolean,
    // 章节购买信息
    val purchaseInfo: MangaBookEpisodePurchaseInfo?,
    // 章节优惠券信息
    val unlockCouponsInfo: MangaBookEpisodeUnlockCouponsInfo,
    // 解锁条件
    val unlockCondition: Int,

    val onSelected: ((Int, MangaBookCatalogInfo) -> Unit)?
)
