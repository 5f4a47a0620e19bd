/*
 * Backs the interest-choice screen. Each notice method logs an analytics event named with a
 * localized string. submitUserFavor saves four content-type flags and a skip flag through RBRepo
 * and publishes whether the save succeeded.
 */
package app.login.viewmodel2

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.EventDispatcher
import app.net.data.RBRepo
import app.storage2.AppInitializer
import kotlinx.coroutines.launch

class InterestingViewModel : ViewModel() {

    /**
     * The three notice methods differ only in the string key they log.
     */
    fun showNoticeOne(context: Activity) {
        EventDispatcher.logEventWithName(
            context,
            AppInitializer.getLocalizedString(30223)
        )
    }

    fun showNoticeTwo(context: Activity) {
        EventDispatcher.logEventWithName(
            context,
            AppInitializer.getLocalizedString(30222)
        )
    }

    fun showNoticeThree(context: Activity) {
        EventDispatcher.logEventWithName(
            context,
            AppInitializer.getLocalizedString(30221)
        )
    }

    // LiveData for interests submit
    val submitted = MutableLiveData<Boolean>()

    /**
     * The callback uses postValue, which is allowed from any thread; if several results arrive
     * before the main thread runs, observers may see only the latest.
     */
    fun submitUserFavor( comicChecked: Boolean, galleryChecked: Boolean, videoChecked: Boolean, novelChecked: Boolean, isSkip: Boolean) {
        viewModelScope.launch {
            RBRepo.saveContentPreferences(
                comic = comicChecked,
                gallery = galleryChecked,
                video = videoChecked,
                novel = novelChecked,
                isSkip = isSkip
            ) { result ->
                submitted.postValue(result.success)
            }
        }
    }
}
