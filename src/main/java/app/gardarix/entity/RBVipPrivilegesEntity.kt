package app.gardarix.entity

// 特权icon和两段文字
data class RBVipPrivilegesEntity(
    var img: Int,
    var textLabel: String,
    var textDes : String
)
