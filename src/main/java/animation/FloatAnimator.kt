package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import app.storage2.AppInitializer

/**
 * Animates a float property of a view from a start value to 1
 * with a linear interpolator
 */
class FloatAnimator(
    private val duration: Long = 300L,
    private val startValue: Float = 0f
) : AnimatorProvider {

    /**
     * One interpolator instance is shared by every animator this provider creates.
     */
    private val interpolator: LinearInterpolator = LinearInterpolator()

    override fun createAnimator(view: View): Animator {
        // The property name comes from the localized string table. The animation always ends at 1,
        // whatever startValue is.
        return ObjectAnimator.ofFloat(view, AppInitializer.instance.getLocalizedString(31037), startValue, 1f).apply {
            duration = this@FloatAnimator.duration
            interpolator = this@FloatAnimator.interpolator
        }
    }

    companion object
}
