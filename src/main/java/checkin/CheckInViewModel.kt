/*
 * Exposes daily check-in actions and their data to a UI, routing every call through the shared
 * CheckInManager instance. Each action launches in viewModelScope and posts the manager's Boolean
 * callback result to one LiveData. The getters read whatever the manager holds at call time, so
 * the nullable ones may be null before a load has finished.
 */
package checkin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bean.FailureBean
import app.checkin.CheckInManager
import checkin.model.CheckInCalendarEntity
import checkin.model.ContinuousSignRewardInfoEntity
import checkin.model.RewardInfoEntity
import kotlinx.coroutines.launch

class CheckInViewModel : ViewModel() {

    private val repository = CheckInManager.getInstance()

    private val mutableCheckInState : MutableLiveData<Boolean> = MutableLiveData()
    val checkInState : MutableLiveData<Boolean> = mutableCheckInState

    private val mutableContinuousSignState : MutableLiveData<Boolean> = MutableLiveData()
    val continuousSignState : MutableLiveData<Boolean> = mutableContinuousSignState

    private val mutableRewardState : MutableLiveData<Boolean> = MutableLiveData()
    val rewardState : MutableLiveData<Boolean> = mutableRewardState

    private val mutableRewardClaimed : MutableLiveData<Boolean> = MutableLiveData()
    val rewardClaimed : MutableLiveData<Boolean> = mutableRewardClaimed

    /**
     * Posts fetchSignDetail's result to checkInState; postValue lets the callback run on any
     * thread.
     */
    fun userCheckIn() {
        viewModelScope.launch {
            repository.fetchSignDetail {
                mutableCheckInState.postValue(it)
            }
        }
    }

    /**
     * type picks which LiveData receives the result: 1003 goes to continuousSignState, 1007 to
     * rewardState and 1015 to rewardClaimed, while any other value drops it. A null id is sent as
     * an empty string.
     */
    fun receiveContinuousSignReward(type: Int, continuousSignId: String?) {
        viewModelScope.launch {
            repository.fetchContinuousSignInfo(continuousSignId ?: ""){
                when(type) {
                    1003 -> mutableContinuousSignState.postValue(it)
                    1007 -> mutableRewardState.postValue(it)
                    1015 -> mutableRewardClaimed.postValue(it)
                }
            }
        }
    }

    fun needsCheckIn(): Boolean {
        return repository.needsCheckIn()
    }

    fun getUserInfo(): FailureBean? {
        return repository.lastError
    }

    fun getSignReward(): RewardInfoEntity? {
        return repository.currentSignInfo
    }

    fun getNextReward(): RewardInfoEntity? {
        return repository.lastSignInfo
    }

    fun getRewardList(): List<ContinuousSignRewardInfoEntity>? {
        return repository.continuousSignRewards
    }

    fun getSignList(): List<CheckInCalendarEntity>? {
        return repository.monthSignRewards
    }

    fun getSignMessage(): String {
        return repository.taskData
    }

    fun getSignDays(): Int {
        return repository.continuousDays
    }
}
