/*
 * Sends a content report through RBRepo.retryRequestInCoroutine with the value 3 and a
 * ReportContentCall. A successful response passes its Boolean result to the callback in a true
 * ResponseBean, and failures go through RBRepo.reportError.
 */
package app.net.data

import app.bean.ResponseBean
import app.report.ReportParams
import kotlin.coroutines.cancellation.CancellationException

suspend fun reportContent(callback: (ResponseBean<Boolean>) -> Unit,request: ReportParams){
    try {
        val response = RBRepo.retryRequestInCoroutine(3, ReportContentCall(request))
        if (response != null && response.isSuccess()) {
            callback(ResponseBean(true, response.getResult(), null))
        } else {
            // Status code 0 means the failure is described by the error code; no response at all gives -1
            val code = if (response != null && response.getStatusCode() == 0) response.getErrorCode() else if (response != null) response.getStatusCode() else -1
            // For example, status 0 with error code 7 reports 7, status 500 reports 500, and a
            // null response reports -1.
            RBRepo.reportError(2, code, "", callback)
        }
    }catch (e: CancellationException){
        // Rethrown so that cancellation is not swallowed by the general Exception handler below.
        throw e
    }catch (e: Exception){
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
