/*
 * An empty ViewModel with no state or behavior.
 */
package app.gamelist

import androidx.lifecycle.ViewModel

class PlaceholderViewModel : ViewModel() {
}
