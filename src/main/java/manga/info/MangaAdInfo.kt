/*
 * Holds one ad entry's type, position, content and action; actionResId defaults to 0.
 */
package manga.info

data class MangaAdInfo(val type: Int, val index: Int, val name: String, val content: List<Any>, val actionName: String, val actionResId: Int = 0)
