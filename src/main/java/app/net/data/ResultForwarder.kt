/*
 * Adapts a ResponseBean callback into a FeedbackReplyResponse consumer; invoke and the nullable
 * dispatch both pass the response and callback to RBRepo.handleResult.
 */
package app.net.data

import app.bean.ResponseBean
import feedback.FeedbackReplyResponse

class ResultForwarder(private val callback: (ResponseBean<FeedbackReplyResponse>) -> Unit) : (FeedbackReplyResponse) -> Unit {
    override fun invoke(response: FeedbackReplyResponse) {
        dispatch(response)
    }

    fun dispatch(response: FeedbackReplyResponse?) {
        RBRepo.handleResult(response, callback)
    }
}
