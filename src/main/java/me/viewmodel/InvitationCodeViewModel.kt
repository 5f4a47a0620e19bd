/*
 * Checks and binds invitation codes through RBRepo, each in a coroutine on viewModelScope. Each
 * outcome is posted as a Boolean to its own LiveData.
 */
package me.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.net.data.RBRepo
import kotlinx.coroutines.launch

class InvitationCodeViewModel : ViewModel() {

    private val commitResultData = MutableLiveData<Boolean>()
    /**
     * JvmName renames the generated getter so that it does not clash on the JVM with the
     * getCommitResult() function below.
     */
    @get:JvmName("commitResultLive")
    val commitResult = commitResultData

    fun getCheckResult() = checkResult

    fun getCommitResult() = commitResult

    private val checkResultData = MutableLiveData<Boolean>()
    @get:JvmName("checkResultLive")
    val checkResult = checkResultData

    fun checkInvitationCode(code: String) {
        viewModelScope.launch {
            RBRepo.checkInviteCode(code) {
                if (it.success) {
                    // A null data or any status other than 1, such as 0, posts false, just like a
                    // failed request.
                    if (it.data?.status == 1) {
                        checkResultData.postValue(true)
                    } else {
                        it.data?.status
                        checkResultData.postValue(false)
                    }
                } else {
                    checkResultData.postValue(false)
                }
            }
        }
    }

    fun commitInvitationCode(code: String) {
        viewModelScope.launch {
            RBRepo.bindInviteCode(code) { result ->
                if (result.success && result.data != null) {
                    commitResultData.postValue(true)
                } else {
                    commitResultData.postValue(false)
                }
            }
        }
    }

}
