/*
 * A text view that puts an asterisk in front of every text it is given and colours only that
 * asterisk red, so the rest of the text keeps the view's own colour.
 */
package com.galsanex.module_me.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class RedStarTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // 创建一个带有红色星号的SpannableString
        val spannableString = SpannableString("*$text")
        // As an ARGB int this is 0xFFFF0000: opaque red.
        val redColor = -0x10000 // 红色的十六进制代码

        // 将星号的颜色设置为红色
        spannableString.setSpan(ForegroundColorSpan(redColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        super.setText(spannableString, type)
    }
}
