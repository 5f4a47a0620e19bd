/*
 * A creator card that inflates its layout into itself and, through bindCreator, shows a localized
 * label, the creator's name and an avatar loaded from a URL.
 */
package com.galsanex.bizlibrary.ui

import app.image.ImageLoader
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.storage2.AppInitializer
import com.google.android.material.imageview.ShapeableImageView
import res.DialogDefaults
import res.ViewIds

class POCreatorInfoView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private lateinit var coreView: View
    private lateinit var creator: TextView
    private lateinit var imgCreator: ShapeableImageView
    private lateinit var textCreator: TextView

    init {
        coreView = LayoutInflater.from(context).inflate(DialogDefaults.creatorInfo, this, true)
        creator = coreView.findViewById(ViewIds.creator)
        imgCreator = coreView.findViewById(ViewIds.imgCreator)
        textCreator = coreView.findViewById(ViewIds.textCreator)
    }

    /**
     * The label is set here rather than in init, so it keeps its layout text until this is called.
     * The image load is handed to ImageLoader with the view and URL as given.
     */
    fun bindCreator(headUrl:String, textName:String){
        creator.text = AppInitializer.getLocalizedString(60050)
        textCreator.text = textName
        ImageLoader.loadUrl(imgCreator, headUrl)
    }
}
