/*
 * Fetches the feedback list through FeedbackManager from viewModelScope and posts the boolean
 * outcome to LiveData, while checkHasFeedback reads the manager's needsTips flag directly.
 */
package me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.usertips.FeedbackManager

import kotlinx.coroutines.launch

class FeedbackMainViewModel : ViewModel() {

    private val feedbackResultData = MutableLiveData<Boolean>()
    /**
     * The renamed JVM getter avoids a clash with getFeedbackResult.
     */
    @get:JvmName("feedbackResultLive")
    val feedbackResult: MutableLiveData<Boolean> get() = feedbackResultData

    fun getFeedbackResult(): MutableLiveData<Boolean> = feedbackResult

    private val repository: FeedbackManager = FeedbackManager.getInstance()


    /**
     * 获取反馈列表
     */
    fun loadFeedbackList() {

        viewModelScope.launch {
            repository.fetchFeedbacks(::onFeedbackResult)

        }
    }

    fun checkHasFeedback(): Boolean {
        return FeedbackManager.getInstance().needsTips
    }

    /**
     * 处理反馈结果
     */
    private fun onFeedbackResult(result: Boolean) {
        // postValue lets the callback run on any thread; observers receive the value on the main
        // thread.
        feedbackResultData.postValue(result)
    }


}
