package app.reward

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseApplication

/**
 * State of one rewarded-ad showing: the reward result is true once an earned reward is granted,
 * false when the ad reports it can't give one. The other moments of the ad change nothing here.
 */
class RewardViewModel(application: Application) : AndroidViewModel(application) {
    private val rewardResult = MutableLiveData<Boolean>()
    private var rewardEarned = false

    fun getRewardResult(): LiveData<Boolean> = rewardResult

    fun onAdLoaded(activity: Activity) {}

    fun onAdLoadError(activity: Activity) {}

    fun onAdShowed(activity: Activity) {}

    fun onAdClicked(activity: Activity) {}

    fun onAdDismissed(activity: Activity) {}

    fun onRewardEarned(activity: Activity) {
        rewardEarned = true
    }

    fun onRewardFailed(activity: Activity) {
        rewardResult.value = false
    }

    fun grantReward() {
        if (rewardEarned) rewardResult.value = true
    }

    /** Kept in the ad preferences under the page's key. */
    fun saveRewardTime(pageKey: String, time: Long) {
        getApplication<BaseApplication>().adPrefs.putLong(pageKey, time)
    }
}
