/*
 * Row data: Int type, mutable label, optional detail text and image, and settingArrowRedId.
 */
package app.entity

data class InformationEntity(
    val type: Int,
    var label: String,
    var detailText: String?,
    var detailImg: String?,
    val settingArrowRedId: Int
)
