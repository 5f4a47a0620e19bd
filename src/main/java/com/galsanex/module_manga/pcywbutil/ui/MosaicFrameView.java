/*
 * Draws a tile bitmap over each ChapterOffset item, placed on an image that is fitted and centred
 * in the view, plus a pulsing highlight bitmap that steps from item to item. setData stores the
 * image size and items, requests a layout and restarts both animators. onLayout then calls
 * computeRects, which derives scale and offsets and caches the view-space rectangles that drawing
 * and tap detection both read. One animator cycles pulseScale between 1 and 1.5 and the other
 * moves highlightIndex across the items, each forcing a redraw. A tap inside any rectangle
 * notifies the click listener.
 */
package com.galsanex.module_manga.pcywbutil.ui;

import res.MosaicResources;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import mosaic.ChapterOffset;

public class MosaicFrameView extends View {
    /**
     * Each instance decodes its own copy of both resource bitmaps in the constructor.
     */
    public final Bitmap mosaicBitmap;
    public final Bitmap highlightBitmap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<ChapterOffset> items;
    public float scale;
    public int offsetX;
    public int offsetY;
    public int imageWidth;
    public int imageHeight;
    public List<Rect> mosaicRects;

    public float touchX;
    public float touchY;

    public MosaicView.OnMosaicClickListener clickListener;

    /**
     * -1 means no highlight; only the highlight animator changes it.
     */
    public int highlightIndex = -1;

    /**
     * Runs 1 to 1.5 and back to 1 every 300 ms while the pulse animator runs.
     */
    public float pulseScale = 1.0f;

    private ValueAnimator runningPulseAnimator;
    private ValueAnimator runningHighlightAnimator;

    public MosaicFrameView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this two-argument constructor forces left-to-right; the three-argument one keeps
        // the inherited direction.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    public MosaicFrameView(@NonNull Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        mosaicBitmap = BitmapFactory.decodeResource(getResources(), MosaicResources.TILE);
        highlightBitmap = BitmapFactory.decodeResource(getResources(), MosaicResources.HIGHLIGHT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas);
    }

    public final void drawFrame(Canvas canvas) {
        // Nothing is drawn until computeRects has built the rectangles with a nonzero scale.
        if (mosaicRects == null || mosaicRects.isEmpty()) return;
        if (scale == 0) return;
        for (Rect rect : mosaicRects) {
            // Each tile is stretched from its full bitmap bounds into the target rectangle.
            canvas.drawBitmap(
                    mosaicBitmap,
                    new Rect(0, 0, mosaicBitmap.getWidth(), mosaicBitmap.getHeight()),
                    rect,
                    paint);
        }

        if (highlightIndex == -1) return;
        // The highlight animator reaches items.size() at the end of each cycle, and mosaicRects
        // may still hold an older list until the next layout, so an out-of-range index draws no
        // highlight.
        if (highlightIndex >= mosaicRects.size()) return;
        Rect rect = mosaicRects.get(highlightIndex);
        // The highlight radius is the smaller of half the rectangle's width, half its height and a
        // tenth of the view width, then grown by pulseScale.
        float maxWidth = getWidth() / 10.0f;
        float safeRadius = Math.min(Math.min((rect.right - rect.left) / 2f, (rect.bottom - rect.top) / 2f), maxWidth);
        safeRadius *= pulseScale;
        // The box starts at the rectangle centre, shifted down and right by up to 10 px while
        // pulsing, and extends safeRadius to the right and a matching height down, keeping the
        // bitmap's aspect ratio.
        RectF scaledRect = new RectF(
                (rect.left + rect.right) / 2f + (pulseScale - 1) * 20,
                (rect.top + rect.bottom) / 2f + (pulseScale - 1) * 20,
                (rect.left + rect.right) / 2f + safeRadius,
                (rect.top + rect.bottom) / 2f + safeRadius * highlightBitmap.getHeight() / highlightBitmap.getWidth());
        Rect bitmapRect = new Rect(0, 0, highlightBitmap.getWidth(), highlightBitmap.getHeight());
        canvas.drawBitmap(
                highlightBitmap,
                bitmapRect,
                scaledRect,
                paint);
    }

    /**
     * The offset arguments and imageHeight never reach the rects directly. mosaicRects is rebuilt
     * only in computeRects from onLayout, which the layout requested here runs again.
     */
    public void setData(int offsetX, int offsetY, int imageWidth, int imageHeight, List<ChapterOffset> items) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.items = items;
        requestLayout();
        startPulseAnimation();
        startHighlightAnimation();
    }

    // Fits the image into the view and maps every item to view coordinates
    public final void computeRects() {
        // Until both the image size and the view size are known, scale, offsets and rectangles
        // keep their previous values.
        if (imageWidth == 0 || imageHeight == 0) return;
        if (getWidth() == 0 || getHeight() == 0) return;
        // Example: a 1000x3000 image in a 1080x1920 view gives 0.33 < 0.56, so the image fills the
        // height, scale = 3000/1920 = 1.5625 and offsetX = (1080 - 640)/2 = 220.
        if (imageWidth * 1.0f / imageHeight < getWidth() * 1.0f / getHeight()) {
            scale = imageHeight * 1.0f / getHeight();
            offsetX = (int) (getWidth() - imageWidth / scale) / 2;
            offsetY = 0;
        } else {
            scale = imageWidth * 1.0f / getWidth();
            offsetY = (int) (getHeight() - imageHeight / scale) / 2;
            offsetX = 0;
        }
        // With null items the scale and offsets are updated but the previous mosaicRects list is
        // kept.
        if (items == null) return;
        mosaicRects = new ArrayList<>();
        for (ChapterOffset item : items) {
            // Continuing the example, item (100, 300, 500, 600) maps to left 220 + 64 = 284, top
            // 192, width 400/1.5625 = 256 and height 192, giving Rect(284, 192, 540, 384).
            int safeLeft = (int) (offsetX + item.getLeft() / scale);
            int safeTop = (int) (offsetY + item.getTop() / scale);
            int safeRight = item.getRight() - item.getLeft();
            int safeBottom = item.getBottom() - item.getTop();

            Rect rect = new Rect(
                    safeLeft,
                    safeTop,
                    (int) (safeLeft + safeRight / scale),
                    (int) (safeTop + safeBottom / scale)
            );
            mosaicRects.add(rect);
        }
    }

    public final void startPulseAnimation() {
        // Any earlier pulse animator is cancelled below, so only one drives pulseScale.
        ValueAnimator pulseAnimator = ValueAnimator.ofFloat(1f, 1.5f, 1f);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setDuration(300);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                pulseScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (runningPulseAnimator != null) runningPulseAnimator.cancel();
        runningPulseAnimator = pulseAnimator;
        pulseAnimator.start();
    }

    public final void startHighlightAnimation() {
        // With null items no highlight animator is kept, so onAttachedToWindow has none to
        // restart.
        if (runningHighlightAnimator != null) runningHighlightAnimator.cancel();
        runningHighlightAnimator = null;
        if (items == null) return;

        // Each item gets about 2000 ms; the linear int animator reaches items.size() itself only
        // at the end of a cycle, which drawFrame ignores.
        ValueAnimator animator = ValueAnimator.ofInt(0, items.size());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000 * items.size());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                highlightIndex = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        runningHighlightAnimator = animator;
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animators cancelled on detach report not started, so reattaching restarts them from the
        // beginning.
        if (runningPulseAnimator != null && !runningPulseAnimator.isStarted()) runningPulseAnimator.start();
        if (runningHighlightAnimator != null && !runningHighlightAnimator.isStarted()) runningHighlightAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (runningPulseAnimator != null) runningPulseAnimator.cancel();
        if (runningHighlightAnimator != null) runningHighlightAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The rectangles depend on the view size, so they are rebuilt on every layout before the
        // redraw.
        computeRects();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;
                // Returning true on down is what lets the view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                float touchGap = 20;
                // A release 20 px or more from the press on either axis counts as a drag, not a
                // tap.
                if (Math.abs(touchX - x) >= touchGap || Math.abs(touchY - y) >= touchGap)
                    return false;

                if (mosaicRects != null) {
                    for (Rect rect : mosaicRects) {
                        if (rect == null) continue;
                        // Rect.contains excludes the right and bottom edges. Without a listener no
                        // rectangle counts as hit and the event is not consumed.
                        if (rect.contains((int) x, (int) y) && clickListener != null) {
                            clickListener.onMosaicClick();
                            return true;
                        }
                    }
                }
                return false;
        }
        return false;
    }

    public void setOnMosaicClickListener(MosaicView.OnMosaicClickListener listener) {
        clickListener = listener;
    }
}
