package app.gardarix.entity

/**
 * 分组实体类
 */
data class RBVipSKUGroupEntity(
    val payMethod: Int,
    val payIconResId: Int,
    val payIconUrl: String,
    val payColumnName: String,
    val adapterIndex: Int,
    val paymentList: List<RBVipSKUDetailEntity>
)
