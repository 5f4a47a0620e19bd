/*
 * Draws a tile over each ChapterOffset item and a pulsing highlight that cycles through the items,
 * but with no centring offsets. Item coordinates are divided by one scale, the image width over
 * the view width, so the image is taken to start at the view's top-left corner. The two bitmaps
 * are static and shared by all instances; loadBitmaps decodes each once, and each view copies them
 * into its final fields when it is built. Rectangles are not cached: drawing and tap detection
 * each recompute them from items and scale. setData stores the width and items, requests a layout
 * that refreshes the scale and restarts both animators.
 */
package com.galsanex.module_manga.pcywbutil.ui;

import res.MosaicResources;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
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

import java.util.List;

import mosaic.ChapterOffset;

public class MosaicView extends View {
    public static Bitmap sharedTileBitmap;
    public static Bitmap sharedHighlightBitmap;
    /**
     * Captured once at construction, so a later loadBitmaps call does not reach views built before
     * it.
     */
    public final Bitmap tileBitmap;
    public final Bitmap highlightBitmap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<ChapterOffset> items;
    public float scale;
    public float pulseScale = 1.0f;
    public int imageWidth;

    public float touchX;
    public float touchY;

    public OnMosaicClickListener clickListener;

    public int highlightIndex = -1;

    private ValueAnimator runningPulseAnimator;
    private ValueAnimator runningHighlightAnimator;

    public MosaicView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only the two-argument constructor forces left-to-right.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    public MosaicView(@NonNull Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        tileBitmap = sharedTileBitmap;
        highlightBitmap = sharedHighlightBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas);
    }

    // Must run before any view is constructed, the views take the shared bitmaps
    public static void loadBitmaps(Resources resources) {
        // Each bitmap is decoded only while its field is null, so repeated calls reuse the first
        // decode.
        if(null == sharedTileBitmap) sharedTileBitmap = BitmapFactory.decodeResource(resources, MosaicResources.TILE);
        if(null == sharedHighlightBitmap) sharedHighlightBitmap = BitmapFactory.decodeResource(resources, MosaicResources.HIGHLIGHT);
    }

    public final void drawFrame(Canvas canvas) {

        if (items == null || items.isEmpty()) return;

        // scale stays zero until onLayout runs with a nonzero imageWidth.
        if (scale == 0) return;
        for (ChapterOffset item: items) {
            // Example: with scale 2, item (100, 200, 300, 400) becomes Rect(50, 100, 150, 200).
            Rect rect = new Rect(
                    (int) (item.getLeft()/scale),
                    (int) (item.getTop()/scale),
                    (int) (item.getRight()/scale),
                    (int) (item.getBottom()/scale)
            );
            canvas.drawBitmap(
                    tileBitmap,
                    new Rect(0,0,tileBitmap.getWidth(),tileBitmap.getHeight()),
                    rect,
                    paint);
        }

        if (highlightIndex == -1) return;
        // The index equal to items.size() appears at the end of each highlight cycle and is
        // skipped.
        if (highlightIndex >= items.size()) return;
        ChapterOffset item = items.get(highlightIndex);
        Rect rect = new Rect(
                (int) (item.getLeft()/scale),
                (int) (item.getTop()/scale),
                (int) (item.getRight()/scale),
                (int) (item.getBottom()/scale)
        );

        float maxWidth = getWidth() / 10.0f;
        // Example continued: a 100x100 rect in a 1080-wide view gives radius min(50, 50, 108) =
        // 50, then 75 at pulse 1.5. The box runs from (110, 160) to x 175, with its bottom at 150
        // plus 75 times the bitmap's height over width.
        float safeRadius = Math.min(Math.min((rect.right - rect.left) / 2f, (rect.bottom - rect.top) / 2f), maxWidth);
        safeRadius *= pulseScale;
        RectF scaledRect = new RectF(
                (rect.left + rect.right) / 2f + (pulseScale - 1) * 20,
                (rect.top + rect.bottom) / 2f + (pulseScale - 1) * 20,
                (rect.left + rect.right) / 2f + safeRadius ,
                (rect.top + rect.bottom) / 2f + safeRadius * highlightBitmap.getHeight() / highlightBitmap.getWidth());
        Rect bitmapRect = new Rect(0, 0, highlightBitmap.getWidth(), highlightBitmap.getHeight());
        canvas.drawBitmap(
                highlightBitmap,
                bitmapRect,
                scaledRect,
                paint);
    }

    /**
     * Only imageWidth and items are kept; offsets and imageHeight are ignored. Scale comes from
     * width alone in onLayout, which the layout requested here runs again.
     */
    public void setData(int offsetX, int offsetY, int imageWidth, int imageHeight, List<ChapterOffset> items) {
        this.imageWidth = imageWidth;
        this.items = items;
        requestLayout();
        startPulseAnimation();
        startHighlightAnimation();
    }

    public final void startPulseAnimation() {
        // Any previous pulse animator is cancelled before this one replaces it.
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
        if (runningHighlightAnimator != null) runningHighlightAnimator.cancel();
        runningHighlightAnimator = null;
        if (items == null) return;

        // With three items a cycle lasts 6000 ms and each index shows for about 2000 ms.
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
        // Reattaching restarts from the beginning the animators that detach cancelled.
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
        // Example: an imageWidth of 1440 in a 720-wide view gives scale 2. An imageWidth of zero
        // gives scale 0, which stops both drawing and taps.
        scale = imageWidth * 1.0f / getWidth();
        if (scale == 0) return;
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
                return true;
            case MotionEvent.ACTION_UP:
                float touchGap = 20;
                // Press and release must be less than 20 px apart on both axes to count as a tap.
                if (Math.abs(touchX - x) >= touchGap || Math.abs(touchY - y) >= touchGap)
                    return false;

                if (items != null) {
                    // Taps are ignored until a nonzero scale exists.
                    if (scale == 0) return false;
                    for (ChapterOffset item: items) {
                        if (item == null) continue;
                        // Unlike Rect.contains, these comparisons include all four edges and use
                        // unrounded float coordinates.
                        if (x >= item.getLeft() / scale
                                && x <= item.getRight() / scale
                                && y >= item.getTop() / scale
                                && y <= item.getBottom() / scale
                                && clickListener != null) {
                            clickListener.onMosaicClick();
                            return true;
                        }
                    }
                }
                return false;
        }
        return false;
    }

    public void setOnMosaicClickListener(OnMosaicClickListener listener) {
        clickListener = listener;
    }

    public interface OnMosaicClickListener {
        void onMosaicClick();
    }
}
