/*
 * Wraps a FeedbackReplyRequest as a no-argument function; every invoke calls
 * RequestExecutor.commitFeedbackReplyBrowsed and returns its FeedbackReplyResponse.
 */
package app.net.data

import app.network.RequestExecutor
import feedback.FeedbackReplyRequest
import feedback.FeedbackReplyResponse

class CommitFeedbackReplyBrowsedCall(private val request: FeedbackReplyRequest) : () -> FeedbackReplyResponse {
    override fun invoke(): FeedbackReplyResponse {
        return RequestExecutor.commitFeedbackReplyBrowsed(request)
    }
}
