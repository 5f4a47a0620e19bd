/*
 * A row of browse details (view count, end, episode and subscribe), each made of a text paired
 * with an icon that are hidden or shown together. A tap on the subscribe icon toggles its selected
 * state locally and reports the new state to the caller. setSubscribeState lets the caller
 * overwrite the subscribe text, icon and selection from outside.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import res.DialogDefaults
import res.ViewIds

class POBrowserInfoView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Assigned at its declaration so it is set before the init block below reads it, since Kotlin
     * runs property initialisers and init blocks in source order.
     */
    private var coreView: View = LayoutInflater.from(context).inflate(DialogDefaults.browserInfo, this, true)
    private lateinit var textViewCount: TextView
    private lateinit var imgViewCount: ImageView
    private lateinit var textEnd: TextView
    private lateinit var imgEnd: ImageView
    private lateinit var textEpisode: TextView
    private lateinit var imgEpisode: ImageView
    private lateinit var textSubscribe: TextView
    private lateinit var imgSubscribe: ImageView

    init {
        textViewCount = coreView.findViewById(ViewIds.textViewCount)
        imgViewCount = coreView.findViewById(ViewIds.imgViewCount)
        textEnd = coreView.findViewById(ViewIds.textEnd)
        imgEnd = coreView.findViewById(ViewIds.imgEnd)
        textEpisode = coreView.findViewById(ViewIds.textEpisode)
        imgEpisode = coreView.findViewById(ViewIds.imgEpisode)
        textSubscribe = coreView.findViewById(ViewIds.textSubscribe)
        imgSubscribe = coreView.findViewById(ViewIds.imgSubscribe)
    }

    /**
     * @param callback 返回是否选中状态
     */
    fun setOnSubscribeClick(callback: (Boolean) -> Unit) {
        // Each call replaces the previous listener. The selection flips before the callback runs,
        // so the callback receives the new state: an unselected icon reports true on the first tap
        // and false on the next.
        imgSubscribe.setOnClickListener {
            val selected = !imgSubscribe.isSelected
            imgSubscribe.isSelected = selected
            callback(selected)
        }
    }

    /**
     * 设置订阅状态的文本和图标，以及是否选中
     * @param text 订阅文本
     * @param resId 订阅图标资源 ID
     * @param isSub 是否已订阅（控制选中状态）
     */
    fun setSubscribeState(text: String, resId: Int, isSub: Boolean) {
        textSubscribe.text = text
        // Overwrites any state a user tap has toggled, and does not call the click callback.
        imgSubscribe.isSelected = isSub

        // 设置图标
        imgSubscribe.setImageResource(resId)
    }

    fun hideEnd() {
        textEnd.visibility = View.GONE
        imgEnd.visibility = View.GONE
    }

    fun hideEpisode() {
        textEpisode.visibility = View.GONE
        imgEpisode.visibility = View.GONE
    }

    fun hideSubscribe() {
        textSubscribe.visibility = View.GONE
        imgSubscribe.visibility = View.GONE
    }

    fun showSubscribe() {
        textSubscribe.visibility = View.VISIBLE
        imgSubscribe.visibility = View.VISIBLE
    }

    fun setEndText(text: String) {
        textEnd.text = text
    }

    fun setEpisodeText(text: String) {
        textEpisode.text = text
    }

    fun setViewText(text: String) {
        textViewCount.text = text
    }
}
