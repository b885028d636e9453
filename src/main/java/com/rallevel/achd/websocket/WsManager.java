/*
 * Runs one STOMP session over an OkHttp WebSocket. A status field (-1 disconnected, 0 connecting,
 * 1 connected, 2 reconnecting) is guarded by the instance lock. startConnect opens a socket; the
 * socket listener sends CONNECT on open and switches to connected when the server's CONNECTED
 * frame arrives, and only then do sendMessage and subscribePath send anything. Every socket
 * callback first checks that its socket is still the current one, so events from a replaced socket
 * are ignored. WsStatusListener calls are posted to the main looper.
 */
package com.rallevel.achd.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rallevel.achd.websocket.stomp.StompCommand;
import com.rallevel.achd.websocket.stomp.StompHeader;
import com.rallevel.achd.websocket.stomp.StompMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * STOMP 1.2 over one OkHttp WebSocket. CONNECT goes out when the socket opens; the listener's onOpen
 * runs once the CONNECTED frame arrives. After a failure it reconnects after a fixed delay when
 * needReconnect is set, until stopConnect. Listener callbacks run on the main looper.
 */
public class WsManager implements IWsManager {

    /**
     * These are the values returned by getCurrentStatus. setCurrentStatus accepts any int without
     * checking it.
     */
    private static final int WS_DISCONNECTED = -1;
    private static final int WS_CONNECTING = 0;
    private static final int WS_CONNECTED = 1;
    private static final int WS_RECONNECT = 2;

    /**
     * Delay between a failure and the next reconnect attempt, 5000 ms. It stays fixed and does not
     * grow between attempts.
     */
    private static final long RECONNECT_DELAY_MS = 5000;
    /**
     * WebSocket close code 1000, which means normal closure.
     */
    private static final int NORMAL_CLOSE = 1000;

    private final OkHttpClient mClient;
    private final String mWsUrl;
    private final boolean isNeedReconnect;
    /**
     * Listener notifications and the delayed reconnect both run through this main-looper handler,
     * so reconnect runs on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private WsStatusListener mWsStatusListener;
    private WebSocket mWebSocket;
    /**
     * The handshake response is kept from onOpen and handed to the listener's onOpen only when
     * CONNECTED arrives. Each new connection clears it.
     */
    private Response mOpenResponse;
    private int mCurrentStatus = WS_DISCONNECTED;
    /**
     * stopConnect sets this flag and startConnect clears it. While it is set, reconnect, the
     * scheduled retry, the CONNECT send and the switch to connected all do nothing.
     */
    private boolean isManualClose;
    /**
     * Counter for subscription ids, giving sub-0, sub-1 and so on for each manager. Reconnecting
     * does not reset it.
     */
    private int mSubscribeId;

    private final Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            reconnect();
        }
    };

    private WsManager(Builder builder) {
        // If the builder was given no client, a new default OkHttpClient is used.
        mClient = builder.mClient != null ? builder.mClient : new OkHttpClient();
        mWsUrl = builder.mWsUrl;
        isNeedReconnect = builder.mNeedReconnect;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        mWsStatusListener = listener;
    }

    @Override
    public synchronized WebSocket getWebSocket() {
        return mWebSocket;
    }

    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == WS_CONNECTED;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        mCurrentStatus = currentStatus;
    }

    @Override
    public synchronized void startConnect() {
        // Clears the manual-stop flag so later failures can schedule reconnects again.
        // buildConnect does nothing if the manager is already connected or connecting.
        isManualClose = false;
        buildConnect();
    }

    @Override
    public synchronized void stopConnect() {
        isManualClose = true;
        // Removes any pending delayed reconnect before closing, so a retry scheduled earlier
        // cannot reopen the socket.
        mMainHandler.removeCallbacks(mReconnectRunnable);
        if (mWebSocket != null) {
            mWebSocket.close(NORMAL_CLOSE, "normal close");
        }
        // The status drops at once instead of waiting for onClosed. The socket stays current, so
        // its closing callbacks still reach the listener.
        mCurrentStatus = WS_DISCONNECTED;
    }

    /**
     * Reconnects now, unless connected, connecting or stopped by stopConnect.
     */
    public synchronized void tryReconnect() {
        // Skipped while a socket is open or opening, so a second socket is not started. For
        // example, status 0 returns here, while status -1 goes on to reconnect.
        if (isManualClose || mCurrentStatus == WS_CONNECTED || mCurrentStatus == WS_CONNECTING) {
            return;
        }
        // Cancels the scheduled 5 s retry so this immediate attempt is not followed by a
        // duplicate.
        mMainHandler.removeCallbacks(mReconnectRunnable);
        reconnect();
    }

    /**
     * Sends the compiled frame; false when the STOMP session is not connected.
     */
    @Override
    public synchronized boolean sendMessage(StompMessage msg) {
        // mWebSocket.send is reached only when the status is connected, which means a socket
        // exists. OkHttp's send returns false if the socket is closing or its outgoing queue is
        // full.
        return isWsConnected() && mWebSocket.send(msg.compile());
    }

    /**
     * SUBSCRIBE with a unique id and destination=path, plus the given headers.
     */
    public synchronized void subscribePath(String path, List<StompHeader> headers) {
        List<StompHeader> all = new ArrayList<>();
        // The post-increment gives sub-0 on the first call and sub-1 on the next, so ids stay
        // unique within this manager.
        all.add(new StompHeader("id", "sub-" + (mSubscribeId++)));
        all.add(new StompHeader("destination", path));
        if (headers != null) all.addAll(headers);
        // When the session is not connected, the SUBSCRIBE is not sent and no error is reported,
        // but the id counter has already advanced.
        sendMessage(new StompMessage(StompCommand.SUBSCRIBE, all, null));
    }

    private synchronized void reconnect() {
        if (isManualClose) return;
        // Status 2 gets past buildConnect's guard and tells listeners a reconnect has begun.
        // buildConnect then sets status 0 straight away.
        mCurrentStatus = WS_RECONNECT;
        notifyListener(l -> l.onReconnect());
        buildConnect();
    }

    private synchronized void buildConnect() {
        // Removes any pending retry so a direct connect and the delayed one do not both run.
        mMainHandler.removeCallbacks(mReconnectRunnable);
        if (mCurrentStatus == WS_CONNECTED || mCurrentStatus == WS_CONNECTING) return;
        // Cancels the previous socket. Its later callbacks no longer match mWebSocket and are
        // ignored.
        if (mWebSocket != null) mWebSocket.cancel();
        mCurrentStatus = WS_CONNECTING;
        mOpenResponse = null;
        // newWebSocket returns at once. The handshake continues on OkHttp's threads and reports to
        // mSocketListener.
        mWebSocket = mClient.newWebSocket(new Request.Builder().url(mWsUrl).build(), mSocketListener);
    }

    private void notifyListener(ListenerCall call) {
        // The listener field is read on the main thread when the task runs, so a listener set or
        // cleared after posting is the one that gets called.
        mMainHandler.post(() -> {
            if (mWsStatusListener != null) call.on(mWsStatusListener);
        });
    }

    private interface ListenerCall {
        void on(WsStatusListener listener);
    }

    /**
     * These callbacks arrive on OkHttp's threads. Each one takes the manager lock before touching
     * shared state.
     */
    private final WebSocketListener mSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (WsManager.this) {
                // Ignores a stale socket, and also a socket that finished opening after
                // stopConnect.
                if (webSocket != mWebSocket || isManualClose) return;
                mOpenResponse = response;
                List<StompHeader> headers = new ArrayList<>();
                headers.add(new StompHeader("accept-version", "1.2"));
                headers.add(new StompHeader("host", webSocket.request().url().host()));
                // A heart-beat value of 0,0 asks for no heart-beats in either direction.
                headers.add(new StompHeader("heart-beat", "0,0"));
                // Sent directly on the socket rather than through sendMessage, because the status
                // stays "connecting" until CONNECTED arrives.
                webSocket.send(new StompMessage(StompCommand.CONNECT, headers, null).compile());
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Parsing happens outside the lock because it touches no shared state.
            StompMessage message = StompMessage.from(text);
            synchronized (WsManager.this) {
                if (webSocket != mWebSocket) return;
                if (StompCommand.CONNECTED.equals(message.getStompCommand())) {
                    // A repeated CONNECTED, or one that arrives after stopConnect, does not notify
                    // the listener again.
                    if (mCurrentStatus == WS_CONNECTED || isManualClose) return;
                    mCurrentStatus = WS_CONNECTED;
                    // Copied to a local so the posted lambda keeps this response even if a later
                    // connect clears the field.
                    Response response = mOpenResponse;
                    notifyListener(l -> l.onOpen(response));
                    return;
                }
            }
            // Only MESSAGE frames reach the listener. Frames with any other command are dropped
            // here.
            if (StompCommand.MESSAGE.equals(message.getStompCommand())) {
                notifyListener(l -> l.onMessage(message));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are decoded as UTF-8 and handled the same way as text frames.
            onMessage(webSocket, bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            synchronized (WsManager.this) {
                if (webSocket != mWebSocket) return;
                // The status drops before the listener's onClosing is posted, so isWsConnected is
                // already false when that callback runs.
                mCurrentStatus = WS_DISCONNECTED;
                // Answers the peer's close frame so the close handshake completes.
                webSocket.close(NORMAL_CLOSE, null);
            }
            notifyListener(l -> l.onClosing(code, reason));
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (WsManager.this) {
                if (webSocket != mWebSocket) return;
                mCurrentStatus = WS_DISCONNECTED;
            }
            notifyListener(l -> l.onClosed(code, reason));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (WsManager.this) {
                if (webSocket != mWebSocket) return;
                // A failure notifies the listener, then schedules a retry only if reconnects were
                // enabled and no manual stop happened. For example, a failure at time t reconnects
                // at t + 5 s on the main thread.
                mCurrentStatus = WS_DISCONNECTED;
                notifyListener(l -> l.onFailure(t, response));
                if (isNeedReconnect && !isManualClose) {
                    mMainHandler.postDelayed(mReconnectRunnable, RECONNECT_DELAY_MS);
                }
            }
        }
    };

    /**
     * Options left unset default to a new OkHttpClient, a null URL and no reconnects.
     */
    public static class Builder {
        private OkHttpClient mClient;
        private String mWsUrl;
        private boolean mNeedReconnect;

        /**
         * The context is not needed by the connection itself.
         */
        public Builder(Context context) {
        }

        public Builder client(OkHttpClient client) {
            mClient = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            mNeedReconnect = needReconnect;
            return this;
        }

        /**
         * The URL is only parsed when a socket is built, so it must be set before startConnect.
         */
        public Builder wsUrl(String wsUrl) {
            mWsUrl = wsUrl;
            return this;
        }

        /**
         * Each build returns an independent manager with its own socket, status and subscription
         * counter.
         */
        public WsManager build() {
            return new WsManager(this);
        }
    }
}
