/*
 * Sends a content report through RBRepo inside the ViewModel's coroutine scope and exposes the
 * outcome as Boolean LiveData: the response's data on success, false otherwise.
 */
package me.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.data.RBRepo
import kotlinx.coroutines.launch

class ReportViewModel : ViewModel() {

    private val resultData = MutableLiveData<Boolean>()
    val result: MutableLiveData<Boolean> = resultData

    fun submitReportContent(contentId:String, contentType:Int,
                            reportType:Int, reportContent: String) {
        viewModelScope.launch {
            RBRepo.reportContent(contentId, contentType, reportType, reportContent) { rbResponseBean ->
                if (rbResponseBean.success){
                    // postValue lets this callback deliver from any thread.
                    resultData.postValue(rbResponseBean.data)
                } else {
                    resultData.postValue(false)
                }
            }
        }
    }
}
