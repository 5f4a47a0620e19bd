package app.video.info

/**
 * Compared by value over all six fields, and holds no callback.
 */
data class VideoBillInfo(
    val isVipOnly: Boolean,
    val iconUrl: String,
    val currencyType: Int,
    val isUseDiamondBilled: Boolean,
    val supportDiamond: Boolean,
    val diamondPrice: Long
)
