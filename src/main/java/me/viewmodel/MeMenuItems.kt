package me.viewmodel

import app.entity.MeListEntity

/**
 * A Me-tab menu row under the names MeViewModel gives its fields: the icon is the row's left
 * icon, the caption its label, and the last value the arrow icon's style.
 */
fun MeListEntity(
    type: Int,
    menuIcon: Int,
    menuCaption: String,
    additionalText: String?,
    additionalTextColor: Int,
    arrowIcon: Int
): MeListEntity = MeListEntity(type, menuIcon, menuCaption, additionalText, additionalTextColor, arrowIcon)
