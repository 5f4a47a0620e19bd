/*
 * Holds one game's identity, display, launch, sort and player-count values.
 */
package app.gamelist

data class GameState(
    val gameId: String?,
    val gameName: String?,
    val gameIconUrl: String?,
    val gameAccessType: Int,
    val gameUrl: String?,
    val orientation: Int,
    val screenType: Int,
    val sortIndex: Int,
    val players: Int
)
