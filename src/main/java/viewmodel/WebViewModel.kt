package viewmodel

import androidx.lifecycle.ViewModel
import java.net.URLDecoder

/** The game page's address, and whether the top-up is shown over it. */
class WebViewModel : ViewModel() {
    private var url = ""
    private var gameShown = false

    /** The address comes URL-encoded from the launching intent. */
    fun init(encodedUrl: String?, gameId: String?, orientation: Int) {
        url = encodedUrl?.let { URLDecoder.decode(it) } ?: ""
    }

    fun getUrl(): String = url

    fun reset() {
        gameShown = false
    }

    fun isGameShown(): Boolean = gameShown

    fun setGameShown(shown: Boolean) {
        gameShown = shown
    }
}
