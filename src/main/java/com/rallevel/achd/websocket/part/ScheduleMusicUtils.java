/*
 * Sets up looping playback of the bundled notify.mp3 asset through the loudspeaker, and can stop
 * it after a timeout in seconds. init must run first, because it creates the shared instance and
 * opens the asset descriptor that play reads; getInstance returns null before that. One
 * MediaPlayer is reused for every play. stop cancels the shared RxTimerUtil timer before stopping
 * playback.
 */
package com.rallevel.achd.websocket.part;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.rallevel.wulib.rxjava.RxTimerUtil;

import java.io.IOException;

/**
 * APP 内 定时 播放 声音 工具类
 *
 */
public class ScheduleMusicUtils {
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private RxTimerUtil rxTimerUtil = RxTimerUtil.getInstance();

    public static ScheduleMusicUtils INSTANCE;
    private AudioManager audioManager;

    /**
     * Static and shared, and replaced on every init call; it stays null if opening the asset
     * fails, and play depends on it being set.
     */
    private static AssetFileDescriptor fileDescriptor;

    public ScheduleMusicUtils(Context context){
        audioManager = (AudioManager)(context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * Creates the instance only on the first call but reopens the asset on every call; an
     * IOException is printed and otherwise ignored.
     */
    public static synchronized void init(Context context){
        if( INSTANCE == null ){
            INSTANCE = new ScheduleMusicUtils(context);
        }
        AssetManager assetManager = context.getAssets();
        try {
            fileDescriptor = assetManager.openFd("notify.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized ScheduleMusicUtils getInstance(){
        return INSTANCE;
    }

    public void play (int timeout){
        changeToSpeaker();
        try {
            // Returns the player to its idle state so that setDataSource can be called again after
            // an earlier play or stop.
            mediaPlayer.reset();
            // Reads only the asset's byte range inside the descriptor, given by its start offset
            // and length.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With a timeout of zero or less no timer is set, so looping continues until stop is
        // called.
        if ( timeout > 0 ) startTimer(timeout);
    }

    public void stop (){
        // Cancelling first keeps a pending timeout from calling stop again later; the isPlaying
        // check means a player that is not playing is left untouched.
        rxTimerUtil.cancel();

        if ( isPlaying() ){
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlaying(){
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    // 切换到 扬声器
    public void changeToSpeaker(){
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    // 切换到 耳机模式
    public void changeToHeadset(){
        audioManager.setSpeakerphoneOn(false);
    }

    // 切换到 听筒模式
    public void changeToReceiver(){
        audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION exists from Honeycomb onward; older releases use MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    private void startTimer(int timeout){
        // Converts seconds to milliseconds, so a timeout of 30 gives 30000; when the timer fires
        // it calls stop.
        rxTimerUtil.timer(timeout * 1000, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                ScheduleMusicUtils.this.stop();
            }
        });
    }

}
