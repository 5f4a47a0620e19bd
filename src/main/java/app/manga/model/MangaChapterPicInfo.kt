/*
 * Holds one page image of an episode: its display and raw pixel sizes, URI, name and MD5, plus a
 * view type that defaults to 0.
 */
package app.manga.model

data class MangaChapterPicInfo(
    val episodeId: String,
    val id: String,
    val width: Int,
    val height: Int,
    val rawWidth: Int,
    val rawHeight: Int,
    val picUri: String,
    val picName: String,
    val picMD5: String,
    val viewType: Int = 0
) {
    /**
     * Read-only alias that returns id unchanged, so picId and id always match.
     */
    val picId: String get() = id

    override fun toString(): String {
        return "MangaChapterDetailPicItemInfo(episodeId=$episodeId, id=$id, width=$width, height=$height, rawWidth=$rawWidth, rawHeight=$rawHeight, picUri=$picUri, picName=$picName, picMD5=$picMD5, viewType=$viewType)"
    }
}
