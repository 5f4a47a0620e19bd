/*
 * Tells RBRepo that a feedback reply was read and posts the outcome to replyLive: the response's
 * isBrowsed value on success, otherwise false.
 */
package me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.data.RBRepo
import kotlinx.coroutines.launch

class ReplyShowViewModel : ViewModel() {
    // 可变的 LiveData，用于存储上报结果
    private val mutableReplyLive = MutableLiveData<Boolean>()
    // 供外部观察上报结果
    val replyLive: MutableLiveData<Boolean> = mutableReplyLive
    // 上报回复已被浏览
    fun reportReplyIsBrowse(replyId: String) {
        viewModelScope.launch {
            // Observers cannot tell a failed request from a reply not marked browsed, since both
            // post false.
            RBRepo.markFeedbackReplyRead(replyId) { response ->
                if (response.success) {
                    replyLive.postValue(response.data!!.isBrowsed())
                }
                else {
                    replyLive.postValue(false)
                }
            }
        }
    }
}
