package app.layout

import android.content.Context
import app.storage2.AppInitializer

/**
 * Resolves a dimension resource by name and returns it in whole pixels; 0 when no resource has
 * that name (the names sit in the hidden string table).
 */
fun Context.getDimenByName(name: String) =
  resources.getIdentifier(
      name,
      AppInitializer.getString(30445),
      AppInitializer.getString(30446)
  ).let { if (it == 0) 0 else resources.getDimensionPixelSize(it) }

fun Context.getStatusBarHeight(): Int {
  return getDimenByName(AppInitializer.getString(30447))
}
