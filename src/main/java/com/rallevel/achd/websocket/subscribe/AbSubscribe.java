/*
 * Base type for WebSocket subscription handlers. A subclass holds an Android context, the path it
 * listens on and a STOMP header list, and it overrides the empty lifecycle hooks it needs:
 * message, open, reconnect, closing, closed and failure.
 */
package com.rallevel.achd.websocket.subscribe;

import android.content.Context;

import com.rallevel.achd.websocket.stomp.StompHeader;
import com.rallevel.achd.websocket.stomp.StompMessage;

import java.util.List;

import okhttp3.Response;

/**
 * <p>
 * WS消息事件监听处理抽象基类
 * </p>
 *
 */
public abstract class AbSubscribe {

    /**
     * react event
     */
    public static final String WUWebSocketModuleEvent  = "WUWebSocketModuleEvent";

    protected Context mContext;

    protected String  mPath;

    /**
     * Stays null until setHeaderList is called, because no constructor here fills it.
     */
    protected List<StompHeader> mHeaderList;

    public void setHeaderList(List<StompHeader> headerList) {
        this.mHeaderList = headerList;
    }

    public List<StompHeader> getHeaderList() {
        return mHeaderList;
    }

    public String getPath() {
        return mPath;
    }

    public void onMessage(StompMessage stompMessage) {

    }

    public void onOpen(Response response) {

    }

    public void onReconnect() {

    }

    public void onClosing(int code, String str) {

    }

    public void onClosed(int code, String str) {

    }

    public void onFailure(Throwable throwable, Response response) {

    }
}
