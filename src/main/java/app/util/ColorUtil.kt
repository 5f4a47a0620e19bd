package app.util

import android.graphics.Color

/**
 * Mixes two colors channel by channel, with ratio 0 giving colorA and 1 giving colorB.
 */
object ColorUtil {
    fun blendArgb(colorA: Int, colorB: Int, ratio: Float): Int {
        // Ratios above 0.98 snap to 1, so the result is exactly colorB.
        val inverseRatio = if (0.98 < ratio) 1.0f else ratio
        val a = Color.alpha(colorA) * (1 - inverseRatio) + Color.alpha(colorB) * inverseRatio
        val r = Color.red(colorA) * (1 - inverseRatio) + Color.red(colorB) * inverseRatio
        val g = Color.green(colorA) * (1 - inverseRatio) + Color.green(colorB) * inverseRatio
        val b = Color.blue(colorA) * (1 - inverseRatio) + Color.blue(colorB) * inverseRatio
        // Each channel is floored: red 255 and 0 at 0.5 give 127.5, which becomes 127.
        return Color.argb(kotlin.math.floor(a).toInt(), kotlin.math.floor(r).toInt(), kotlin.math.floor(g).toInt(), kotlin.math.floor(b).toInt())
    }

    /**
     * Alpha is not blended; Color.rgb makes the result fully opaque.
     */
    fun blendRgb(colorA: Int, colorB: Int, ratio: Float): Int {
        val r = Color.red(colorA) * (1 - ratio) + Color.red(colorB) * ratio
        val g = Color.green(colorA) * (1 - ratio) + Color.green(colorB) * ratio
        val b = Color.blue(colorA) * (1 - ratio) + Color.blue(colorB) * ratio
        return Color.rgb(kotlin.math.floor(r).toInt(), kotlin.math.floor(g).toInt(), kotlin.math.floor(b).toInt())
    }
}
