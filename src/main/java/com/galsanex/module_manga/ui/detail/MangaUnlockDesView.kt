/*
 * A frame layout that inflates its unlock description layout into itself once at construction and
 * switches between hidden and shown; showing fills the title and description from localized
 * strings and, under a right-to-left configuration, swaps the image.
 */
package com.galsanex.module_manga.ui.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.config3.AppConfigs
import res.DrawableIds
import res.LayoutIds
import res.ViewIds
import app.storage2.AppInitializer

class MangaUnlockDesView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var contentView:View? = null
    init {
        // With attachToRoot true the inflater returns this layout itself, so the lookups in show
        // search the inflated children through it.
        contentView = LayoutInflater.from(context).inflate(LayoutIds.mangaUnlockDesView, this, true)
    }
    fun hide(){
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        visibility = View.GONE
    }
    /**
     * Texts are reloaded from the localized strings on every call. The image changes only when
     * AppConfigs is right-to-left; otherwise the layout's own image stays.
     */
    fun show(){
        visibility = View.VISIBLE
        contentView?.let {
            val titleTView = it.findViewById<TextView>(ViewIds.unlockTitle)
            val desTView = it.findViewById<TextView>(ViewIds.unlockDes)
            titleTView.text = AppInitializer.getLocalizedString(60300)
            desTView.text = AppInitializer.getLocalizedString(60248)
            if (AppConfigs.getInstance().isRtl) {
                it.findViewById<ImageView>(ViewIds.unlockImage).setImageResource(DrawableIds.unlockImageReady)
            }
        }
    }
}
