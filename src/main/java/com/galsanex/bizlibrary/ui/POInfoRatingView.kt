/*
 * Shows a content label, several info texts and a like/dislike pair that share one count text. The
 * two toggles keep the buttons mutually exclusive through their selected states, adjust the stored
 * counts and report an event code to the rating callback. setRatingState loads state from outside
 * without firing the callback. The count text shows the formatted like count only while liked and
 * a fixed localized string otherwise, so likeState must be set before updateCounts runs. Clicks
 * pass through a one-second throttle before they reach the toggles.
 */
package com.galsanex.bizlibrary.ui

import app.image.ToastUtil
import app.storage2.AppInitializer
import android.widget.TextView
import res.DialogDefaults
import res.ViewIds

class POInfoRatingView : android.widget.FrameLayout, android.view.View.OnClickListener {

    private var labelText: TextView? = null
    private var extraIcon: android.widget.ImageView? = null
    private var extraText: TextView? = null
    private var viewIcon: android.widget.ImageView? = null
    private var viewText: TextView? = null
    private var episodeIcon: android.widget.ImageView? = null
    private var episodeText: TextView? = null
    private var endIcon: android.widget.ImageView? = null
    private var endText: TextView? = null
    private var likeView: android.view.View? = null
    private var rootView: android.view.View? = null
    private var dislikeView: android.view.View? = null
    private var countText: TextView? = null
    /**
     * The stored counts change only through updateCounts, and the toggles move them by one.
     */
    private var likeCount = 0
    private var dislikeCount = 0
    /**
     * updateCounts reads likeState, but the toggles decide what to do from the views' selected
     * states.
     */
    private var likeState = 0 // 1: liked
    private var dislikeState = 0 // 1: disliked
    /**
     * Receives 1 for a like, 2 for removing a like, 3 for a dislike and 4 for removing a dislike.
     */
    private var ratingCallback: kotlin.jvm.functions.Function1<Int, kotlin.Unit>? = null

    constructor(context: android.content.Context, attrs: android.util.AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(
        context: android.content.Context,
        attrs: android.util.AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // A missing id leaves its field null, and the matching setter then does nothing.
        rootView = android.view.LayoutInflater.from(context)
            .inflate(DialogDefaults.layout_info_rating, this, true)
        likeView = rootView?.findViewById(ViewIds.layout_like)
        dislikeView = rootView?.findViewById(ViewIds.layout_dislike)
        countText = rootView?.findViewById(ViewIds.tv_like_count)
        labelText = rootView?.findViewById(ViewIds.tv_label)
        viewText = rootView?.findViewById(ViewIds.tv_view_text)
        endIcon = rootView?.findViewById(ViewIds.iv_end_icon)
        endText = rootView?.findViewById(ViewIds.tv_end_text)
        episodeIcon = rootView?.findViewById(ViewIds.iv_episode_icon)
        episodeText = rootView?.findViewById(ViewIds.tv_episode_text)
        viewIcon = rootView?.findViewById(ViewIds.iv_view_icon)
        extraText = rootView?.findViewById(ViewIds.tv_extra_text)
        extraIcon = rootView?.findViewById(ViewIds.iv_extra_icon)
        labelText?.setText(AppInitializer.instance.getLocalizedString(60028))
        likeView?.setOnClickListener(this)
        dislikeView?.setOnClickListener(this)
    }

    fun setEndText(text: String) {
        endText?.setText(text)
    }

    fun setEpisodeText(text: String) {
        episodeText?.setText(text)
    }

    fun setViewText(text: String) {
        viewText?.setText(text)
    }

    fun hideExtra() {
        extraText?.setVisibility(android.view.View.GONE)
        extraIcon?.setVisibility(android.view.View.GONE)
    }

    fun setRatingCallback(callback: kotlin.jvm.functions.Function1<Int, kotlin.Unit>) {
        ratingCallback = callback
    }

    private var lastClickTime = 0L // 全局最后点击时间
    private var likeClickTime = 0L // like按钮最后点击时间
    private var dislikeClickTime = 0L // dislike按钮最后点击时间
    private val clickIntervalMs = 1000L // 1秒间隔

    /**
     * A trace of rapid like clicks: the first, at t, sets lastClickTime and toggles. A second at
     * t+500 is inside the global window but outside likeClickTime, so it records likeClickTime and
     * shows the toast. A third at t+700 is inside both windows and returns silently. The global
     * window is shared, so a dislike click within a second of a like also gets the toast instead
     * of toggling.
     */
    override fun onClick(v: android.view.View?) {
        if (v == likeView) {
            // 检查全局时间间隔
            if (System.currentTimeMillis() - lastClickTime < clickIntervalMs) {
                // 检查like按钮自己的时间间隔
                if (System.currentTimeMillis() - likeClickTime < clickIntervalMs) {
                    return
                }
                // 更新like按钮的最后点击时间
                likeClickTime = System.currentTimeMillis()
            } else {
                lastClickTime = System.currentTimeMillis()
                toggleLike()
                return
            }
        } else if (v == dislikeView) {
            // 检查全局时间间隔
            if (System.currentTimeMillis() - lastClickTime < clickIntervalMs) {
                // 检查dislike按钮自己的时间间隔
                if (System.currentTimeMillis() - dislikeClickTime < clickIntervalMs) {
                    return
                }
                // 更新dislike按钮的最后点击时间
                dislikeClickTime = System.currentTimeMillis()
            } else {
                lastClickTime = System.currentTimeMillis()
                toggleDislike()
                return
            }
        } else {
            return
        }
        // The toast takes its context from likeView.
        val view = if (likeView != null) likeView else null
        ToastUtil.instance.showToast(
            view!!.context,
            AppInitializer.instance.getLocalizedString(60089)
        )
    }

    // 点赞按钮点击事件
    fun toggleLike(shouldCallback: kotlin.Boolean = true) {
        // The event starts at 1 and becomes 2 only when an existing like is removed.
        var likeEvent = 1
        // dislikeState is cleared first so that both flags are never 1 at the same time.
        dislikeState = 0
        if (likeView?.isSelected() == true) {
            likeState = 0
            // When a like is removed, e.g. 10 likes become 9, and because likeState is now 0 the
            // count text shows the fixed string.
            updateCounts(likeCount - 1, dislikeCount)
            likeView?.setSelected(false)
            likeEvent = 2
        } else {
            likeState = 1
            if (dislikeView?.isSelected() == true) {
                // Switching from dislike to like moves one vote across, e.g. 5 likes and 3
                // dislikes become 6 and 2.
                updateCounts(likeCount + 1, dislikeCount - 1)
            } else {
                updateCounts(likeCount + 1, dislikeCount)
            }
            dislikeView?.setSelected(false)
            likeView?.setSelected(true)
        }
        // Passing shouldCallback as false lets code mirror a change without notifying the
        // listener.
        if (shouldCallback && ratingCallback != null) {
            ratingCallback?.invoke(likeEvent)
        }
    }

    // 点踩按钮点击事件
    fun toggleDislike(shouldCallback: kotlin.Boolean = true) {
        var likeEvent = 3
        // likeState ends at 0 on every path, so after any dislike change the count text shows the
        // fixed string.
        likeState = 0
        if (dislikeView?.isSelected() == true) {
            dislikeState = 0
            updateCounts(likeCount, dislikeCount - 1)
            dislikeView?.setSelected(false)
            likeEvent = 4
        } else {
            dislikeState = 1
            if (likeView?.isSelected() == true) {
                // Switching from like to dislike, e.g. 6 likes and 2 dislikes become 5 and 3.
                updateCounts(likeCount - 1, dislikeCount + 1)
            } else {
                updateCounts(likeCount, dislikeCount + 1)
            }
            dislikeView?.setSelected(true)
            likeView?.setSelected(false)
        }
        if (shouldCallback && ratingCallback != null) {
            ratingCallback?.invoke(likeEvent)
        }
    }

    /**
     * 设置点赞状态
     */
    fun setRatingState(isLike: Int, isDislike: Int, likeNum: Int, dislikeNum: Int) {
        // The flags are stored before updateCounts so the count text reflects isLike, and no
        // callback fires.
        this.likeState = isLike
        this.dislikeState = isDislike
        updateCounts(likeNum, dislikeNum)
        // If neither flag is 1, both views are cleared.
        if (isLike == 1) {
            // When both flags are 1, like takes the selected state.
            dislikeView?.setSelected(false)
            likeView?.setSelected(true)
        } else if (isDislike == 1) {
            dislikeView?.setSelected(true)
            likeView?.setSelected(false)
        } else {
            dislikeView?.setSelected(false)
            likeView?.setSelected(false)
        }
    }

    // 更新数字显示
    fun updateCounts(likeNum: Int, dislikeNum: Int) {
        likeCount = likeNum
        dislikeCount = dislikeNum
        // Only the like count is ever displayed. The dislike count is stored but not shown here.
        if (likeState == 1) {
            countText?.setText(formatCount(likeNum))
        } else {
            countText?.setText(AppInitializer.instance.getLocalizedString(60029))
        }
    }

    // 数字格式化方法
    fun formatCount(count: Int): String {
        return when {
            // Negative counts also take this branch, e.g. -1 shows as "-1".
            count < 1000 -> count.toString()
            // The count is divided as a float and passed to a localized format, e.g. 1500 passes
            // 1.5.
            count < 1000000 -> String.format(AppInitializer.instance.getLocalizedString(30492), count.toFloat() / 1000)
            // Both this branch and the else branch format in millions, e.g. 2,500,000 passes 2.5
            // and 2,000,000,000 passes 2000.0.
            count < 1000000000 -> String.format(AppInitializer.instance.getLocalizedString(30493), count.toFloat() / 1000000)
            else -> String.format(AppInitializer.instance.getLocalizedString(30493), count.toFloat() / 1000000)
        }
    }

    companion object
}
