/*
 * Subscription handler that stores its context and path and relays each incoming STOMP message to
 * React Native through NotifySubscribe.
 */
package com.rallevel.achd.websocket.subscribe;

import android.content.Context;

import com.rallevel.achd.websocket.stomp.StompMessage;

/**
 * 钥匙或客源分配
 *
 */
public class CustAssignSubscribe extends NotifySubscribe {

    public CustAssignSubscribe(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    @Override
    public void onMessage(StompMessage stompMessage) {
        super.onMessage(stompMessage);
    }
}
