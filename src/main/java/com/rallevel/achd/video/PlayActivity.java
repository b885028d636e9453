/*
 * Plays one video URL in a full-screen player. Callers start it through toActivity with URL and
 * TITLE extras. init wraps the URL in a one-entry source list and sets up the player with a grey
 * placeholder and a visible title and back button. initTransition then either runs a
 * shared-element enter transition or starts playback directly. Pause and resume are forwarded to
 * the player, and both back navigation and destruction release every player held by
 * GSYVideoManager.
 */
package com.rallevel.achd.video;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.rallevel.achd.R;
import com.rallevel.achd.base.BaseActivity;
import com.rallevel.wulib.utils.StatusBarUtil;
import com.rallevel.wulib.video.FullVideo;
import com.rallevel.wulib.video.SwitchVideoModel;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity {

    public static final String TRANSITION = "TRANSITION";

    public static final String IMG_TRANSITION = "IMG_TRANSITION";

    public static final String TITLE = "TITLE";

    public static final String URL = "URL";


    private boolean isTransition = false;
    private FullVideo videoPlayer;

    public static void toActivity(Context ctx, String url, String name) {
        Intent i = new Intent(ctx, PlayActivity.class);
        i.putExtra(URL, url);
        i.putExtra(TITLE, name);
        ctx.startActivity(i);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_play;
    }

    @Override
    public void init() {
        StatusBarUtil.setColorForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightStatusBar(this, true);
        videoPlayer = findViewById(R.id.video_player);
        String source1 = getIntent().getStringExtra(URL);
        // The player takes a list of switchable sources; here it holds one entry labelled 普通, so
        // there is nothing to switch between.
        SwitchVideoModel swithVideoModel = new SwitchVideoModel("普通", source1);

        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(swithVideoModel);

        // If the TITLE extra is absent, getStringExtra returns null and the player receives null
        // as its title.
        videoPlayer.setUp(list, true, getIntent().getStringExtra(TITLE));
        // 设置占位图
        ImageView liftImg = new ImageView(this);
        // 0xFFEEEEEE is opaque light grey (alpha FF); this plain view serves as the thumbnail
        // instead of an image.
        liftImg.setBackgroundColor(0xFFEEEEEE);
        videoPlayer.setThumbImageView(liftImg);
        // 设置标题和后退按钮
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);


        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes through onBackPressed, so it runs the same
                // release-and-finish path as the system back key.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs last so that playback or the transition starts on a player that is already fully
        // configured.
        initTransition();
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits that skip onBackPressed; releasing twice after a back press is part of that
        // flow.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The callback is detached before the release, so the release is not reported back through
        // it.
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            // On the non-transition path, finish waits 500 ms on a Handler bound to the main
            // thread's looper, and the default close animation is replaced with a fade.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

    @Override
    public void getData() {

    }

    private void initTransition() {
        // Shared-element transitions need API 21 (Lollipop), hence the version check; on that
        // branch playback is not started here.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }
}
