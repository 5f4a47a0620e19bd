/*
 * Holds state for a user-information screen. It exposes a layout-direction flag and a value chosen
 * from it, and maps gender codes to localized labels. It also sends an edited Snapshot to RBRepo
 * in a coroutine on viewModelScope. The repository callback hands back a ResponseBean, and only
 * its success flag reaches observers of updateResult.
 */
package me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bean.ResponseBean
import app.config3.AppConfigs
import app.model.Snapshot
import app.net.data.RBRepo
import app.storage2.AppInitializer
import kotlinx.coroutines.launch
import resources.LoginModes

class InformationViewModel : ViewModel() {

    private val updateResultData = MutableLiveData<Boolean>()
    val updateResult = updateResultData

    private var maleCode = 0
    private val femaleCode = 1

    /**
     * Read fresh on every access with nothing cached, so a change in AppConfigs.isRtl shows up
     * at once.
     */
    val arrowIcon: Int
        get() = if (isRtl) {
            LoginModes.LOGGED_IN
        } else {
            LoginModes.LOGGED_OUT
        }

    val isRtl: Boolean
        get() {
            return AppConfigs.instance.isRtl
        }

    fun getGenderLabel(gender: Int): String {
        // The when compares gender with maleCode (0), then with femaleCode (1); any other value,
        // such as 2 or -1, gets the third string.
        return when(gender) {
            maleCode -> {
                AppInitializer.instance.getLocalizedString(60355)
            }
            femaleCode -> {
                AppInitializer.instance.getLocalizedString(60354)
            }
            else -> {
                AppInitializer.instance.getLocalizedString(60417)
            }
        }
    }

    fun requestUserInfoModify(userInfoForRequest: Snapshot) {
        viewModelScope.launch {
            RBRepo.saveUserInfo(userInfoForRequest) {
                onUpdateUserInfoResult(it)
            }
        }
    }

    private fun onUpdateUserInfoResult(result: ResponseBean<Boolean>) {
        // postValue may be called from any thread, but if several posts come before the main
        // thread runs, only the last one is delivered.
        updateResultData.postValue(result.success)
    }
}
