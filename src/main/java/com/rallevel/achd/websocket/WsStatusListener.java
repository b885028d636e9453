/*
 * Base class for socket event callbacks. Every hook has an empty default, so a listener overrides
 * only the events it needs, as the anonymous listener in WsService does.
 */
package com.rallevel.achd.websocket;

import com.rallevel.achd.websocket.stomp.StompMessage;

import okhttp3.Response;

public abstract class WsStatusListener {
    public void onOpen(Response response) {
    }

    public void onMessage(StompMessage stompMessage) {
    }

    public void onReconnect(){

    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
