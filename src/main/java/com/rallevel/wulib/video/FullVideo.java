package com.rallevel.wulib.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * A player view that takes a list of sources and plays the first one.
 */
public class FullVideo extends StandardGSYVideoPlayer {

    public FullVideo(Context context) {
        super(context);
    }

    public FullVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(List<SwitchVideoModel> list, boolean cacheWithPlay, String title) {
        return super.setUp(list.get(0).getUrl(), cacheWithPlay, title);
    }
}
