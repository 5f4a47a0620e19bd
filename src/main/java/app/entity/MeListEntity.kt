/*
 * Immutable list-row data: Int type, icon, label, optional extra text with its colour, and arrow
 * icon.
 */
package app.entity

data class MeListEntity(
    val type: Int,
    val ivIcon: Int,
    val labelText: String,
    val additionalText: String?,
    val additionalTextColor: Int,
    val arrowIcon: Int
)
