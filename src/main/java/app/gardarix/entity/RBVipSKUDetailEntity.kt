package app.gardarix.entity

/**
 * 针对折扣阶梯实体类
 *
 */
data class RBVipSKUDetailEntity(
    val discount: String, // 折扣
    val vipTime: String, // vip时间
    val vipNewPriceStr: String, // 现价
    val vipOriginPriceStr: String, // 原价
    val vipNewPrice: Double, // 现价
    val vipOriginPrice: Double, // 原价
    val vipName: String,
    val innerPayMethod: Int,
    val payChannelType: Int,
    val backendSkuGoogleOnly: String,
    val backendProductId: String,
    val showDiscountRate: Boolean,
    val onTap: ((Int, RBVipSKUDetailEntity) -> Unit)?,
    val id: String = "",
)
