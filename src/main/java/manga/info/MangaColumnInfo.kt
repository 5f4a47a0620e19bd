/*
 * Holds a column's identity, type, item list and action; actionResId defaults to 0.
 */
package manga.info

data class MangaColumnInfo(val index: Int, val id: Long, val name: String, val columnType: Int, val content: List<MangaContentRVItemInfo>,
                    val actionName: String, val actionResId: Int = 0)
