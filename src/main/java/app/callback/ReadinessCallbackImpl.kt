package app.callback

import app.usertips.FeedbackManager

/** Ready once the user has sent feedback: the newcomer task that asks for it is then done. */
class ReadinessCallbackImpl : ReadinessCallback {
    override fun isReady(): Boolean = FeedbackManager.instance.hasFeedback
}
