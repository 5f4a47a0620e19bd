/*
 * Shows a check-in prompt. Title, tip, reward text and image are stored through chained setters
 * and are copied into the views only when onCreate runs initViews, so the setters must be called
 * before the dialog is first shown. Later calls change the fields but leave the views as they are.
 * The type and rewardCanUse flags together decide the confirm label, whether the cancel and close
 * controls appear, and whether confirm hands off to the callback or just dismisses.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import app.res.DialogDefaults
import app.res.ThemeDefaults
import app.res.ViewIds
import app.storage2.AppInitializer

/**
 * 簽到對話框
 */
class CheckInDialog(
    context: Context,
    private var type: Int,
    themeResId: Int = ThemeDefaults.dialogTheme
) : AlertDialog(context, themeResId) {

    private lateinit var tvTitle: TextView
    private lateinit var tvTip: TextView
    private lateinit var tvReward: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var ivCenterIcon: ImageView
    private lateinit var ivClose: ImageView

    private var callback: CheckInCallback? = null
    /**
     * When false, which is the default, the cancel button is hidden and confirm only dismisses,
     * unless type is 1.
     */
    private var rewardCanUse: Boolean = false
    private var title: String = ""
    private var tip: String = ""
    private var reward: String? = ""
    private var imageUrl: String? = ""
    /**
     * Used only when imageUrl is null or empty, so it is the image shown whenever no URL was set.
     */
    private var iconRes: Int? = 0

    interface CheckInCallback {
        fun onConfirm()
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogDefaults.checkInDialog)
        initViews()
    }

    private fun initViews() {
        tvTitle = findViewById(ViewIds.tvCheckInTitle)
        tvTip = findViewById(ViewIds.tvCheckInTip)
        tvReward = findViewById(ViewIds.tvCheckInReward)
        tvCancel = findViewById(ViewIds.tvCheckInCancel)
        tvConfirm = findViewById(ViewIds.tvCheckInConfirm)
        ivCenterIcon = findViewById(ViewIds.ivCheckInCenterIcon)
        ivClose = findViewById(ViewIds.ivCheckInClose)

        tvTitle.text = title
        tvTip.text = tip
        tvReward.text = reward

        // 文本配置（i18n）
        tvCancel.text = AppInitializer.getLocalizedString(60074)
        // The branch sets the confirm label and the cancel visibility together. For example,
        // rewardCanUse = true shows cancel and uses the reward label, while false hides cancel and
        // uses the other label.
        tvConfirm.text = if (rewardCanUse) {
            tvCancel.visibility = View.VISIBLE
            AppInitializer.getLocalizedString(60218)
        } else {
            tvCancel.visibility = View.GONE
            AppInitializer.getLocalizedString(60073)
        }

        if (!imageUrl.isNullOrEmpty()) {
            ImageLoader.loadUrl(ivCenterIcon, imageUrl!!)
        } else {
            ivCenterIcon.setImageResource(iconRes!!)
        }

        // Type 1 overwrites the confirm label chosen above, whatever rewardCanUse is, and reveals
        // the close icon. Cancel keeps the visibility set above. For other types the close icon
        // keeps its visibility from the layout.
        if (type == 1) {
            tvConfirm.text = AppInitializer.getLocalizedString(60079)
            ivClose.visibility = View.VISIBLE
        }

        // Listeners are attached only after every view is found, so the handlers can use the
        // lateinit fields safely.
        tvConfirm.setOnClickListener(::onConfirmClick)
        ivClose.setOnClickListener(::onCloseClick)
        tvCancel.setOnClickListener(::onCancelClick)
    }

    /**
     * Each setter returns this so calls can be chained, and it takes effect only if called before
     * onCreate binds the views.
     */
    fun setImageUrl(url: String?): CheckInDialog { imageUrl = url; return this }
    fun setCallback(callback: CheckInCallback): CheckInDialog { this.callback = callback; return this }
    fun setRewardCanUse(rewardCanUse: Boolean): CheckInDialog { this.rewardCanUse = rewardCanUse; return this }
    fun setReward(reward: String?): CheckInDialog { this.reward = reward; return this }
    fun setTip(tip: String): CheckInDialog { this.tip = tip; return this }
    fun setDialogTitle(title: String): CheckInDialog { this.title = title; return this }

    private fun onConfirmClick(v: View) {
        // On the callback path the dialog is not dismissed here, so the callback decides whether
        // to close it. For example, type 0 with rewardCanUse false just dismisses, while type 1
        // calls the callback even when rewardCanUse is false.
        if (type == 1 || rewardCanUse) callback?.onConfirm() else dismiss()
    }

    private fun onCloseClick(v: View) { dismiss() }

    private fun onCancelClick(v: View) { dismiss() }
}
