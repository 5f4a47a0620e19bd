/*
 * Draws a twelve-bar loading spinner and turns it in 30 degree jumps driven by a looping
 * ValueAnimator. Each animator update sets angle and invalidates; draw rebuilds the single bar
 * path only when the bounds size changes, then paints twelve rotated copies with rising alpha.
 * start registers this drawable as the update listener and stop removes it and cancels.
 */
package app.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

/**
 * Loading spinner of twelve rounded bars with increasing alpha, rotated in 30 degree steps.
 */
public class SpinnerDrawable extends SpinnerBase
        implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;

    public int lastWidth = 0;
    public int lastHeight = 0;

    public int angle = 0;
    public Path path = new Path();

    public SpinnerDrawable() {
        // The value climbs linearly from 30 to 3600 over 10 seconds, about 357 degrees a second,
        // so the 30 degree step changes roughly every 84 ms.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        final Rect bounds = getBounds();

        final int width = bounds.width();
        final int height = bounds.height();

        // Width 220 gives radius 10: a bar 20 high from x 160 to 220, centered vertically at the
        // right edge; widths under 22 keep radius 1.
        float radius = Math.max(1.0f, (width) / 22f);

        // The path depends only on size, so it is rebuilt on resize and reused otherwise.
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            path.addCircle((float) width - radius, (float) height / 2f, radius, Path.Direction.CW);
            path.addRect((float) width - 5f * radius, (float) height / 2f - radius,
                    (float) width - radius, (float) height / 2f + radius,
                    Path.Direction.CW);
            path.addCircle((float) width - 5f * radius, (float) height / 2f,
                    radius, Path.Direction.CW);

            lastWidth = width;
            lastHeight = height;
        }

        canvas.save();

        canvas.rotate((float) angle,
                (float) width / 2f,
                (float) height / 2f);

        for (int i = 0; i < 12; i++) {

            // Alpha rises by 17 per bar up to 255, for example 85 for i = 0 and 170 for i = 5.
            paint.setAlpha(Math.min(255, (i + 5) * 255 / 15));

            // Rotating before drawing puts bar i at angle plus 30 times i+1; after twelve steps
            // the canvas is back at angle, and restore undoes the whole turn.
            canvas.rotate(360f / 12f,
                    (float) width / 2f,
                    (float) height / 2f);

            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Snap the angle to whole 30 degree steps
        angle = (int) animation.getAnimatedValue() / 30 * 30;
        // Example: value 95 gives angle 90, so repeated updates within one step redraw the same
        // frame.
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            // Adding the listener only when not running avoids a duplicate registration on
            // repeated start calls.
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Removing the listeners lets the next start add this drawable once again.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
