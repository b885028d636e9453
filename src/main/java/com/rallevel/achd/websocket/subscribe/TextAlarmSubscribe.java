/*
 * Sends each text alarm message to React as the same path-and-payload event that NotifySubscribe
 * builds, but through sendEventNoMusic instead of sendEvent.
 */
package com.rallevel.achd.websocket.subscribe;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.achd.react.module.WUWebSocketModule;
import com.rallevel.achd.websocket.stomp.StompMessage;

public class TextAlarmSubscribe extends NotifySubscribe {

    public TextAlarmSubscribe(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    @Override
    public void onMessage(StompMessage stompMessage) {
        // Does not call super.onMessage, so each message is emitted only once and only by this
        // route.
        WritableMap params = Arguments.createMap();
        params.putString("path", mPath);
        params.putString("payload", stompMessage.getPayload());
        WUWebSocketModule.sendEventNoMusic(WUWebSocketModuleEvent, params);
    }
}
