package app.image

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.MotionEvent
import android.widget.TextView

/**
 * Turns the addresses in text views into links (Linkify mask) and hands each tapped link to
 * [callback]; a link the callback doesn't take opens as usual.
 */
class LinkSpanHelper private constructor() : LinkMovementMethod() {

    interface Callback {
        /** Returns true when the click is handled. */
        fun onUrlClicked(textView: TextView, url: String): Boolean
    }

    var callback: Callback? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            if (span != null && callback?.onUrlClicked(widget, span.url) == true) {
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        /**
         * Links the addresses that [linkifyMask] selects in each view. The views keep Spannable
         * texts afterwards, with or without links in them.
         */
        fun bind(linkifyMask: Int, vararg textViews: TextView): LinkSpanHelper {
            val helper = LinkSpanHelper()
            for (textView in textViews) {
                textView.movementMethod = helper
                textView.setText(textView.text, TextView.BufferType.SPANNABLE)
                Linkify.addLinks(textView.text as Spannable, linkifyMask)
            }
            return helper
        }
    }
}
