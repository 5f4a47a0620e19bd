/*
 * Builds an Animator for a given view; FloatAnimator implements this contract.
 */
package animation

import android.animation.Animator
import android.view.View

interface AnimatorProvider {
    fun createAnimator(view: View): Animator
}
