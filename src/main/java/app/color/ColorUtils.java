/*
 * Static helpers that read colors from the Material theme and mix ARGB ints; blend scales the
 * second color's alpha and passes the result to overlay.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.resources.MaterialAttributes;

public class ColorUtils {

    /**
     * Scales alpha by factor/255 in integer math: alpha 200 with factor 128 gives 200*128/255 =
     * 100, and factor 255 leaves alpha unchanged.
     */
    public static int scaleAlpha(int color, int factor) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Color.alpha(color) * factor / 255);
    }

    /**
     * Yields the resolved attribute's raw data, or defaultValue when the theme does not define the
     * attribute.
     */
    public static int getThemeColor(@NonNull Context context, int attr, int defaultValue) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        return value != null ? value.data : defaultValue;
    }

    public static int resolveColorName(Context context, int attr, String value) {
        return MaterialAttributes.resolveOrThrow(context, attr, value);
    }

    public static int getViewThemeColor(@NonNull View view, int attr) {
        return MaterialAttributes.resolveOrThrow(view, attr);
    }

    public static int getViewThemeColorOr(@NonNull View view, int attr, int defaultValue) {
        return getThemeColor(view.getContext(), attr, defaultValue);
    }

    /**
     * Zero is never light; any other color is light when its luminance exceeds 0.5.
     */
    public static boolean isLight(int color) {
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * Passes background as the first, top-layer argument of compositeColors, so the second
     * argument here is drawn over the first.
     */
    public static int overlay(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(background, foreground);
    }

    public static int blend(int firstColor, int secondColor, float secondAlpha) {
        return overlay(firstColor, androidx.core.graphics.ColorUtils.setAlphaComponent(secondColor, Math.round(Color.alpha(secondColor) * secondAlpha)));
    }

    public static int blendViews(@NonNull View view, int firstAttr, int secondAttr, float secondAlpha) {
        return blend(getViewThemeColor(view, firstAttr), getViewThemeColor(view, secondAttr), secondAlpha);
    }
}
