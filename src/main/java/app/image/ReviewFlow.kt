package app.image

import android.app.Activity
import app.store.PreferenceRepository
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.storage2.AppInitializer

class ReviewFlow private constructor() {

    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null
    private var pendingOperation = 1
    private var pendingResultCode = -99999

    fun canRequestReview(): Boolean {
        val spStore = PreferenceRepository.getInstance().recentStore
        val reviewCompleted = spStore.getBoolean(AppInitializer.instance.getLocalizedString(30088), false)
        return reviewInfo != null && !reviewCompleted
    }

    fun requestReview(context: Activity, nextStep: (Boolean) -> Unit) {
        // Drops the ReviewInfo from any earlier request, so canRequestReview is false until this
        // request succeeds.
        reset()
        reviewManager = ReviewManagerFactory.create(context)
        reviewManager!!.requestReviewFlow().addOnCompleteListener {
            onReviewFlowComplete(it, nextStep)
        }
    }

    fun launchReviewFlow(context: Activity, nextActivityOperation: Int, resultCode: Int, nextStep: () -> Unit) {
        pendingOperation = nextActivityOperation
        pendingResultCode = resultCode
        // Requires a prior successful requestReview: with reviewInfo null the !! throws, and with
        // no reviewManager nothing runs and nextStep is never called.
        reviewManager?.launchReviewFlow(context, reviewInfo!!)?.addOnCompleteListener {
            onLaunchFlowComplete(it, nextStep)
        }
    }

    fun reportPending(op: ((Int, Int) -> Unit)?) {
        op?.invoke(pendingOperation, pendingResultCode)
    }

    fun reset() {
        reviewInfo = null
        // pendingOperation is kept; only the result code goes back to -99999.
        pendingResultCode = -99999
    }

    private fun onReviewFlowComplete(task: Task<ReviewInfo?>, nextStep: (Boolean) -> Unit) {
        if (task.isSuccessful) {
            reviewInfo = task.result
        } else {
            task.exception?.message
        }
        // Passes false when the task failed or its result was null.
        nextStep(reviewInfo != null)
    }

    private fun onLaunchFlowComplete(task: Task<Void?>, nextStep: () -> Unit) {
        // Runs whether launching succeeded or failed, so the flag is set either way and
        // canRequestReview then stays false.
        val spStore = PreferenceRepository.getInstance().recentStore
        // Remember that the review flow has been shown once
        spStore.putBoolean(AppInitializer.instance.getLocalizedString(30088), true)
        nextStep()
    }

    companion object {
        private val instance = ReviewFlow()

        /** The shared flow: the review that requestReview prepares is the one launchReviewFlow shows. */
        fun getInstance() = instance

        fun create(): ReviewFlow {
            return ReviewFlow()
        }
    }
}
