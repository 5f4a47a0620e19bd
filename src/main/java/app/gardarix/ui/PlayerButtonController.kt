/*
 * Sets which unlock, repeat and next controls are visible on a player view, and what they say,
 * according to an integer mode. applyMode combines three helpers that toggle the tip text, the
 * diamond layout and the repeat/next buttons. A mode the controller does not recognise hides all
 * of them. The stored hasNext flag changes how the next button behaves, so set it before
 * applyMode. setDiamondPrice can only hide the diamond layout, so it must run after applyMode to
 * take effect.
 */
package app.gardarix.ui

import androidx.core.view.isVisible
import app.storage2.AppInitializer
import com.galsanex.module_gardarix.pcywbutil.VIPZJZVideoStreamPlayer

class PlayerButtonController {

    /**
     * This only records the starting value; no view changes until applyMode is called.
     */
    var mode: Int = MODE_BUY
    private var hasNext: Boolean = false

    fun applyMode(player: VIPZJZVideoStreamPlayer, newMode: Int) {
        mode = newMode
        when (newMode) {
            MODE_TRY -> {
                setNextRepeatTipsVisible(player, false)
                updateDiamondLayout(player, false)
                updateRepeatAndNext(player, false)
                showRetryTips(player)
            }
            MODE_BUY -> {
                setNextRepeatTipsVisible(player, true)
                updateDiamondLayout(player, true)
                updateRepeatAndNext(player, false)
            }
            MODE_AFTER_BUY -> {
                setNextRepeatTipsVisible(player, true)
                updateDiamondLayout(player, false)
                updateRepeatAndNext(player, true)
            }

            else -> {
                // Unrecognised mode values hide the tips, the diamond layout, and the repeat and
                // next buttons.
                setNextRepeatTipsVisible(player, false)
                updateDiamondLayout(player, false)
                updateRepeatAndNext(player, false)
            }
        }
    }

    /**
     * This only affects later calls to updateRepeatAndNext; views already shown are not refreshed.
     */
    fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
    }

    fun updateDiamondLayout(player: VIPZJZVideoStreamPlayer, isShow: Boolean) {
        if (isShow) {
            // In buy mode this tip text stays in place, because the updateRepeatAndNext call that
            // follows rewrites texts only when showing.
            player.nextRepeatTips.text = AppInitializer.getLocalizedString(60319)
            player.buyCustom.text = AppInitializer.getLocalizedString(60320)
        }
        // buyCustom is hidden in every case, even when its text has just been set.
        player.buyCustom.isVisible = false
        player.diamondLayout.isVisible = if (isShow) true else false
    }

    fun setDiamondPrice(player: VIPZJZVideoStreamPlayer, supportDiamond: Boolean, ticket: Long) {
        // The layout is hidden when ticket is 0 or less, or when diamonds are unsupported; for
        // example, ticket 0 hides it. A positive ticket only sets the text and never re-shows the
        // layout.
        if (ticket > 0 && supportDiamond)
            player.diamondCustom.text = ticket.toString()
        else
            player.diamondLayout.isVisible = false
    }

    fun updateRepeatAndNext(player: VIPZJZVideoStreamPlayer, isShow: Boolean) {
        if (isShow) {
            player.nextRepeatTips.text = AppInitializer.getLocalizedString(60321)
            player.repeatCustom.text = AppInitializer.getLocalizedString(60322)
            player.nextCustom.text = AppInitializer.getLocalizedString(60323)
        }

        val base = if (isShow) true else false
        player.repeatCustom.isVisible = base
        // With a next episode, the next button follows the repeat button's visibility. Without
        // one, in the shown state it stays visible but unclickable with a different label.
        if (hasNext) {
            player.nextCustom.isVisible = base
            player.nextCustom.isClickable = true
        } else {
            if (isShow) {
                player.nextCustom.isClickable = false
                player.nextCustom.text =
                    AppInitializer.getLocalizedString(60331)
                player.nextCustom.isVisible = true
            } else {
                player.nextCustom.isVisible = false
            }

        }
    }

    fun showRetryTips(player: VIPZJZVideoStreamPlayer) {
        // Nothing happens when the player has no retry button. Otherwise the center loading tips
        // are also cleared.
        player.mRetryBtn?.apply {
            text = AppInitializer.getLocalizedString(60317)
            player.updateCenterLoadingTips(false, "")
        }
    }

    /**
     * The next four functions forward to the methods above with the same arguments.
     */
    fun showTips(player: VIPZJZVideoStreamPlayer, newMode: Int) = applyMode(player, newMode)

    fun updateUnlockTips(player: VIPZJZVideoStreamPlayer, supportDiamond: Boolean, ticket: Long) =
        setDiamondPrice(player, supportDiamond, ticket)

    fun setHasNextEpisode(hasNext: Boolean) = setHasNext(hasNext)

    fun attach(player: VIPZJZVideoStreamPlayer) = bindNextRepeatClick(player)

    fun setNextRepeatTipsVisible(player: VIPZJZVideoStreamPlayer, isVisible: Boolean) {
        player.nextRepeatTips.isVisible = isVisible
    }

    /**
     * The safe call skips binding when the layout is null.
     */
    fun bindNextRepeatClick(player: VIPZJZVideoStreamPlayer) {
        player.nextRepeatLayout?.setOnClickListener {
            // 空点击监听：拦截点击事件，不向下层传递
        }
    }

    companion object {
        private const val MODE_TRY = 1
        private const val MODE_BUY = 2
        private const val MODE_AFTER_BUY = 3
    }
}
