package popup

import android.text.Spannable
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.UpdateAppearance

/**
 * Restyles the links of a text: each clickable range is drawn without an underline. The clickable
 * spans themselves stay, so their click handling is kept.
 */
object SpanStyler {
    fun applyStyle(text: Spannable) {
        for (span in text.getSpans(0, text.length, ClickableSpan::class.java)) {
            text.setSpan(NoUnderlineSpan(), text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private class NoUnderlineSpan : CharacterStyle(), UpdateAppearance {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
