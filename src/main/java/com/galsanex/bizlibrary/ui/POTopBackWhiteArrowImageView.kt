/*
 * Looks up ivBack from rootView by ViewIds.ivBackWhite and loads the white back arrow into it
 * through ImageLoader, using the Ready variant when AppConfigs reports right-to-left.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.config3.AppConfigs
import app.image.ImageLoader
import res.DigitKeys
import res.ViewIds

class POTopBackWhiteArrowImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(
    context, attrs
) {
    val ivBack: ImageView

    init {
        ivBack = rootView.findViewById<ImageView>(ViewIds.ivBackWhite)
        val arrowIcon = if (AppConfigs.getInstance().isRtl) DigitKeys.icBackWhiteReady else DigitKeys.icBackWhite
        ImageLoader.loadResource(ivBack, arrowIcon)
    }
}
