/*
 * Holds one video's billing flags and diamond price as an immutable value, with read-only aliases
 * over the stored fields.
 */
package app.video.info

data class VideoBillInfo(
    val isVipOnly: Boolean,
    val iconUrl: String,
    val currencyType: Int,
    val isUseDiamondBilled: Boolean,
    val supportDiamond: Boolean,
    val diamondPrice: Long
) {
    val isBilled: Boolean get() = isUseDiamondBilled

    val isSupportDiamond: Boolean get() = supportDiamond

    /**
     * needsPayment and needPay both return supportDiamond, so they always equal isSupportDiamond.
     */
    val needsPayment: Boolean get() = supportDiamond

    val needPay: Boolean get() = supportDiamond

    val price: Long get() = diamondPrice
}
