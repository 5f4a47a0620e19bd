/*
 * Base Drawable that keeps one filled, anti-aliased paint, starting opaque mid-gray, and routes
 * color, alpha and color filter changes to it for subclasses that draw with it.
 */
package app.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Base drawable holding the fill paint used by the spinner.
 */
public abstract class SpinnerBase extends Drawable {

    public Paint paint;

    public SpinnerBase() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public int getOpacity() {
        // Reported translucent because the paint's alpha can fall below 255.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
