/*
 * Sets ivBack, looked up from rootView by ViewIds.ivBackBlack, to the black back arrow, taking the
 * Ready variant when AppConfigs reports right-to-left.
 */
package com.galsanex.bizlibrary.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.config3.AppConfigs
import res.DigitKeys
import res.ViewIds

class POTopBackBlackArrowImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(
    context, attrs
) {
    val ivBack: ImageView

    init {
        ivBack = rootView.findViewById<ImageView>(ViewIds.ivBackBlack)
        val arrowIcon = if (AppConfigs.getInstance().isRtl) DigitKeys.icBackBlackReady else DigitKeys.icBackBlack
        ivBack.setImageResource(arrowIcon)
    }
}
