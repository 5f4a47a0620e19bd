package app.layout

import android.content.Context
import app.storage2.AppInitializer

/**
 * Resolves a dimension resource by name and returns it in whole pixels.
 */
fun Context.getDimenByName(name: String) =
  resources.getDimensionPixelSize(
    resources.getIdentifier(
      name,
      AppInitializer.getString(30445),
      AppInitializer.getString(30446)
    )
  )

fun Context.getStatusBarHeight(): Int {
  return getDimenByName(AppInitializer.getString(30447))
}
