/*
 * Holds one condition item with its original position, id, name and pid.
 */
package manga.info

data class MangaCategoryItemInfo(val orgIndex: Int, val id: Int, val name: String, val pid: Long) {
    companion object
}
