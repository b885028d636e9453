/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here):
 * a player view with a title bar (back button and title), a thumbnail slot shown until the video
 * plays, and a SurfaceView that android.media.MediaPlayer draws into. The cacheWithPlay flag of
 * setUp is accepted but nothing is cached: the source is always streamed. Touch gestures are off.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Plays the setUp() source with android.media.MediaPlayer into the view's own SurfaceView.
 * startPlayLogic() creates the player and registers the view with GSYVideoManager. The prepared
 * callback starts playback and hides the thumbnail, unless onVideoPause() came first. release()
 * frees the player and shows the thumbnail again. The surface callbacks attach or detach the
 * display whenever the surface comes or goes, so the player works even if it is created before the
 * surface exists.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private SurfaceView surfaceView;
    private FrameLayout thumbSlot;
    private ImageView backButton;
    private TextView titleTextView;

    private String url;
    private VideoAllCallBack videoAllCallBack;

    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean pausedByCall;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        thumbSlot = new FrameLayout(context);
        addView(thumbSlot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(48);
        int padding = dp(12);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setVisibility(GONE);
        topBar.addView(backButton, new LinearLayout.LayoutParams(size, size));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setPadding(padding, 0, padding, 0);
        titleTextView.setVisibility(GONE);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * Keeps the source and shows the title. Playback starts with startPlayLogic().
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    /** Puts the view in the thumbnail slot, which covers the video until it plays. */
    public void setThumbImageView(View view) {
        thumbSlot.removeAllViews();
        thumbSlot.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * This stub ignores the argument, unlike GSYVideoPlayer, where false turns off the touch
     * gestures for seeking, volume and brightness.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /**
     * This stub only stores the callback and never calls it, unlike GSYVideoPlayer, which reports
     * playback events such as preparing and completion to it.
     */
    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /** Plays the source given to setUp from the start, dropping any earlier playback. */
    public void startPlayLogic() {
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (!pausedByCall) {
                play();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            release();
            return true;
        });
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        GSYVideoManager.addPlayer(this);
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    /** Pauses playback (also keeps a still-preparing video from starting) until onVideoResume(). */
    public void onVideoPause() {
        if (player != null && (!prepared || player.isPlaying())) {
            pausedByCall = true;
            if (prepared) {
                player.pause();
            }
        }
    }

    /** Continues playback stopped by onVideoPause(). */
    public void onVideoResume() {
        if (pausedByCall) {
            pausedByCall = false;
            if (player != null && prepared) {
                play();
            }
        }
    }

    /** Stops playback and frees the media player; the thumbnail covers the video again. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        pausedByCall = false;
        thumbSlot.setVisibility(VISIBLE);
    }

    private void play() {
        player.start();
        thumbSlot.setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
