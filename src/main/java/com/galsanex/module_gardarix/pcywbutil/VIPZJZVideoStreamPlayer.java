package com.galsanex.module_gardarix.pcywbutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galsanex.module_video.pcywbutil.StreamPlayer;
import com.galsanex.poptoon.R;

import java.util.HashMap;

import app.launch.ResultListener;
import cn.jzvd.JZDataSource;

/** The VIP-zone detail screen's player. */
public class VIPZJZVideoStreamPlayer extends StreamPlayer {

    public interface ReachFreeTimeListener {
        void onFreeTimeEnd();
    }

    public interface OnBackPressListener {
        void onBackPress();
    }

    /**
     * The player's button clicks and playback events. The action dialog's answers come here too:
     * cancelling retries playback and choosing an option asks to unlock.
     */
    public interface OnPlayerEventListener extends View.OnClickListener, ResultListener {
        void onPlayStarted();

        void onPlayCompleted(boolean isPreview);

        void onClarityChanged(LinearLayout layout, JZDataSource jzDataSource, int index, long currentPositionWhenPlaying);

        void retryPlayback();

        void onUnlockRequested(int bizTrackerType);

        @Override
        default void onCancel() {
            retryPlayback();
        }

        @Override
        default void onResult(int option) {
            onUnlockRequested(option);
        }
    }

    private ReachFreeTimeListener reachFreeTimeListener;
    private OnBackPressListener backPressListener;
    private OnPlayerEventListener playerEventListener;

    public VIPZJZVideoStreamPlayer(Context context) {
        super(context);
    }

    public VIPZJZVideoStreamPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_vipz_video_stream_player;
    }

    @Override
    protected int[] viewIds() {
        return new int[]{R.id.next_repeat_layout, R.id.next_repeat_tips, R.id.btn_vip, R.id.btn_unlock,
                R.id.diamond_custom, R.id.btn_replay, R.id.btn_next, R.id.subtitle_view, R.id.center_tips,
                R.id.btn_favorite};
    }

    @Override
    protected int[] customClickIds() {
        return new int[]{R.id.btn_start, R.id.btn_player_back, R.id.btn_favorite, R.id.btn_replay,
                R.id.btn_replay_fullscreen, R.id.btn_next, R.id.btn_next_fullscreen, R.id.btn_vip, R.id.btn_unlock,
                R.id.btn_episode_list};
    }

    /** isPlayable lifts the free-time limit the way a VIP account does on the other player. */
    public void newConfig(boolean isPreview, boolean isPlayable, boolean isFavorite, HashMap<String, Boolean> playerConfig) {
        applyConfig(isPreview, isPlayable, isFavorite, playerConfig);
    }

    public void setOnReachFreeTimeListener(ReachFreeTimeListener listener) {
        reachFreeTimeListener = listener;
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        backPressListener = listener;
    }

    public void setOnCustomUiClickListener(OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    @Override
    protected void clickRetryBtn() {
        if (playerEventListener != null) {
            playerEventListener.retryPlayback();
        } else {
            super.clickRetryBtn();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playerEventListener != null) {
            playerEventListener.onPlayStarted();
        }
    }

    @Override
    protected boolean dispatchCustomClick(View view) {
        if (playerEventListener == null) {
            return false;
        }
        playerEventListener.onClick(view);
        return true;
    }

    @Override
    protected void dispatchError() {
    }

    @Override
    protected void dispatchCompletion(boolean isPreview) {
        if (playerEventListener != null) {
            playerEventListener.onPlayCompleted(isPreview);
        }
    }

    @Override
    protected boolean dispatchClarityClick(LinearLayout layout, JZDataSource dataSource, int index, long position) {
        if (playerEventListener == null) {
            return false;
        }
        playerEventListener.onClarityChanged(layout, dataSource, index, position);
        return true;
    }

    @Override
    protected void dispatchFreeTimeReached() {
        if (reachFreeTimeListener != null) {
            reachFreeTimeListener.onFreeTimeEnd();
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
