package app.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import t2.b_2;

public class ColorUtils {

    /**
     * The new alpha is the current alpha times factor over 255, truncated, so factor works on a
     * 0-255 scale: alpha 200 with factor 128 gives 25600 / 255 = 100.
     */
    public static int scaleAlpha(int color, int factor) {
        return E.a_2.h(color, Color.alpha(color) * factor / 255);
    }

    public static int getThemeColor(@NonNull Context context, int attr, int defaultValue) {
        TypedValue value = b_2.a(context, attr);
        return value != null ? value.data : defaultValue;
    }

    public static int resolveColorName(Context context, int attr, String value) {
        return b_2.c(context, attr, value);
    }

    public static int getViewThemeColor(@NonNull View view, int attr) {
        return b_2.d(view, attr);
    }

    public static int getViewThemeColorOr(@NonNull View view, int attr, int defaultValue) {
        return getThemeColor(view.getContext(), attr, defaultValue);
    }

    /**
     * Color 0 is never reported as light, whatever the second check would return.
     */
    public static boolean isLight(int color) {
        return color != 0 && E.a_2.b(color) > 0.5;
    }

    public static int overlay(int foreground, int background) {
        // The arguments are swapped here: background is passed first.
        return E.a_2.e(background, foreground);
    }

    /**
     * secondAlpha scales the second color's own alpha and is rounded, so 255 * 0.5 = 127.5 becomes
     * 128. That color is then the background, with firstColor as the foreground.
     */
    public static int blend(int firstColor, int secondColor, float secondAlpha) {
        return overlay(firstColor, E.a_2.h(secondColor, Math.round(Color.alpha(secondColor) * secondAlpha)));
    }

    public static int blendViews(@NonNull View view, int firstAttr, int secondAttr, float secondAlpha) {
        return blend(getViewThemeColor(view, firstAttr), getViewThemeColor(view, secondAttr), secondAlpha);
    }
}
