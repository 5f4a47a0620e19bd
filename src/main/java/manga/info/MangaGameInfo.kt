/*
 * Holds one game entry with nullable text fields and a replaceable optional callback that takes
 * the entry.
 */
package manga.info

data class MangaGameInfo(
    val gameId: String?,
    val gameName: String?,
    val gameIconUrl: String?,
    val gameAccessType: Int,
    val gameUrl: String?,
    val orientation: Int,
    val screenType: Int,
    val sortIndex: Int,
    val players: Int,
    var callback: ((MangaGameInfo) -> Unit)?
)
