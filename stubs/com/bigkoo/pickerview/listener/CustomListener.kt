package com.bigkoo.pickerview.listener

import android.view.View

/** Stand-in for Android-PickerView (not served): binds the caller's own header layout. */
fun interface CustomListener {
    fun customLayout(v: View)
}
