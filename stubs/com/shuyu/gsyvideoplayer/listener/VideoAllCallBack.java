/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer, not served here): the listener of a
 * player's playback events. The app only ever clears it, so the stand-in reports no events.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
