/*
 * Supplies the label text for each wheel entry. Picker items give their own text, month numbers 1
 * to 12 map to localized strings, and any other item falls back to toString.
 */
package com.galsanex.bizlibrary.ui

import android.text.TextUtils
import picker.PickerItem
import app.storage2.AppInitializer

class POEnglishMonthWheelView(context: android.content.Context?, attrs: android.util.AttributeSet?) :
    com.contrarywind.view.WheelView(context, attrs) {
    override fun c(item: Any): String {
        // Any item whose string form is empty shows as an empty label before the type checks run.
        if (TextUtils.isEmpty(item.toString())) {
            return ""
        }
        // An Int outside 1 to 12 yields null, and the !! then throws a NullPointerException.
        return when (item) {
            is PickerItem -> item.getPickerViewText()
            // Month numbers 1..12 are mapped to their display strings
            is Int -> when (item) {
                // The string ids run consecutively, one per month, e.g. 3 looks up 30681.
                1 -> AppInitializer.instance.getLocalizedString(30679)
                2 -> AppInitializer.instance.getLocalizedString(30680)
                3 -> AppInitializer.instance.getLocalizedString(30681)
                4 -> AppInitializer.instance.getLocalizedString(30682)
                5 -> AppInitializer.instance.getLocalizedString(30683)
                6 -> AppInitializer.instance.getLocalizedString(30684)
                7 -> AppInitializer.instance.getLocalizedString(30685)
                8 -> AppInitializer.instance.getLocalizedString(30686)
                9 -> AppInitializer.instance.getLocalizedString(30687)
                10 -> AppInitializer.instance.getLocalizedString(30688)
                11 -> AppInitializer.instance.getLocalizedString(30689)
                12 -> AppInitializer.instance.getLocalizedString(30690)
                else -> null
            }!!
            else -> item.toString()
        }
    }
}
