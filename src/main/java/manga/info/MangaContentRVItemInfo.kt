/*
 * Holds one content item; onPicked and viewType stay mutable, and equality also compares the
 * onPicked lambda.
 */
package manga.info

data class MangaContentRVItemInfo(val contentId: String, val name: String, val coverHost: String, val coverUrl: String, val viewCount: String,
    val chapter: String, val picParam: Pair<Int, Int>, val only4Vip: Boolean, val updateStatus: Int, var onPicked: (Int, MangaContentRVItemInfo)->Unit,
                                  var viewType: Int = 1)
