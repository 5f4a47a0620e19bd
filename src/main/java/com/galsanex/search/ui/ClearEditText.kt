/*
 * Provides an EditText that shows a clear icon in its right compound drawable slot while it has
 * focus and holds text, and empties itself when that icon area is tapped. It listens to its own
 * focus and text changes, and both paths call setClearIconVisible, which swaps only the right slot
 * and keeps the other three drawables. The icon is the layout's right drawable if one is set, else
 * ic_clear.
 */
package com.galsanex.search.ui

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import android.content.Context
import com.galsanex.search.R

class ClearEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle), View.OnFocusChangeListener, TextWatcher {

    private var clearIcon: Drawable? =
        compoundDrawables[2] ?: ContextCompat.getDrawable(context, R.drawable.ic_clear)
    private var hasFocus = false

    init {
        // setCompoundDrawables uses each drawable's own bounds, so the icon needs explicit bounds
        // or it draws at zero size.
        clearIcon?.setBounds(0, 0, clearIcon!!.intrinsicWidth, clearIcon!!.intrinsicHeight)
        setClearIconVisible(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        setClearIconVisible(hasFocus && text!!.length > 0)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (hasFocus) {
            // Reloads ic_clear on every focused edit, so a right drawable from the layout is
            // replaced after the first change.
            clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_clear)
            clearIcon?.setBounds(0, 0, clearIcon!!.intrinsicWidth, clearIcon!!.intrinsicHeight)
            setClearIconVisible(s.length > 0)
        }
    }

    override fun afterTextChanged(s: Editable) {

    }

    /**
     * @param event [MotionEvent]
     * @return [Boolean]
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (compoundDrawables[2] != null) {
                // The tap must land between the right padding and the icon edge; with width 500,
                // totalPaddingRight 80 and paddingRight 20, x must fall between 420 and 480.
                if (event.x > width - totalPaddingRight
                    && event.x < width - paddingRight
                ) {
                    setText("")
                }
            }
        }
        // Called for every event, so a tap that clears the text still moves the cursor and takes
        // focus as usual.
        return super.onTouchEvent(event)
    }

    fun setClearIconVisible(visible: Boolean) {
        setCompoundDrawables(
            compoundDrawables[0], compoundDrawables[1], if (visible) clearIcon else null,
            compoundDrawables[3]
        )
    }

}
