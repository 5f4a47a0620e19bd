/*
 * Keeps this LinearLayout laid out left to right in every locale; the two-argument constructor
 * delegates to the three-argument one, which sets the direction.
 */
package com.galsanex.bizlibrary.ui.layouts

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * * 布局方向固定为 ltr 的 LinearLayout 控件。
 */
class RBLTRLinearLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutDirection = LAYOUT_DIRECTION_LTR
    }

}
