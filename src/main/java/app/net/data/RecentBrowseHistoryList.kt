/*
 * Fetches recent browse history by giving RBRepo.retryRequestInCoroutine the value 3 and a
 * RecentBrowseHistoryCall. A successful response becomes a true ResponseBean carrying the list,
 * and every other outcome goes to the callback through RBRepo.reportError.
 */
package app.net.data

import app.bean.ResponseBean
import app.model.Summary
import records.RecentBrowseRequest
import kotlin.coroutines.cancellation.CancellationException

suspend fun recentBrowseHistoryList(callback: (ResponseBean<List<Summary>>) -> Unit,request: RecentBrowseRequest){
    try {
        val response = RBRepo.retryRequestInCoroutine(3, RecentBrowseHistoryCall(request))
        if (response != null && response.isSuccess()) {
            // A null list becomes an empty ArrayList, so a successful bean holds an empty list
            // rather than null.
            val bean = ResponseBean(true, response.getList() ?: ArrayList<Summary>(), null)
            callback(bean)
        } else {
            // Status code 0 means the failure is described by the error code; no response at all gives -1
            val code = if (response != null && response.getStatusCode() == 0) response.getErrorCode() else if (response != null) response.getStatusCode() else -1
            RBRepo.reportError(2, code, "", callback)
        }
    }catch (e: CancellationException){
        // The cancellation is rethrown so the coroutine still cancels instead of being reported as
        // an error.
        throw e
    }catch (e: Exception){
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
