package com.galsanex.module_video.pcywbutil;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanex.module_gardarix.pcywbutil.SubtitleParser;

import java.util.HashMap;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * The video players' shared part: pay and replay overlay, centre tips, subtitles that follow the
 * playing time, the clarity popup that asks the screen before switching, and the free-time limit
 * that pauses a viewer who is neither VIP nor has unlocked the episode.
 */
public abstract class StreamPlayer extends JzvdStd {
    public View nextRepeatLayout;
    public TextView nextRepeatTips;
    public TextView buyCustom;
    public View diamondLayout;
    public TextView diamondCustom;
    public TextView repeatCustom;
    public TextView nextCustom;
    public TextView subtitleView;
    public TextView centerTipsView;
    public View favoriteView;

    protected boolean isPreview;
    protected boolean vipUser;
    protected boolean unlockDiamond;
    protected long freeTime;
    protected boolean freeTimeReached;
    protected boolean shouldCompletedCallback;
    protected HashMap<String, Boolean> tagMap = new HashMap<>();

    public StreamPlayer(Context context) {
        super(context);
    }

    public StreamPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ids of nextRepeatLayout, nextRepeatTips, buyCustom, diamondLayout, diamondCustom, repeatCustom, nextCustom, subtitleView, centerTipsView, favoriteView. */
    protected abstract int[] viewIds();

    /** Ids whose clicks go to the screen's listener. */
    protected abstract int[] customClickIds();

    protected abstract boolean dispatchCustomClick(View view);

    protected abstract void dispatchError();

    protected abstract void dispatchCompletion(boolean isPreview);

    protected abstract boolean dispatchClarityClick(LinearLayout layout, JZDataSource dataSource, int index, long position);

    protected abstract void dispatchFreeTimeReached();

    protected abstract boolean dispatchBack();

    @Override
    public void init(Context context) {
        super.init(context);
        int[] ids = viewIds();
        nextRepeatLayout = findViewById(ids[0]);
        nextRepeatTips = findViewById(ids[1]);
        buyCustom = findViewById(ids[2]);
        diamondLayout = findViewById(ids[3]);
        diamondCustom = findViewById(ids[4]);
        repeatCustom = findViewById(ids[5]);
        nextCustom = findViewById(ids[6]);
        subtitleView = findViewById(ids[7]);
        centerTipsView = findViewById(ids[8]);
        favoriteView = findViewById(ids[9]);
        for (int id : customClickIds()) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int id : customClickIds()) {
            if (v.getId() == id) {
                if (dispatchCustomClick(v)) {
                    return;
                }
                break;
            }
        }
        super.onClick(v);
    }

    @Override
    protected void clickBack() {
        if (screen != SCREEN_FULLSCREEN && dispatchBack()) {
            return;
        }
        super.clickBack();
    }

    public boolean isFullScreen() {
        return screen == SCREEN_FULLSCREEN;
    }

    public void playerBackPress() {
        Jzvd.backPress();
    }

    public void tapStart() {
        clickStart();
    }

    public void goOnPlayOnPause2() {
        Jzvd.goOnPlayOnPause();
    }

    public void goOnPlayOnResume2() {
        Jzvd.goOnPlayOnResume();
    }

    public void setShouldCompletedCallback(boolean shouldCompletedCallback) {
        this.shouldCompletedCallback = shouldCompletedCallback;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public void setUnlockDiamond(boolean unlockDiamond) {
        this.unlockDiamond = unlockDiamond;
    }

    /** Free watching time in milliseconds; 0 means no limit. */
    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
        this.freeTimeReached = false;
    }

    /** Play mode 1 is a landscape video, anything else a portrait one. */
    public void setOrientation4FullScreen(int playMode) {
        Jzvd.FULLSCREEN_ORIENTATION = playMode == 1
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    public void onUserTapFav(boolean isFavorite) {
        if (favoriteView != null) {
            favoriteView.setSelected(isFavorite);
        }
    }

    protected void applyConfig(boolean isPreview, boolean vipUser, boolean isFavorite, HashMap<String, Boolean> tagMap) {
        this.isPreview = isPreview;
        this.vipUser = vipUser;
        this.tagMap = tagMap == null ? new HashMap<>() : tagMap;
        this.freeTimeReached = false;
        onUserTapFav(isFavorite);
    }

    public void updateCenterLoadingTips(boolean show, String tips) {
        if (centerTipsView == null) {
            return;
        }
        centerTipsView.setText(tips);
        centerTipsView.setVisibility(show && tips != null && !tips.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void loadSubtitle(String path, long offset) {
        if (path == null || path.isEmpty()) {
            SubtitleParser.getInstance().load("", 0);
        } else {
            SubtitleParser.getInstance().load(path, offset);
        }
        clearSubtitleView();
    }

    public void loadSubtitle(String path, int offset) {
        loadSubtitle(path, (long) offset);
    }

    public void clearSubtitleView() {
        if (subtitleView != null) {
            subtitleView.setText("");
            subtitleView.setVisibility(View.GONE);
        }
    }

    /** True when the limit applies: a free time is set and the viewer is neither VIP nor unlocked. */
    public boolean isFreeTimeLimited() {
        return freeTime > 0 && !vipUser && !unlockDiamond;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        showSubtitleAt(position);
        if (!freeTimeReached && isFreeTimeLimited() && position >= freeTime) {
            freeTimeReached = true;
            if (mediaInterface != null) {
                mediaInterface.pause();
            }
            onStatePause();
            dispatchFreeTimeReached();
        }
    }

    protected void showSubtitleAt(long position) {
        if (subtitleView == null) {
            return;
        }
        String text = SubtitleParser.getInstance().getTextAt(position);
        subtitleView.setText(text);
        subtitleView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        updateCenterLoadingTips(false, "");
    }

    @Override
    public void onStateError() {
        super.onStateError();
        dispatchError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (shouldCompletedCallback) {
            dispatchCompletion(isPreview);
        }
    }

    /** Builds the clarity list; a tap is handed to the screen, which switches with changedClarity. */
    @Override
    protected void clickClarity() {
        onCLickUiToggleToClear();
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(cn.jzvd.R.layout.jz_layout_clarity, null);
        for (int i = 0; i < jzDataSource.urlsMap.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(getContext())
                    .inflate(cn.jzvd.R.layout.jz_layout_clarity_item, layout, false);
            item.setText(jzDataSource.getKeyFromDataSource(i));
            item.setTag(i);
            final int index = i;
            item.setOnClickListener(v -> {
                if (!dispatchClarityClick(layout, jzDataSource, index, getCurrentPositionWhenPlaying())) {
                    changedClarity(layout, index);
                }
            });
            layout.addView(item, i);
        }
        highlightClarity(layout, jzDataSource.currentUrlIndex);
        clarityPopWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
        clarityPopWindow.setContentView(layout);
        clarityPopWindow.showAtLocation(textureViewContainer, Gravity.END, 0, 0);
    }

    public void changedClarity(LinearLayout layout, int index) {
        if (jzDataSource == null || index < 0 || index >= jzDataSource.urlsMap.size()) {
            dismissClarityPopWindow();
            return;
        }
        long position = getCurrentPositionWhenPlaying();
        jzDataSource.currentUrlIndex = index;
        changeUrl(jzDataSource, position);
        clarity.setText(jzDataSource.getCurrentKey().toString());
        if (layout != null) {
            highlightClarity(layout, index);
        }
        dismissClarityPopWindow();
    }

    protected void highlightClarity(LinearLayout layout, int index) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((TextView) layout.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#fff85959") : Color.WHITE);
        }
    }

    public void dismissClarityPopWindow() {
        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
    }
}
