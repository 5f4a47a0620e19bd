/*
 * Shows a rating prompt that cannot be cancelled, with localized texts and three actions: later,
 * rate and close. onCreate fetches the shared ReviewFlow and starts a review request right away,
 * so that rateOrDismiss can later ask whether the in-app review flow is available when a button is
 * pressed. Each action, and the show call, logs a click position through GameEvents.
 */
package app.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callback.ActivityCallbacks
import app.image.ReviewFlow
import app.storage2.AppInitializer
import app.tracking.GameEvents
import module.ModuleManager
import res.DialogDefaults
import res.ThemeDefaults
import res.ViewIds
import ui.dialog.BaseDialog

class RatingDialog(val activity: Activity, themId: Int = ThemeDefaults.defaultTheme) : BaseDialog(activity) {

    private var ivLogo: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvMessage: TextView? = null
    private var tvLater: TextView? = null
    private var tvRate: TextView? = null
    private var ivClose: ImageView? = null
    private lateinit var gpRating: ReviewFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps cannot close it, so the user leaves through one of its
        // buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(DialogDefaults.ratingDialog)
        ivLogo = findViewById(ViewIds.ivLogo)
        tvTitle = findViewById(ViewIds.tvTitle)
        tvMessage = findViewById(ViewIds.tvMessage)
        tvLater = findViewById(ViewIds.tvLater)
        tvRate = findViewById(ViewIds.tvRate)
        ivClose = findViewById(ViewIds.ivClose)

        gpRating = ReviewFlow.getInstance()
        // The result callback is empty; rateOrDismiss later relies only on canRequestReview.
        gpRating.requestReview(activity) { }

        tvLater?.setOnClickListener { onLaterClick(it) }
        tvRate?.setOnClickListener { onRateClick(it) }
        ivClose?.setOnClickListener { onCloseClick(it) }

        tvTitle?.text = AppInitializer.instance.getLocalizedString(60633)
        tvMessage?.text = AppInitializer.instance.getLocalizedString(60634)
        tvLater?.text = AppInitializer.instance.getLocalizedString(60635)
        tvRate?.text = AppInitializer.instance.getLocalizedString(60636)
    }

    override fun show() {
        // The show event is logged before the dialog becomes visible.
        GameEvents.instance.logClickPosition(activity, AppInitializer.instance.getLocalizedString(30282))
        super.show()
    }

    private fun rateOrDismiss() {
        // When a review cannot be requested, the dialog closes at once. Otherwise it stays open
        // until the flow finishes and reportPending answers, and both values reportPending passes
        // back are ignored.
        if (gpRating.canRequestReview()) {
            gpRating.launchReviewFlow(activity, 2, 1) {
                gpRating.reportPending { _, _ ->
                    dismiss()
                }
            }
        } else {
            dismiss()
        }
    }

    private fun onLaterClick(view: View) {
        rateOrDismiss()
        GameEvents.instance.logClickPosition(activity, AppInitializer.instance.getLocalizedString(30283))
    }

    private fun onRateClick(view: View) {
        // Rate does not start ReviewFlow; it hands the activity to the ActivityCallbacks module
        // and then closes.
        ModuleManager.getInstance().getModule(ActivityCallbacks::class.java).onActivityReady(activity)
        GameEvents.instance.logClickPosition(activity, AppInitializer.instance.getLocalizedString(30284))
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
        GameEvents.instance.logClickPosition(activity, AppInitializer.instance.getLocalizedString(30285))
    }
}
