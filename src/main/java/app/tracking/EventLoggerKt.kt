@file:JvmName("EventLoggerKt")

package app.tracking

import app.storage2.AppInitializer

// Tracker codes that are not content types get their own names; all others fall back to the content type name.
fun GameEvents.trackerEventName(valueOfTracker: Int): String {

    // Codes 901, 902, 905 and 909 are matched first; any other code goes through contentTypeName,
    // including its fallback.
    return when (valueOfTracker) {
        901 -> AppInitializer.getString(30861)
        902 -> AppInitializer.getString(30903)
        905 -> AppInitializer.getString(30936)
        909 -> AppInitializer.getString(31044)
        else -> {
            contentTypeName(valueOfTracker)
        }
    }
}
