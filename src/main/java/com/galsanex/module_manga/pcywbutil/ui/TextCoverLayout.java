/*
 * Places one TextView per ResourceEntry over a FrameLayout, labelled and coloured from the entry,
 * at the entry's bounds divided by a scale, with no centring offsets. If setData runs before the
 * first nonzero measure, it only stores values; that measure then posts a task 10 ms later that
 * builds and places the views. If setData runs after that measure, it clears ready so the queued
 * task does nothing, and rebuilds and places the views at once. Scale is the target width over the
 * source width, or over the measured width when setData has not run.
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

public class TextCoverLayout extends FrameLayout {

    public List<ResourceEntry> items;
    public int targetWidth;
    public int targetHeight;
    public int originalWidth;
    public int originalHeight;
    public float scale;

    public boolean pendingMeasure = true;
    public boolean ready = true;
    public boolean hasData = false;

    public TextCoverLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextCoverLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pendingMeasure) {
            // The width is captured here, so the delayed task uses the size from this measure, not
            // a later one.
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth > 0) {
                pendingMeasure = false;
                // Build the text views once the first real size is known
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ready) return;
                        if (targetWidth == 0) return;
                        removeAllViews();
                        addTextViews();
                        // Example: targetWidth 1080 and originalWidth 540 give scale 2, so a
                        // bounds left of 100 becomes a 50 px margin.
                        scale = hasData ? (targetWidth * 1.0f / originalWidth) : (targetWidth * 1.0f / measuredWidth);
                        layoutTextViews();
                    }
                }, 10);
            }
        }
    }

    public void addTextViews() {
        if (items == null || items.isEmpty()) return;
        // Children are cleared only when items is non-empty; with null or empty items the old
        // views stay.
        removeAllViews();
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
            // Views are visible from creation, before layoutTextViews gives them a size.
            addView(tv);
        }
    }

    public void layoutTextViews() {
        int childCount = getChildCount();
        if (childCount <= 0) return;
        if (items == null) return;
        // Children are matched to items by index, so a count mismatch skips placement.
        if (items.size() != childCount) return;
        for (int i = 0; i < childCount; i++) {
            ResourceEntry.Bounds bounds = items.get(i).getBounds();
            TextView child = (TextView) getChildAt(i);
            child.setVisibility(View.VISIBLE);
            // bounds.right and bounds.bottom serve as width and height, while bounds.left and
            // bounds.top become the top and left margins.
            child.setWidth((int) (bounds.right / scale));
            child.setHeight((int) (bounds.bottom / scale));
            LayoutParams childParam = new FrameLayout.LayoutParams(child.getLayoutParams());
            childParam.setMargins((int) (bounds.left / scale), (int) (bounds.top / scale), 0, 0);
            child.setLayoutParams(childParam);
            ViewSizer.setSize(child,
                    (int) (bounds.right / scale),
                    (int) (bounds.bottom / scale)
            );
        }
        invalidate();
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
            // Clearing ready stops any build task still queued from onMeasure from rebuilding the
            // views.
            ready = false;
            removeAllViews();
            addTextViews();
            scale = targetWidth * 1.0f / this.originalWidth;
            layoutTextViews();
        }
    }
}
