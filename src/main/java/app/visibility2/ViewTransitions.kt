/*
 * Switches views between shown and hidden, either at once or by animating alpha, and sets GONE
 * when a fade-out ends. Showing always resets alpha to 1, so a view left transparent by an earlier
 * fade becomes visible again. crossFade runs the fade-out and the fade-ins together.
 */
package app.visibility2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * View transition effects.
 *
 * Contains reusable animations for hide/show/crossfade.
 */
class ViewTransitions {

    fun showView(loadingView: View) {
        // An already visible view is left as is, and its alpha is not reset.
        if (loadingView.visibility == View.VISIBLE) return
        loadingView.alpha = 1f
        loadingView.visibility = View.VISIBLE
    }

    fun showOnly(willBeShowView: View, vararg willBeHideViews: View) {
        for (view in willBeHideViews) {
            view.visibility = View.GONE
        }
        willBeShowView.alpha = 1f
        willBeShowView.visibility = View.VISIBLE
    }

    fun crossFade(
        durationHide: Long,
        durationShow: Long,
        willBeHideView: View,
        vararg willBeShowViews: View
    ) {
        // Fading only changes alpha, so the end listener must set GONE to release layout space.
        willBeHideView.animate().alpha(0F).setDuration(durationHide)
            .setListener(HideViewOnEnd(willBeHideView)).start()
        for (view in willBeShowViews) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            // A view's animate() returns a shared animator, so clearing the listener stops an
            // earlier hide-on-end listener from hiding the view once it finishes fading in.
            view.animate().alpha(1f).setDuration(durationShow).setListener(null).start()
        }
    }

    fun fadeOut(durationHide: Long, loadingView: View) {
        // Views that are already GONE are not animated again.
        if (loadingView.visibility == View.GONE) return
        loadingView.animate().alpha(0f).setDuration(durationHide)
            .setListener(HideLoadingViewOnEnd(loadingView)).start()
    }

    private class HideLoadingViewOnEnd(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }

    private class HideViewOnEnd(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }
}
