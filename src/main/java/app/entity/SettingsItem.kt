package app.entity

/**
 * One row of the settings list. type is the row's action; viewType 1 shows an arrow row,
 * 2 a switch row.
 */
data class SettingsItem(
    val type: Int,
    val title: String,
    var subtitle: String?,
    val iconResId: Int,
    var isChecked: Boolean = false,
    val viewType: Int = 1
) {
    fun updateSummary(summary: String?) {
        subtitle = summary
    }
}
