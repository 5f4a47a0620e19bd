/*
 * Replaces a tab's text with a trimmed copy spanned in the given typeface style; a null text
 * becomes the string "null".
 */
package app.util

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import com.google.android.material.tabs.TabLayout

/**
 *  Tab标签样式
 */
object TabTextStyler {


    fun applyTextStyle(tab: TabLayout.Tab, style: Int) {
        val text = "${tab.text}".trim()
        val s = SpannableString(text)
        s.setSpan(StyleSpan(style), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tab.text = s
    }
}
