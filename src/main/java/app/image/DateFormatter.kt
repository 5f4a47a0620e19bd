/*
 * Formats a millisecond timestamp with a localized date pattern. If the timestamp formats the same
 * as the current time, localized string 60071 is returned instead.
 */
package app.image

import android.annotation.SuppressLint

import app.storage2.AppInitializer

import java.text.SimpleDateFormat

object DateFormatter {
    @SuppressLint("SimpleDateFormat")
    fun formatDate(timestampMs: Long): String {
        return AppInitializer.instance.let { context ->
            var dateFormat = SimpleDateFormat(context.getLocalizedString(30692))
                .format(timestampMs);

            val nowFormat = SimpleDateFormat(context.getLocalizedString(30692))
                .format(System.currentTimeMillis());

            // The check compares formatted strings, so what counts as "same" depends on the
            // pattern's precision. With a date-only pattern, any time today matches.
            if (dateFormat == nowFormat) {
                dateFormat = context.getLocalizedString(60071)
            }
            return@let dateFormat
        }
    }
}
