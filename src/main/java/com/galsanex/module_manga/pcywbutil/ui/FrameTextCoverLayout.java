/*
 * Overlays a FrameLayout with one TextView per ResourceEntry and places each at the entry's bounds
 * divided by a scale factor, shifted by centring offsets. Each view takes the entry's key as text,
 * its revision as text colour and its priority as background colour. If setData runs before any
 * nonzero width has been measured, it only stores values; the first such measure posts a task 10
 * ms later that builds the views, fits the target size into the measured size and lays them out.
 * If setData runs after that measure, it rebuilds at once with a width-only scale and clears ready
 * so the queued task does nothing.
 */
package com.galsanex.module_manga.pcywbutil.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.cache2.ResourceEntry;
import viewutil.ViewSizer;

import java.util.List;

public class FrameTextCoverLayout extends FrameLayout {

    public List<ResourceEntry> items;
    public int targetWidth;
    public int targetHeight;
    public int originalWidth;
    public int originalHeight;
    public float scale;
    public int offsetX;
    public int offsetY;

    /**
     * pendingMeasure stays true until the first measure with a positive width; ready decides
     * whether the delayed build task may run.
     */
    public boolean pendingMeasure = true;
    public boolean ready = true;
    public boolean hasData = false;

    public FrameTextCoverLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameTextCoverLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure with a positive width schedules the build; zero-width measures
        // before it and all later measures schedule nothing.
        if (pendingMeasure) {
            if (getMeasuredWidth() > 0) {
                pendingMeasure = false;
                // Build the text views once the first real size is known
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Bails if setData has already rebuilt the views after the first measure,
                        // or if no target size was ever given.
                        if (!ready) return;
                        if (targetWidth == 0) return;
                        removeAllViews();
                        addTextViews();
                        computeScale();
                        layoutTextViews();
                    }
                }, 10);
            }
        }
    }

    /**
     * Views start GONE so nothing shows until layoutTextViews sizes and reveals them; if layout
     * bails early they stay hidden. Null or empty items add nothing.
     */
    public void addTextViews() {
        if (items == null || items.isEmpty()) return;
        for (ResourceEntry item : items) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            tv.setTextColor(item.getRevision());
            tv.setBackgroundColor(item.getPriority());
            tv.setText(item.getKey());
            addView(tv);
            tv.setVisibility(View.GONE);
        }
    }

    public void layoutTextViews() {
        int childCount = getChildCount();
        if (childCount <= 0) return;
        if (items == null || scale == 0) return;
        // Children and items are matched by index, so a count mismatch skips placement entirely.
        if (items.size() != childCount) return;
        for (int i = 0; i < childCount; i++) {
            ResourceEntry.Bounds bounds = items.get(i).getBounds();
            TextView child = (TextView) getChildAt(i);
            child.setVisibility(View.VISIBLE);
            // bounds.right and bounds.bottom are used as a width and height, not as edges.
            // Example: bounds (40, 80, 200, 60) with scale 4, offsetX 125 and offsetY 0 give a 50
            // by 15 view with margins 135 left and 20 top.
            child.setWidth((int) (bounds.right / scale));
            child.setHeight((int) (bounds.bottom / scale));
            LayoutParams childParam = new FrameLayout.LayoutParams(child.getLayoutParams());
            childParam.setMargins((int) (offsetX + bounds.left / scale),
                    (int) (offsetY + bounds.top / scale),
                    0, 0);
            child.setLayoutParams(childParam);
            ViewSizer.setSize(child,
                    (int) (bounds.right / scale),
                    (int) (bounds.bottom / scale)
            );
        }
    }

    public void setData(int originalWidth, int originalHeight, int targetWidth, int targetHeight, List<ResourceEntry> items) {
        this.items = items;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        hasData = true;

        if (pendingMeasure) {
            ready = true;
        } else {
            ready = false;
            removeAllViews();
            addTextViews();
            // This path uses the width ratio only and does not recompute offsetX or offsetY, so
            // they keep what computeScale last set, or zero if it never ran.
            scale = targetWidth * 1.0f / this.originalWidth;
            layoutTextViews();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    // Fits the target size into the measured size and centers it along the spare axis
    public final void computeScale() {
        // Zero sizes leave scale and the offsets unchanged, so layoutTextViews then uses the
        // earlier scale and bails if it is still zero.
        if (targetWidth == 0 || targetHeight == 0) return;
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) return;

        // Example: a 1000x2000 target in a 500x500 view gives 0.5 < 1, so scale = 2000/500 = 4 and
        // offsetX = (500 - 1000/4)/2 = 125.
        if (targetWidth * 1.0f / targetHeight < getMeasuredWidth() * 1.0f / getMeasuredHeight()) {
            scale = targetHeight * 1.0f / getMeasuredHeight();
            offsetX = (int) (getMeasuredWidth() - targetWidth / scale) / 2;
        } else {
            scale = targetWidth * 1.0f / getMeasuredWidth();
            offsetY = (int) (getMeasuredHeight() - targetHeight / scale) / 2;
        }
    }
}
