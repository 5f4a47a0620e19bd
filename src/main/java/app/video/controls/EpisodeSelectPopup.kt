/*
 * Shows a full-width popup at the bottom of a parent view, listing episodes in a RecyclerView
 * under a localized title. The layout is inflated at construction. Callers then bind an adapter
 * and layout manager and call showAtParent, and once laid out the list is capped at four rows.
 */
package app.video.controls

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video2.EpisodeListAdapter
import app.storage2.AppInitializer
import video.R

class EpisodeSelectPopup(context: Context) : PopupWindow(context) {

    /**
     * Both are set in initViews during construction, before any public method can run.
     */
    private lateinit var tvEpisode: TextView
    private lateinit var rvExtraBonus: RecyclerView

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_episode_select, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable, together with the background drawable, let an outside
        // tap or the back key dismiss the popup.
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_Dialog
        // Transparent background
        setBackgroundDrawable(ColorDrawable(0x00000000))

        tvEpisode = view.findViewById(R.id.title_episode)
        rvExtraBonus = view.findViewById(R.id.rv_extra_bonus)

        tvEpisode.text =
                AppInitializer.getLocalizedString(60269)
    }

    fun bindExtraBonus(adapter: EpisodeListAdapter, layoutManager: LinearLayoutManager) {
        rvExtraBonus.adapter = adapter
        rvExtraBonus.layoutManager = layoutManager
        // Posted so the rows are laid out first and the first child has a height to measure.
        rvExtraBonus.post { fixExtraBonusHeight(adapter) }
    }

    private fun fixExtraBonusHeight(adapter: EpisodeListAdapter) {
        // Four or fewer items keep wrap_content. Longer lists get four times the first row's
        // height, so 60 px rows give 240 px and the rest scrolls.
        if (adapter.getDataCount() <= 4) return
        val firstChild = rvExtraBonus.getChildAt(0) ?: return
        val baseHeight = firstChild.height
        val targetHeight = baseHeight * 4
        val lp = rvExtraBonus.layoutParams
        lp.height = targetHeight
        rvExtraBonus.layoutParams = lp
    }

    fun showAtParent(parent: View) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
