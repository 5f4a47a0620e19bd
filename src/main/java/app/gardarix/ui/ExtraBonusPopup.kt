/*
 * A popup window anchored to the bottom of the screen that shows a localized heading above a list
 * whose adapter and layout manager the caller supplies. Construction inflates the layout and sets
 * the window's sizing, focus and touch behaviour. The caller then binds the list and shows the
 * popup against an anchor view. After binding, the list is capped at four rows once its first row
 * has been laid out.
 */
package app.gardarix.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.storage2.AppInitializer
import app.ui.adapter.EpisodeAdapter
import res.IdRes
import res.LayoutIds

class ExtraBonusPopup(context: Context) : PopupWindow(context) {
    lateinit var tvEpisode: TextView
    lateinit var rvExtraBonus: RecyclerView

    init {
        initViews(context)
    }

    fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(LayoutIds.extraBonusPopup, null)
        contentView = view

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_Dialog
        // A transparent drawable gives the window a background while keeping the inflated layout's
        // own appearance.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        tvEpisode = view.findViewById(IdRes.tvEpisode)
        rvExtraBonus = view.findViewById(IdRes.rvExtraBonus)

        tvEpisode.text = AppInitializer.getLocalizedString(60269)
    }

    fun bindList(adapter: EpisodeAdapter, layoutManager: LinearLayoutManager) {
        rvExtraBonus.adapter = adapter
        rvExtraBonus.layoutManager = layoutManager

        // The resize is posted so it runs after the list has laid out its children. Called
        // directly, getChildAt(0) could still be null or report a height of 0.
        rvExtraBonus.post {
            resizeBonusList(adapter)
        }
    }

    // 超过 4 项时，把列表高度限制为 4 个子项的高度
    private fun resizeBonusList(adapter: EpisodeAdapter) {
        // With four or fewer items the list keeps its wrap-content height.
        if (adapter.itemCount <= 4) return;

        val child: View? = rvExtraBonus.getChildAt(0)
        if (child == null)
            return

        // Every row is assumed to be as tall as the first. For example, a 120 px first row with 6
        // items caps the list at 480 px, and the rest scroll.
        val h = child.height * 4

        val params = rvExtraBonus.layoutParams

        params.height = h
        rvExtraBonus.layoutParams = params
    }

    fun showAtBottom(anchor: View) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    fun bindEpisodes(adapter: EpisodeAdapter, layoutManager: LinearLayoutManager) = bindList(adapter, layoutManager)

    fun showOn(anchor: View) = showAtBottom(anchor)
}
