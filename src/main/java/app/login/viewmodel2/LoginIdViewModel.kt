/*
 * Drives the ID login step and loads configuration afterwards. idLogin asks AppComponent to log in
 * and posts the outcome to loginSuccess. doGetConfigAfterLogin fetches the task list and, on
 * success, stores an AppData in the AppConfigs singleton before signalling configState.
 * loginWithId and loadConfigAfterLogin simply forward to these two methods. The notice methods log
 * analytics events named by localized strings.
 */
package app.login.viewmodel2

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.EventDispatcher
import app.config3.AppConfigs
import app.config3.AppData
import app.config4.ConfigApplier
import app.di.AppComponent
import app.net.data.RBRepo
import androidx.lifecycle.MutableLiveData
import app.storage2.AppInitializer
import kotlinx.coroutines.launch

class LoginIdViewModel : ViewModel() {

    val loginSuccess = MutableLiveData<Boolean>()
    val loginFailure = MutableLiveData<Boolean>()

    private val configResult = MutableLiveData<Boolean>()

    /**
     * Exposes the same object as configResult, typed as mutable.
     */
    val configState: MutableLiveData<Boolean> = configResult

    fun doGetConfigAfterLogin() {
        viewModelScope.launch {
            RBRepo.fetchTaskList {
                if (it.success) {
                    // Missing data falls back to disabled with an empty name.
                    val isEnabled = it.data?.isEnabled ?: false
                    val name = it.data?.name ?: ""
                    // Joins the translated name with the account id, or with nothing when there is
                    // no id; for example, a translation "T" and id "7" give "T7".
                    val value = ConfigApplier.translateFileUrl(name) +
                            (it.data?.accountCredentials?.accountId ?: "")

                    val appData = AppData()
                    appData.name = name
                    appData.enabled = isEnabled
                    appData.value = value
                    AppConfigs.getInstance().setAppData(appData)
                }
                // Always posts true, even when the fetch fails, so observers learn that it
                // finished, not whether it succeeded.
                configResult.postValue(true)
            }
        }
    }

    fun showNoticeFour(context: Activity) {
        EventDispatcher.logEventWithName(
            context,
            AppInitializer.getLocalizedString(30226)
        )
    }

    fun showNoticeFive(context: Activity) {
        EventDispatcher.logEventWithName(
            context,
            AppInitializer.getLocalizedString(30227)
        )
    }

    fun showNoticeSix(context: Activity) {
        EventDispatcher.logEventWithName(
            context,
            AppInitializer.getLocalizedString(30225)
        )
    }

    fun idLogin() {
        viewModelScope.launch {
            AppComponent.getInstance().login {
                // A failed login arrives here as false rather than on loginFailure.
                loginSuccess.postValue(it.success)
            }
        }
    }

    fun loginWithId() = idLogin()
    fun loadConfigAfterLogin() = doGetConfigAfterLogin()

    fun showNoticeSeven(context: Activity) {
        EventDispatcher.logEventWithName(
            context,
            AppInitializer.getLocalizedString(30224)
        )
    }
}
