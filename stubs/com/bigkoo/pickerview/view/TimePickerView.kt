package com.bigkoo.pickerview.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * Stand-in for Android-PickerView's date picker (not served): a bottom dialog with the caller's
 * header layout over year, month and day wheels (NumberPickers, those the type array turns on).
 * returnData() hands the chosen date to the listener.
 */
class TimePickerView internal constructor(
    context: Context,
    private val options: TimePickerBuilder,
    private val listener: OnTimeSelectListener
) {
    private val dialog = Dialog(context)
    private val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val year = wheel(context, 1900, options.date.get(Calendar.YEAR).coerceAtLeast(2100), Calendar.YEAR)
    private val month = wheel(context, 1, 12, Calendar.MONTH)
    private val day = wheel(context, 1, 31, Calendar.DAY_OF_MONTH)

    init {
        if (options.layoutRes != 0) {
            val header = LayoutInflater.from(context).inflate(options.layoutRes, root, false)
            root.addView(header)
            options.customListener?.customLayout(header)
        }
        val wheels = LinearLayout(context).apply { gravity = Gravity.CENTER }
        listOf(year, month, day).forEachIndexed { i, w -> if (options.type[i]) wheels.addView(w) }
        root.addView(wheels)
        year.setOnValueChangedListener { _, _, _ -> limitDays() }
        month.setOnValueChangedListener { _, _, _ -> limitDays() }
        limitDays()
        dialog.setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.window?.setGravity(Gravity.BOTTOM)
    }

    private fun wheel(context: Context, min: Int, max: Int, field: Int) = NumberPicker(context).apply {
        minValue = min
        maxValue = max
        wrapSelectorWheel = options.cyclic
        value = options.date.get(field) + if (field == Calendar.MONTH) 1 else 0
    }

    private fun limitDays() {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year.value, month.value - 1, 1)
        day.maxValue = c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    val isShowing: Boolean get() = dialog.isShowing

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun returnData() {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year.value, month.value - 1, day.value)
        listener.onTimeSelect(c.time, root)
    }
}
