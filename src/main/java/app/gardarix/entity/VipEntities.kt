package app.gardarix.entity

/** The VIP card screens' names for the VIP plan entities. */
typealias VipSkuDetailEntity = RBVipSKUDetailEntity
typealias VipSkuGroupEntity = RBVipSKUGroupEntity
typealias VipPrivilegeEntity = RBVipPrivilegesEntity
