/*
 * Holds one shared list of feedback bundles fetched from RBRepo and derives tip flags from it.
 * fetchFeedbacks stores the list only on success. It then runs updateTipState, which recomputes
 * needsTips, sets feedbackFound and drives RedDotManager's needRequest. Only after that does the
 * caller's callback learn whether the fetch succeeded. needsTips is read elsewhere to decide
 * whether a tip should appear.
 */
package app.usertips

import app.bean.ResponseBean
import app.feedback.FeedbackRequest
import app.model.ContentBundle
import app.net.data.RBRepo
import app.reddot.RedDotManager

class FeedbackManager {
    companion object {
        @JvmField
        val instance:FeedbackManager = FeedbackManager()

        fun getInstance() = instance
    }

    fun getFeedbacks() = feedbacks

    val hasFeedback: Boolean
        get() = feedbackFound

    @get:JvmName("feedbackList")
    var feedbacks: List<ContentBundle>? = ArrayList()
        private set
    @set:JvmName("updateFeedbackFound")
    var feedbackFound: Boolean = false

    fun setFeedbackFound(found: Boolean) {
        feedbackFound = found
    }
    var needsTips: Boolean = false
        private set
    private val pendingFlags: MutableList<Boolean> = ArrayList()

    suspend fun fetchFeedbacks(onResult: (Boolean) -> Unit) {
        RBRepo.fetchFeedbackList { r: ResponseBean<List<ContentBundle>> ->
            if (r.isSuccess) {
                // A failed response keeps the previous list, so the flags stay as they were.
                this.feedbacks = r.getData() as MutableList<ContentBundle>?
                updateTipState()
            }
            onResult(r.isSuccess)
        }
    }

    private fun updateTipState() {
        // Cleared first so that entries from an earlier fetch cannot keep needsTips true.
        this.pendingFlags.clear()

        if (this.feedbacks == null || this.feedbacks!!.isEmpty()) {
            RedDotManager.getInstance().needRequest = false
        } else {
            // updateTipState only ever sets this to true; clearing it is left to setFeedbackFound.
            this.feedbackFound = true
            for (i in this.feedbacks!!.indices) {
                val bundle: ContentBundle = this.feedbacks!!.get(i)
                if (bundle.pinned) {
                    val meta = bundle.meta
                    // Only pinned bundles whose meta is not hidden count here; each adds one
                    // entry, and needsTips depends only on whether any entry exists.
                    if (!meta!!.hidden) {
                        this.pendingFlags.add(false)
                    }
                } else {
                    RedDotManager.getInstance().needRequest = true
                }
            }
        }

        // A visible pinned bundle overrides the unpinned case: for [unpinned, pinned visible],
        // needRequest goes true then false and needsTips becomes true.
        if (!pendingFlags.isEmpty()) {
            RedDotManager.getInstance().needRequest = false
            this.needsTips = true
        } else {
            this.needsTips = false
        }
    }

    suspend fun submitFeedback(userFeedbackRequest: FeedbackRequest, onResult: (ResponseBean<Boolean>) -> Unit) {
        RBRepo.submitFeedback(userFeedbackRequest, onResult)
    }
}
