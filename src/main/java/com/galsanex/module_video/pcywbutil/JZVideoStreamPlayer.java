package com.galsanex.module_video.pcywbutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galsanex.poptoon.R;

import java.util.HashMap;

import cn.jzvd.JZDataSource;

/** The video detail screen's player. */
public class JZVideoStreamPlayer extends StreamPlayer {

    public interface ReachFreeTimeListener {
        void onReachFreeTime();
    }

    public interface OnBackPressListener {
        void onBackPress();
    }

    /** Clicks on the player's own buttons, and its error, completion and clarity events. */
    public interface CustomUiClickListener extends View.OnClickListener {
        void onError2();

        void onCompletion2(boolean isPreview);

        void onClarityClick(LinearLayout layout, JZDataSource jzDataSource, int index, long currentPositionWhenPlaying);
    }

    private ReachFreeTimeListener reachFreeTimeListener;
    private OnBackPressListener backPressListener;
    private CustomUiClickListener customUiClickListener;
    protected boolean isLocked;
    protected boolean hasMultipleSources;

    public JZVideoStreamPlayer(Context context) {
        super(context);
    }

    public JZVideoStreamPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_stream_player;
    }

    @Override
    protected int[] viewIds() {
        return new int[]{R.id.next_repeat_layout, R.id.next_repeat_tips, R.id.p, R.id.j, R.id.diamond_custom,
                R.id.m, R.id.k, R.id.subtitle_view, R.id.center_tips, R.id.d0};
    }

    @Override
    protected int[] customClickIds() {
        return new int[]{R.id.X, R.id.b, R.id.d0, R.id.q0, R.id.m, R.id.n, R.id.k, R.id.l, R.id.p, R.id.j, R.id.i0};
    }

    public void newConfig(boolean isPreview, boolean isVip, boolean isLocked, boolean hasMultipleSources,
                          boolean isFavorite, HashMap<String, Boolean> tagMap) {
        this.isLocked = isLocked;
        this.hasMultipleSources = hasMultipleSources;
        applyConfig(isPreview, isVip, isFavorite, tagMap);
    }

    public void setOnReachFreeTimeListener(ReachFreeTimeListener listener) {
        reachFreeTimeListener = listener;
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        backPressListener = listener;
    }

    public void setOnCustomUiClickListener(CustomUiClickListener listener) {
        customUiClickListener = listener;
    }

    @Override
    protected boolean dispatchCustomClick(View view) {
        if (customUiClickListener == null) {
            return false;
        }
        customUiClickListener.onClick(view);
        return true;
    }

    @Override
    protected void dispatchError() {
        if (customUiClickListener != null) {
            customUiClickListener.onError2();
        }
    }

    @Override
    protected void dispatchCompletion(boolean isPreview) {
        if (customUiClickListener != null) {
            customUiClickListener.onCompletion2(isPreview);
        }
    }

    @Override
    protected boolean dispatchClarityClick(LinearLayout layout, JZDataSource dataSource, int index, long position) {
        if (customUiClickListener == null) {
            return false;
        }
        customUiClickListener.onClarityClick(layout, dataSource, index, position);
        return true;
    }

    @Override
    protected void dispatchFreeTimeReached() {
        if (reachFreeTimeListener != null) {
            reachFreeTimeListener.onReachFreeTime();
        }
    }

    @Override
    protected boolean dispatchBack() {
        if (backPressListener == null) {
            return false;
        }
        backPressListener.onBackPress();
        return true;
    }
}
