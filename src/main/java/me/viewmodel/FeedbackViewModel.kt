/*
 * Submits a feedback request through FeedbackManager from viewModelScope and posts only the
 * response's success flag to LiveData; setHasFeedback writes a found flag into the same manager.
 */
package me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.feedback.FeedbackRequest
import app.bean.ResponseBean
import app.usertips.FeedbackManager

import kotlinx.coroutines.launch

class FeedbackViewModel : ViewModel() {

    private val repository = FeedbackManager.getInstance()

    private val submitResult = MutableLiveData<Boolean>()
    val submitResultData: MutableLiveData<Boolean> get() = submitResult

    /**
     * Returns the same LiveData as submitResultData.
     */
    fun getSubmitResult(): MutableLiveData<Boolean> = submitResultData


    /**
     * 提交反馈
     */
    fun submitFeedbackRequest(feedbackRequestEntity: FeedbackRequest) {
        viewModelScope.launch {
            repository.submitFeedback(feedbackRequestEntity, ::onFeedbackResult)

        }
    }

    /**
     * 处理提交反馈结果
     */
    private fun onFeedbackResult(result: ResponseBean<Boolean>) {
        // Only success is forwarded; the response's data value is ignored.
        submitResultData.postValue(result.success)
    }

    /**
     * 设置已有反馈
     */
    fun setHasFeedback(hasFeedback: Boolean) {
        repository.setFeedbackFound(hasFeedback)
    }
}
