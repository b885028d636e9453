/*
 * Keeps one STOMP-over-WebSocket connection for the logged-in account and fans its events out to a
 * fixed list of topic subscribers. On creation it builds that list and listens on the RxBus for
 * login and logout events and on the network helper for connectivity changes. A login event
 * supplies the JWT that connect uses to replace any existing WsManager. When the socket opens,
 * each subscriber's path is subscribed; each message goes to the first subscriber whose path
 * matches, while reconnect, closing, closed and failure events go to all of them. Start commands
 * and restored connectivity ask an existing, disconnected manager to reconnect.
 */
package com.rallevel.achd.websocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.rallevel.achd.websocket.part.LoginSuccessEvent;
import com.rallevel.achd.websocket.part.LogoutSuccessEvent;
import com.rallevel.achd.websocket.pathmatcher.PathMatcher;
import com.rallevel.achd.websocket.pathmatcher.SimplePathMatcher;
import com.rallevel.achd.websocket.stomp.StompMessage;
import com.rallevel.achd.websocket.subscribe.AbSubscribe;
import com.rallevel.achd.websocket.subscribe.AffairsDistributeSubscribe;
import com.rallevel.achd.websocket.subscribe.AffairsEntrustSubscribe;
import com.rallevel.achd.websocket.subscribe.AffairsRejectSubscribe;
import com.rallevel.achd.websocket.subscribe.CustAssignSubscribe;
import com.rallevel.achd.websocket.subscribe.CustDistributeSubscribe;
import com.rallevel.achd.websocket.subscribe.CustEntrustSubscribe;
import com.rallevel.achd.websocket.subscribe.CustRejectSubscribe;
import com.rallevel.achd.websocket.subscribe.TextAlarmSubscribe;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.net.NetworkHelper;
import com.rallevel.wulib.rxjava.RxBusUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class WsService extends Service {

    /**
     * Null until the first login event and again after logout or destroy, so the service checks it
     * before reconnecting or stopping.
     */
    private WsManager wsManager;
    private PathMatcher pathMatcher;
    /**
     * Order matters: onMessage stops at the first matching entry, so earlier subscribers win when
     * paths overlap.
     */
    private ArrayList<AbSubscribe> abSubscribes;

    private Disposable loginDisposable;
    private Disposable logoutDisposable;
    private Disposable subscribeDisposable;
    private NetworkHelper.NetworkInductor networkInductor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        init();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        if (wsManager != null && !wsManager.isWsConnected()) {
            wsManager.tryReconnect();
        }
        // START_STICKY asks the system to recreate the service after it is killed; recreation runs
        // onCreate again, which opens nothing until a new login event arrives.
        return START_STICKY;
    }

    private void init() {
        initSubscribes();
        initAccountListener();
        initNetListener();

        // A null token makes connect return at once, so creation opens no socket; the first
        // connection waits for a LoginSuccessEvent.
        connect(null);
    }

    private void connect(String jwtToken) {
        // TextUtils.isEmpty is true for both null and "", and returning here leaves any current
        // connection untouched.
        if (TextUtils.isEmpty(jwtToken)) {
            return;
        }
        // The old manager is stopped and dropped first, so a second login replaces the connection
        // instead of running two sockets.
        stopConnect();

        String path = "wss://api.sample.example/";
        // The token travels as a query parameter, and only the bare path is logged, so the token
        // stays out of the log.
        String url = path + "ws?JwtToken=" + jwtToken;
        Logger.d("WsService url:" + path + "ws");

        // OkHttp sends a ping every 30 seconds, which keeps the socket active and reveals a dead
        // peer.
        wsManager = new WsManager.Builder(getBaseContext())
                .client(
                        new OkHttpClient().newBuilder()
                                .pingInterval(30, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build())
                .needReconnect(true)
                .wsUrl(url)
                .build();

        // The listener is attached before startConnect, so the first open event is delivered to
        // it.
        wsManager.setWsStatusListener(wsStatusListener);
        wsManager.startConnect();
    }

    private void stopConnect() {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }

    private boolean sendMsg(StompMessage msg) {
        return wsManager.sendMessage(msg);
    }

    private void initSubscribes() {
        // Eight subscribers, each given this service and its topic name; their order sets match
        // priority in onMessage.
        abSubscribes = new ArrayList<>();
        abSubscribes.add(new CustDistributeSubscribe(this, "cust_distribute"));
        abSubscribes.add(new CustEntrustSubscribe(this, "cust_entrust"));
        abSubscribes.add(new CustAssignSubscribe(this, "cust_assign"));
        abSubscribes.add(new CustRejectSubscribe(this, "cust_reject"));
        abSubscribes.add(new AffairsDistributeSubscribe(this, "affairs_distribute"));
        abSubscribes.add(new AffairsEntrustSubscribe(this, "affairs_entrust"));
        abSubscribes.add(new AffairsRejectSubscribe(this, "affairs_reject"));
        abSubscribes.add(new TextAlarmSubscribe(this, "text_alarm"));

        pathMatcher = new SimplePathMatcher();
    }

    private void initAccountListener() {
        // Each login rebuilds the connection with that event's token, while logout only stops it
        // and keeps the subscriber list for the next login.
        loginDisposable = RxBusUtils.getDefault().toObserverable(LoginSuccessEvent.class).subscribe(next -> {
            connect(next.getToken());
        });

        logoutDisposable = RxBusUtils.getDefault().toObserverable(LogoutSuccessEvent.class).subscribe(next -> {
            stopConnect();
        });
    }

    private void initNetListener() {
        // The inductor is kept in a field so that onDestroy can remove this same instance.
        NetworkHelper.sharedHelper().addNetworkInductor(networkInductor = new NetworkHelper.NetworkInductor() {
            @Override
            public void onReceiveNetwork(NetworkHelper.NetworkChangeStatus status) {
                switch (status) {
                    // Mobile data and WiFi fall through to the same reconnect; other statuses are
                    // ignored, so losing the network does not stop the manager.
                    case NetworkReachableViaWWAN:
                    case NetworkReachableViaWiFi: {
                        if (wsManager != null && !wsManager.isWsConnected()) {
                            wsManager.tryReconnect();
                        }
                    }
                    break;
                    default:
                }
            }
        });
    }

    private void initNotify() {
        // From API 26 (O) a notification must belong to a channel, so a low-importance channel is
        // created before the ongoing notification that startForeground, with id 101, displays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "WsService";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "WsService",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Without a NotificationManager, the method returns before startForeground, so the
            // service stays in the background.
            if (manager == null) return;
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setAutoCancel(true)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
            startForeground(101, notification);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the socket, removes the network listener and disposes the bus subscriptions so no
        // events reach this service after it is destroyed.
        NetworkHelper.sharedHelper().removeNetworkInductor(networkInductor);
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }

        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }

        if (logoutDisposable != null && !logoutDisposable.isDisposed()) {
            logoutDisposable.dispose();
        }

        if (subscribeDisposable != null && !subscribeDisposable.isDisposed()) {
            subscribeDisposable.dispose();
        }
        super.onDestroy();
    }

    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            // Runs on every open event, so after a new connection each subscriber's path and
            // headers are sent to the server again.
            for (AbSubscribe sub : abSubscribes) wsManager.subscribePath(sub.getPath(), sub.getHeaderList());
        }

        @Override
        public void onMessage(StompMessage stompMessage) {
            Logger.d("StompMessage:" + stompMessage.toString());
            // A message with no matching path is only logged, and at most one subscriber handles
            // any message.
            for (AbSubscribe sub : abSubscribes) {
                if (pathMatcher.matches(sub.getPath(), stompMessage)) {
                    sub.onMessage(stompMessage);
                    break;
                }
            }
        }

        @Override
        public void onReconnect() {
            // Lifecycle events are broadcast to every subscriber regardless of path, so each can
            // reset its own state.
            for (AbSubscribe sub : abSubscribes) sub.onReconnect();
        }

        @Override
        public void onClosing(int code, String reason) {
            for (AbSubscribe sub : abSubscribes) sub.onClosing(code, reason);
        }

        @Override
        public void onClosed(int code, String reason) {
            for (AbSubscribe sub : abSubscribes) sub.onClosed(code, reason);
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            for (AbSubscribe sub : abSubscribes) sub.onFailure(t, response);
        }
    };
}
