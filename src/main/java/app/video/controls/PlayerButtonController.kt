/*
 * Switches the player's error, normal and completion overlays by showing or hiding controls and
 * setting their localized texts. applyMode calls the three update methods in a fixed pattern per
 * mode, and error mode also relabels the retry button. Call setHasNext before applyMode, because
 * updateRepeatNext reads hasNext to decide how the next button looks.
 */
package app.video.controls

import android.view.View
import com.galsanex.module_video.pcywbutil.JZVideoStreamPlayer
import app.storage2.AppInitializer

class PlayerButtonController {

    companion object {
        const val MODE_ERROR = 1
        const val MODE_NORMAL = 2
        const val MODE_COMPLETE = 3
    }

    private var mode = MODE_NORMAL
    private var hasNext = false

    fun applyMode(player: JZVideoStreamPlayer, mode: Int) {
        this.mode = mode
        // Any other value hides all three control groups.
        when (mode) {
            MODE_ERROR -> {
                updateNextRepeatTips(player, false)
                updateBuyButtons(player, false)
                updateRepeatNext(player, false)
                showRetryTips(player)
            }

            MODE_NORMAL -> {
                updateNextRepeatTips(player, true)
                updateBuyButtons(player, true)
                updateRepeatNext(player, false)
            }

            // updateBuyButtons runs before updateRepeatNext, so the shared nextRepeatTips text
            // ends on the repeat label here but keeps the buy label in normal mode.
            MODE_COMPLETE -> {
                updateNextRepeatTips(player, true)
                updateBuyButtons(player, false)
                updateRepeatNext(player, true)
            }

            else -> {
                updateNextRepeatTips(player, false)
                updateBuyButtons(player, false)
                updateRepeatNext(player, false)
            }
        }
    }

    fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
    }

    fun updateNextRepeatTips(player: JZVideoStreamPlayer, isShow: Boolean) {
        player.nextRepeatTips.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    fun updateBuyButtons(player: JZVideoStreamPlayer, isShow: Boolean) {
        if (isShow) {
            player.nextRepeatTips.setText(AppInitializer.getLocalizedString(60318))
            player.buyCustom.setText(AppInitializer.getLocalizedString(60320))
        }
        // The diamond layout is shown with the buy button, and updateDiamondPrice can only hide
        // it, so call that method after this one.
        val visible = if (isShow) View.VISIBLE else View.GONE
        player.buyCustom.setVisibility(visible)
        player.diamondLayout.setVisibility(visible)
    }

    fun updateDiamondPrice(player: JZVideoStreamPlayer, supportDiamond: Boolean, price: Long) {
        // A zero price or no diamond support hides the layout. A price of 120 with support shows
        // "120".
        if (price > 0 && supportDiamond) {
            player.diamondCustom.setText("" + price)
        } else {
            player.diamondLayout.setVisibility(View.GONE)
        }
    }

    fun updateRepeatNext(player: JZVideoStreamPlayer, isShow: Boolean) {
        if (isShow) {
            player.nextRepeatTips.setText(AppInitializer.getLocalizedString(60321))
            player.repeatCustom.setText(AppInitializer.getLocalizedString(60322))
            player.nextCustom.setText(AppInitializer.getLocalizedString(60323))
        }
        val visibility = if (isShow) View.VISIBLE else View.GONE
        player.repeatCustom.setVisibility(visibility)
        // Without a next episode, the shown next button is unclickable and carries a different
        // label.
        if (hasNext) {
            player.nextCustom.setVisibility(visibility)
            player.nextCustom.setClickable(true)
        } else {
            if (isShow) {
                player.nextCustom.setClickable(false)
                player.nextCustom.setText(AppInitializer.getLocalizedString(60331))
                player.nextCustom.setVisibility(View.VISIBLE)
            } else {
                player.nextCustom.setVisibility(View.GONE)
            }
        }
    }

    fun showRetryTips(player: JZVideoStreamPlayer) {
        // Skipped when mRetryBtn is null, which also leaves the center loading tips untouched.
        if (player.mRetryBtn != null) {
            player.mRetryBtn.text =
                    AppInitializer.getLocalizedString(60317)
            player.updateCenterLoadingTips(false, "")
        }
    }
}
