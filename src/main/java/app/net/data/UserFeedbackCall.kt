package app.net.data

import app.feedback.FeedbackRequest
import app.feedback.FeedbackResponse
import app.network.RequestExecutor

/**
 * 客服反馈
 */
class UserFeedbackCall(
    private val request: FeedbackRequest
) : () -> FeedbackResponse? {

    /** 客服反馈 调用 */
    override fun invoke(): FeedbackResponse? = RequestExecutor.submitFeedback(request)
}
