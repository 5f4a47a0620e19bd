package app.entity

/**
 * One row of the settings list: [type] says what the row opens, [viewType] whether it is drawn
 * as an arrow row (1) or a switch row (2).
 */
class SettingsItem(
    val type: Int,
    val title: String?,
    var subtitle: String?,
    val iconResId: Int,
    var isChecked: Boolean = false,
    val viewType: Int = 1
) {
    fun updateSummary(summary: String?) {
        subtitle = summary
    }
}
