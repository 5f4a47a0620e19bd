/*
 * Describes whether a chapter can be unlocked with coupons, how many it needs, and its current
 * unlock state.
 */
package app.manga.info

data class MangaBookEpisodeUnlockCouponsInfo(
    // 当前章节是否支持优惠券
    val supportCoupons: Boolean,
    // 当前章节需要的优惠券数量
    val needCouponsNum: Int,
    // 当前章节是否已经解锁
    val isUnlockedByCoupons: Boolean,
    // 有效期时间戳
    val invalidTime: Long,
    // 优惠券图标
    val iconUrl: String
)
