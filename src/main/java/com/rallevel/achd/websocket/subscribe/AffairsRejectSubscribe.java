/*
 * Subscription handler that stores its context and path and relays each incoming STOMP message to
 * React Native through NotifySubscribe.
 */
package com.rallevel.achd.websocket.subscribe;

import android.content.Context;

import com.rallevel.achd.websocket.stomp.StompMessage;

/**
 * 经纪人拒绝新人卡（任务或分单）
 *
 */
public class AffairsRejectSubscribe extends NotifySubscribe {

    public AffairsRejectSubscribe(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    @Override
    public void onMessage(StompMessage stompMessage) {
        super.onMessage(stompMessage);
    }
}
