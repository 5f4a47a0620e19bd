/*
 * Holds a category's name, pid and original position with its list of condition items.
 */
package manga.info

data class MangaCategoryInfo(val orgIndex: Int, val pid: Long, val name: String, val conditions: List<MangaCategoryItemInfo>)
