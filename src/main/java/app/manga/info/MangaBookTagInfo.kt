package app.manga.info

/**
 * Equality includes tagType, so the same id and name with another type is a different tag.
 */
data class MangaBookTagInfo(
    // tag backend id
    val tagBackendId: Int,
    // tag name
    val tagName: String,
    val tagType: Int
)
