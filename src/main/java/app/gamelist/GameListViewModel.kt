/*
 * Loads the game list through RBRepo inside viewModelScope. It then rebuilds games from the
 * response and posts whether any game exists. Null response fields become empty strings. An icon
 * path is placed after the host that ConfigApplier.resolveHost returns, and a missing path gives
 * an empty URL.
 */
package app.gamelist

import android.content.Context
import analytics.EventDispatcher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.config4.ConfigApplier
import app.net.data.RBRepo
import kotlinx.coroutines.launch

class GameListViewModel : ViewModel() {
    /**
     * Posts true when games were loaded; observers read it through hasGamesLiveData.
     */
    private val hasGamesLive = MutableLiveData<Boolean>()
    val hasGamesLiveData: MutableLiveData<Boolean> get() = hasGamesLive
    private var title: String = ""
    /**
     * This list is exposed directly and is refilled, in response order, on every response.
     */
    val games: MutableList<GameState> = mutableListOf()

    fun requestData() {
        viewModelScope.launch {
            RBRepo.fetchGameList { resp ->
                title = resp.data?.title ?: ""
                // Clearing first keeps repeated requestData calls from stacking duplicates.
                games.clear()
                resp.data?.items?.forEach { item ->
                    games.add(
                        GameState(
                            item.gameId ?: "",
                            item.gameName ?: "",
                            item.icon?.path?.let { ConfigApplier.resolveHost(title) + it } ?: "",
                            item.accessType,
                            item.gameUrl ?: "",
                            item.orientation,
                            item.screenType,
                            item.sortIndex,
                            item.players
                        )
                    )
                }
                // Posts true when at least one game was loaded
                hasGamesLive.postValue(games.isNotEmpty())
            }
        }
    }

    /**
     * Forwards to EventDispatcher and keeps no state here.
     */
    fun logSessionStart(context: Context) {
        EventDispatcher.logSessionStart(context)
    }
}
