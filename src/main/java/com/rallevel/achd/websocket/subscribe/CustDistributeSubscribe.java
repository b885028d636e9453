/*
 * Subscription handler that stores its context and path and relays each incoming STOMP message to
 * React Native through NotifySubscribe.
 */
package com.rallevel.achd.websocket.subscribe;

import android.content.Context;

import com.rallevel.achd.websocket.stomp.StompMessage;

/**
 * 习房顾问分配新人卡（客源或钥匙）
 *
 */
public class CustDistributeSubscribe extends NotifySubscribe {

    public CustDistributeSubscribe(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    @Override
    public void onMessage(StompMessage stompMessage) {
        super.onMessage(stompMessage);
    }

}
