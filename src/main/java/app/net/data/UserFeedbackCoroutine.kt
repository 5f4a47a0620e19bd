/*
 * Submits customer-service feedback through UserFeedbackCall and RBRepo.retryRequestInCoroutine.
 * The response becomes either a ResponseBean<Boolean> for the callback or an error report.
 */
package app.net.data

import app.bean.ResponseBean
import app.feedback.FeedbackRequest
import kotlin.coroutines.cancellation.CancellationException

/**
 * 客服反馈模块
 */
suspend fun userFeedbackCoroutine(request: FeedbackRequest, callback: (ResponseBean<Boolean>) -> Unit) {
    try {
        val result = RBRepo.retryRequestInCoroutine(3, UserFeedbackCall(request))
        if (result != null && result.isSuccess()) {
            // Only the getResult() value is passed on, not the response object.
            callback(ResponseBean(true, result.getResult(), null))
        } else {
            val code = if (result != null) { if (result.getCode() == 0) result.getSubCode() else result.getCode() } else -1
            RBRepo.reportError(2, code, "", callback)
        }
    } catch (e: CancellationException) {
        // Cancellation passes through, while other exceptions become kind 1, code 2.
        throw e
    } catch (e: Exception) {
        RBRepo.reportError(1, 2, e.message, callback)
    }
}
