/*
 * Registers one receiver for screen-on, screen-off and user-present broadcasts, and forwards each
 * one to every listener added through registerListener. init builds the single instance on its
 * first call, and the receiver is registered at that point using the application context.
 * getInstance returns null until init has run. Listeners are called in the order they were added.
 */
package com.rallevel.achd.websocket.part;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕锁屏/解锁 监听器
 *
 */
public class ScreenBroadcastListener {

    private static ScreenBroadcastListener THIS = null;

    private Context mContext;
    //系统广播监听屏幕锁屏/解锁
    private ScreenBroadcastReceiver mScreenReceiver;
    //存放自定义屏幕锁屏/解锁监听器
    private List<ScreenStateListener> mListeners;

    private ScreenBroadcastListener(Context context) {
        // Keeps the application context rather than the caller's, so the receiver registered below
        // is tied to the application.
        mContext = context.getApplicationContext();
        mScreenReceiver = new ScreenBroadcastReceiver();
        mListeners = new ArrayList<>();
        // Registration happens only here, so it occurs once for the single instance that init
        // creates.
        registerListener();
    }

    public synchronized static ScreenBroadcastListener init(Context context){
        if ( THIS == null ) THIS = new ScreenBroadcastListener(context);
        return THIS;
    }

    public synchronized static ScreenBroadcastListener getInstance(){
        return THIS;
    }


    /**
     * Adding the same listener twice makes it receive every event twice; each deleteListener call
     * removes only the first occurrence.
     */
    public void registerListener(ScreenStateListener listener) {
        mListeners.add(listener);
    }

    public void deleteListener(ScreenStateListener listener){
        if (mListeners.contains(listener)){
            mListeners.remove(listener);
        }
    }

    public interface ScreenStateListener{
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
    }

    //开始监听
    private void registerListener(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    //内部广播接收类
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the Sensors Analytics tracking helper before the action is
            // examined.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            action = intent.getAction();
            // Each action goes to the matching listener method, and any other action is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)){ //开屏
                for (ScreenStateListener listener : mListeners){
                    listener.onScreenOn();
                }

            } else if ( Intent.ACTION_SCREEN_OFF.equals(action)){ //锁屏
                for (ScreenStateListener listener : mListeners){
                    listener.onScreenOff();
                }

            } else if ( Intent.ACTION_USER_PRESENT.equals(action)){  //解锁
                for (ScreenStateListener listener : mListeners){
                    listener.onUserPresent();
                }
            }

        }
    }


}
