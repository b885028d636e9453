/*
 * Turns each STOMP message into a React Native event that carries the subscription path and the
 * raw payload. It can also register a screen-state listener. When the user unlocks the device
 * while the shared WsWholeInstance flag marks a pending forced reminder, that listener reruns the
 * reminder logic on the main thread.
 */
package com.rallevel.achd.websocket.subscribe;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.achd.react.module.WUWebSocketModule;
import com.rallevel.achd.websocket.bean.WsCusInfoBean;
import com.rallevel.achd.websocket.part.ScreenBroadcastListener;
import com.rallevel.achd.websocket.part.WsWholeInstance;
import com.rallevel.achd.websocket.stomp.StompMessage;

public class NotifySubscribe extends AbSubscribe {

    /**
     * Bound to the main looper, so any Runnable posted to it runs on the UI thread.
     */
    protected Handler  handler  = new Handler(Looper.getMainLooper());

    // 锁屏强提醒时间
    protected long     screenOffTipTime;

    @Override
    public void onMessage(StompMessage stompMessage) {
        super.onMessage(stompMessage);
        WritableMap params = Arguments.createMap();
        params.putString("path", mPath);
        params.putString("payload", stompMessage.getPayload());
        // React receives the shared event name with a map whose keys are path and payload, and it
        // tells subscriptions apart by the path.
        WUWebSocketModule.sendEvent(WUWebSocketModuleEvent, params);
    }

    protected void initOnScreenListener() {
        // 注册解锁事件监听
        ScreenBroadcastListener.getInstance().registerListener(
            new ScreenBroadcastListener.ScreenStateListener() {
                @Override
                public void onScreenOn() {

                }

                @Override
                public void onScreenOff() {

                }

                @Override
                public void onUserPresent() {
                    // 如果处于强提醒状态，则解锁重新展示强提醒弹框
                    if (WsWholeInstance.screenOffHadForceTip) {
                        // Posting defers tipAgain to a later pass of the main looper instead of
                        // running it inside the unlock callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                tipAgain();
                            }
                        });

                    }
                }
            });
    }

    /**
     * Reads the shared customer info bean and returns at once when none is stored.
     */
    private void tipAgain() {
        WsCusInfoBean wsCusInfoBean = WsWholeInstance.wsCusInfoBean;
        if (wsCusInfoBean == null) {
            return;
        }
    }

    private void openTip(final WsCusInfoBean forceTipBean) {

    }

}
