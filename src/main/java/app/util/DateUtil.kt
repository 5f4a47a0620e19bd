package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats second counts as clock text and dates with SimpleDateFormat patterns. Formatting errors
 * are printed and give an empty string.
 */
object DateUtil {

    /**
     * Treats the input as seconds: 3725 splits into 1 hour, 2 minutes and 5 seconds, giving
     * "01:02:05". Each field is zero-padded to two digits, and hours of 100 or more print in full.
     */
    fun formatDuration(timestamp: Long): String {
        var time = timestamp
        var value: Long
        value = time / (60 * 60)
        time -= value * (60 * 60)
        val hour = if (0L == value) {
            "00"
        } else if (10L > value) {
            "0$value"
        } else {
            "$value"
        }

        value = time / 60
        time -= value * 60
        val minute = if (0L == value) {
            "00"
        } else if (10L > value) {
            "0$value"
        } else {
            "$value"
        }
        val second = if (0L == time) {
            "00"
        } else if (10L > time) {
            "0$time"
        } else {
            "$time"
        }
        return "$hour:$minute:$second"
    }

    /**
     * Setting the default zone does not change the instant, so this is the current Date.
     */
    fun now() = Calendar.getInstance().apply { timeZone = TimeZone.getDefault() }.time

    fun currentMillis() = System.currentTimeMillis()

    fun formatNow(format: String): String {
        return format(format, currentMillis())
    }

    fun format(format: String, timestamp: Long): String {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        var ret = ""
        try {
            ret = sdf.format(Date(timestamp))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Uses Japanese locale names for months and weekdays regardless of the device locale.
     */
    fun formatJapan(format: String, date: Date): String {
        val sdf = SimpleDateFormat(format, Locale.JAPAN)
        var ret = ""
        try {
            ret = sdf.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Inclusive at both ends: an exact match on the start or end time counts as between.
     */
    fun isBetween(nowTime: Date, startDate: Date, endTime: Date): Boolean {
        return nowTime.time == startDate.time || nowTime.time == endTime.time
                || nowTime.after(startDate) && nowTime.before(endTime)

    }
}
