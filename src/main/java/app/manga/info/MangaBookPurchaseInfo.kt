/*
 * Describes unlocking a whole book at once: the total price, the currency, and the ids of the
 * first and last released episodes.
 */
package app.manga.info

import app.manga2.MangaPicInfo

data class MangaBookPurchaseInfo(
    // 全篇解锁所需总金额
    val totalPrice: Long,
    // 货币类型
    val currencyType: Int,
    // 货币图标图片地址
    val currencyIcon: MangaPicInfo,
    // 第一话id(物理第一话)
    val firstEpisodeId: String,
    // 已上架的最后一话id
    val lastEpisodeId: String,
    // 最后一话集数
    val totalEpisodeCount: Int
)
