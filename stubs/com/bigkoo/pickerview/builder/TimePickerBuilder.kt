package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

/** Stand-in for Android-PickerView's date picker builder (not served): see TimePickerView. */
class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    internal var date: Calendar = Calendar.getInstance()
    internal var layoutRes = 0
    internal var customListener: CustomListener? = null
    internal var type = booleanArrayOf(true, true, true, false, false, false)
    internal var cyclic = false
    internal var itemVisibleCount = 5
    internal var textColorCenter = 0
    internal var textColorOut = 0
    internal var dividerColor = 0
    internal var submitColor = 0
    internal var lineSpacingMultiplier = 1.6f
    internal var alphaGradient = false
    internal var textXOffsets = IntArray(6)

    fun setDate(date: Calendar) = apply { this.date = date }
    fun isCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }
    fun setLayoutRes(res: Int, listener: CustomListener) = apply { layoutRes = res; customListener = listener }
    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setDividerColor(color: Int) = apply { dividerColor = color }
    fun setItemVisibleCount(count: Int) = apply { itemVisibleCount = count }
    fun setTextXOffset(year: Int, month: Int, day: Int, hours: Int, minutes: Int, seconds: Int) =
        apply { textXOffsets = intArrayOf(year, month, day, hours, minutes, seconds) }
    fun setLineSpacingMultiplier(multiplier: Float) = apply { lineSpacingMultiplier = multiplier }
    fun setTextColorCenter(color: Int) = apply { textColorCenter = color }
    fun isAlphaGradient(gradient: Boolean) = apply { alphaGradient = gradient }
    fun setTextColorOut(color: Int) = apply { textColorOut = color }
    fun setSubmitColor(color: Int) = apply { submitColor = color }

    fun build() = TimePickerView(context, this, listener)
}
