/*
 * Plays a shrinking back-and-forth swing on animationView and can repeat it with a pause between
 * runs. The constructor builds one AnimatorSet of ten chained ObjectAnimators and attaches an end
 * listener, and every other method acts on that same set. startAnimation records whether to
 * repeat. The end listener reads that flag, together with userPaused and the set's paused state,
 * before it posts a restart. pause and resume also set userPaused, while pauseIfPlaying and
 * resumeIfPaused change only the set's own paused state.
 */
package animation2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import app.storage2.AppInitializer

class WobbleAnimator(val animationView: View) {
    /**
     * Set only by pause and cleared only by resume; while it is true, a pending delayed restart is
     * dropped.
     */
    private var userPaused = false
    private lateinit var codeAnimatorSet: AnimatorSet
    /**
     * When true, each end of the set posts a restart 500 ms later; startAnimation sets it and
     * cancel clears it.
     */
    private var autoEndToStart = false
    private lateinit var codeAnimatorSetListener: Animator.AnimatorListener

    /**
     * Runs setupAnimators at construction, so both lateinit fields are set before any other method
     * reads them.
     */
    init {
        setupAnimators()
    }

    fun setupAnimators() {
        // The property name that all ten ObjectAnimators below drive is looked up once here.
        val rotationProperty: String? = AppInitializer.getLocalizedString(30699)
        codeAnimatorSet = AnimatorSet()
        // Each step lasts 100 ms, so one run of ten steps takes one second.
        val duration = 1000L / 10
        // Values run 0, -45, 45, -30, 30, -15, 15, -8, 8, -4, 0, so each swing is smaller than the
        // last and the run ends at 0, where it began, so a restart does not jump.
        codeAnimatorSet.playSequentially(
            ObjectAnimator.ofFloat(animationView, rotationProperty, 0f, -45f).setDuration(duration),
            ObjectAnimator.ofFloat(animationView, rotationProperty, -45f, 45f).setDuration(duration),
            ObjectAnimator.ofFloat(animationView, rotationProperty, 45f, -30f).setDuration(duration),
            ObjectAnimator.ofFloat(animationView, rotationProperty, -30f, 30f).setDuration(duration),
            ObjectAnimator.ofFloat(animationView, rotationProperty, 30f, -15f).setDuration(duration),
            ObjectAnimator.ofFloat(animationView, rotationProperty, -15f, 15f).setDuration(duration),
            ObjectAnimator.ofFloat(animationView, rotationProperty, 15f, -8f).setDuration(duration),
            ObjectAnimator.ofFloat(animationView, rotationProperty, -8f, 8f).setDuration(duration),
            ObjectAnimator.ofFloat(animationView, rotationProperty, 8f, -4f).setDuration(duration),
            ObjectAnimator.ofFloat(animationView, rotationProperty, -4f, 0f).setDuration(duration)
        )
        codeAnimatorSetListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (autoEndToStart) {
                    animationView.postDelayed({
                        // State is checked again when the delayed action runs, since cancel, pause
                        // or a new startAnimation call may have come in during the 500 ms.
                        if (autoEndToStart && !codeAnimatorSet.isPaused && !userPaused) {
                            codeAnimatorSet.start()
                        }
                    }, 500)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
        codeAnimatorSet.addListener(codeAnimatorSetListener)
    }

    fun isPaused(): Boolean = codeAnimatorSet.isPaused

    fun isRunning(): Boolean = codeAnimatorSet.isRunning

    /**
     * cancel() also reaches onAnimationEnd. autoEndToStart is cleared first, so no restart is
     * scheduled or run.
     */
    fun cancel() {
        autoEndToStart = false
        codeAnimatorSet.cancel()
        animationView.clearAnimation()
    }

    fun pause() {
        userPaused = true
        codeAnimatorSet.pause()
    }

    fun resume() {
        userPaused = false
        if (codeAnimatorSet.isPaused) {
            codeAnimatorSet.resume()
        }
    }

    fun pauseIfPlaying() {
        // Unlike pause, this leaves userPaused unchanged.
        if (!codeAnimatorSet.isPaused) {
            codeAnimatorSet.pause()
        }
    }

    fun resumeIfPaused() {
        if (codeAnimatorSet.isPaused) {
            codeAnimatorSet.resume()
        }
    }

    fun startAnimation(autoEndToStart: Boolean = true) {
        this.autoEndToStart = autoEndToStart
        // start() is skipped only when the set is both started and running; then only the repeat
        // flag changes, and it takes effect at the next end.
        if (!codeAnimatorSet.isStarted) {
            codeAnimatorSet.start()
        } else {
            if (!isRunning()) codeAnimatorSet.start()
        }
    }
}
