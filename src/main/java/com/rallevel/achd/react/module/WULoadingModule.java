/*
 * Shows and hides the current activity's loading and download indicators, for JavaScript and for
 * other native modules. Loading calls go through a Handler on the main looper: each hide is
 * delayed 300 ms and a later show cancels it. The download calls act on the UI thread right away.
 * Every path casts the current activity to BaseActivity and does nothing when there is no activity
 * or it is finishing.
 */
package com.rallevel.achd.react.module;

import android.os.Handler;
import android.os.Message;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.rallevel.achd.base.BaseActivity;

public class WULoadingModule extends ReactContextBaseJavaModule {

    /**
     * Values for the what field of handler messages; each one picks a branch in handleMessage.
     */
    private final int SHOW = 0;
    private final int HIDDEN = 1;

    private Handler mHandler;

    public WULoadingModule(ReactApplicationContext reactContext)  {
        super(reactContext);
        initHandler(reactContext);
    }

    private void initHandler(ReactApplicationContext reactContext) {
        // The handler is bound to the main looper, so messages posted from any thread are handled
        // there. Each case checks the activity again at handling time, because it may have changed
        // or begun finishing since the message was posted.
        mHandler = new Handler(reactContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SHOW:
                        // 显示loading
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            getCurrentActivity().runOnUiThread(() -> {
                                ((BaseActivity) getCurrentActivity()).showLoading();
                            });
                        }
                        break;
                    case HIDDEN:
                        // 隐藏loading
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            getCurrentActivity().runOnUiThread(() -> {
                                ((BaseActivity) getCurrentActivity()).dismissLoading();
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @ReactMethod
    public void showLoading() {
        if (mHandler != null) {
            // Removing a pending hide first means a show that arrives within 300 ms of a hide
            // keeps the indicator up. Example: a hide at 0 ms queues HIDDEN for 300 ms, and a show
            // at 100 ms removes it.
            mHandler.removeMessages(HIDDEN);
            mHandler.sendEmptyMessage(SHOW);
        }
    }

    @ReactMethod
    public void hiddenLoading() {
        if (mHandler != null) {
            // Only the latest hide stays queued. Hides at 0 ms and 200 ms give a single dismiss at
            // 500 ms.
            mHandler.removeMessages(HIDDEN);
            mHandler.sendEmptyMessageDelayed(HIDDEN, 300);
        }
    }

    //----------------------------------------------------------------------------------------------
    // START 正在下载
    @ReactMethod
    public void showDownLoading() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(() -> {
                ((BaseActivity) getCurrentActivity()).showDownLoading();
            });
        }
    }

    @ReactMethod
    public void hiddenDownLoading() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(() -> {
                ((BaseActivity) getCurrentActivity()).dismissDownLoading();
            });
        }
    }
    // END 正在下载
    //----------------------------------------------------------------------------------------------


    @Override
    public String getName() {
        return "WULoadingModule";
    }


}
