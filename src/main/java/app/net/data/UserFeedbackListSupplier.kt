/*
 * Wraps a UserFeedbackRequest as a supplier function. Each invocation calls
 * RequestExecutor.requestUserFeedbackList and returns the UserFeedbackResponse it produces.
 */
package app.net.data

import app.feedback.UserFeedbackRequest
import app.feedback.UserFeedbackResponse
import app.network.RequestExecutor

class UserFeedbackListSupplier(private val request: UserFeedbackRequest) : () -> UserFeedbackResponse {
    override fun invoke(): UserFeedbackResponse {
        return RequestExecutor.requestUserFeedbackList(request)
    }
}
