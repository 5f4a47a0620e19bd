package app.country

/**
 * A country of the region list: its label, its code, and an icon given as a URL or, when the
 * URL is empty, as a bundled drawable.
 */
class CatalogEntry(
    val label: String,
    val code: String?,
    val iconUrl: String? = null,
    val iconRes: Int = 0,
    var selected: Boolean = false
)
