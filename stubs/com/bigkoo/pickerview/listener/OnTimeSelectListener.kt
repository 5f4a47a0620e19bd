package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

/** Stand-in for Android-PickerView (not served): see TimePickerView. */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date?, v: View?)
}
