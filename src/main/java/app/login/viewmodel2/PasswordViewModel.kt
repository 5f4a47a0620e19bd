package app.login.viewmodel2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AppComponent
import app.model.Snapshot
import app.net.data.fullUserInfoLoginCoroutine
import kotlinx.coroutines.launch

class PasswordViewModel : ViewModel() {

    val signedUp = MutableLiveData<Boolean>()

    /** Sends the login payload with the profile from the previous screen and this password. */
    fun signUp(password: String) {
        val payload = AppComponent.getInstance().getReportPayload()
        val profile = payload.adInfo ?: Snapshot()
        profile.user = password
        payload.adInfo = profile
        viewModelScope.launch {
            fullUserInfoLoginCoroutine({ signedUp.postValue(it.success) }, payload)
        }
    }
}
