package app.gardarix.entity

/** The VIP card screens' names for the VIP plan entities. */
typealias VipSkuDetailEntity = RBVipSKUDetailEntity
typealias VipSkuGroupEntity = RBVipSKUGroupEntity
typealias VipPrivilegeEntity = RBVipPrivilegesEntity

fun RBVipPrivilegesEntity.getImg() = img
fun RBVipPrivilegesEntity.getTextLabel() = textLabel
fun RBVipPrivilegesEntity.getTextDes() = textDes
