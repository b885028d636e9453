/*
 * Defines the socket contract: connect, disconnect, read or set the status, expose the OkHttp
 * WebSocket, and send STOMP messages.
 */
package com.rallevel.achd.websocket;

import com.rallevel.achd.websocket.stomp.StompMessage;

import okhttp3.WebSocket;

interface IWsManager {
    WebSocket getWebSocket();//获取WebSocket
    boolean isWsConnected();//当前是否已经连接
    void stopConnect();//断开连接
    void startConnect();//开始连接
    int getCurrentStatus();//获取当前连接状態
    void setCurrentStatus(int currentStatus);//設置当前连接状態
    boolean sendMessage(StompMessage msg);//发送消息
}
