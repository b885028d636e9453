/*
 * Tracks network state for the whole app through one shared instance. start registers a
 * connectivity broadcast receiver on the Application context. On each broadcast the receiver reads
 * the active network, maps it to a NetworkChangeStatus, and calls every registered
 * NetworkInductor. isNetworkAvailable queries the same ConnectivityManager on demand, using the
 * context from GlobeContext.get(), and does not depend on start having been called.
 */
package com.rallevel.wulib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallevel.wulib.common.GlobeContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听网络变化，并把每次变化告诉所有已添加的 NetworkInductor
 */
public class NetworkHelper {

    private static final NetworkHelper INSTANCE = new NetworkHelper();

    /**
     * Copy-on-write: dispatch iterates a snapshot, so an inductor added or removed inside a
     * callback does not disturb the current loop.
     */
    private final List<NetworkInductor> inductors = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status is re-read from ConnectivityManager instead of being taken from the
            // intent's extras.
            NetworkChangeStatus status = getStatus(getActiveNetworkInfo(context));
            for (NetworkInductor inductor : inductors) {
                inductor.onReceiveNetwork(status);
            }
        }
    };
    // 已注册广播的 Application
    private Context registeredContext;

    public static NetworkHelper sharedHelper() {
        return INSTANCE;
    }

    /**
     * 在 Application 上注册网络变化的广播（同一个 Application 只注册一次）
     */
    public synchronized void start(Context context) {
        Context appContext = context.getApplicationContext();
        // Registering again on the same Application would deliver each broadcast twice, so a
        // repeat call with the same application context returns early.
        if (appContext == registeredContext) {
            return;
        }
        registeredContext = appContext;
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo(GlobeContext.get());
        return info != null && info.isConnected();
    }

    public void addNetworkInductor(NetworkInductor inductor) {
        // Keeps each inductor at most once, so it is notified a single time per change.
        if (!inductors.contains(inductor)) {
            inductors.add(inductor);
        }
    }

    public void removeNetworkInductor(NetworkInductor inductor) {
        inductors.remove(inductor);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    private static NetworkChangeStatus getStatus(NetworkInfo info) {
        // No active network, or one that is not connected, counts as unreachable.
        if (info == null || !info.isConnected()) {
            return NetworkChangeStatus.NetworkNotReachable;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkChangeStatus.NetworkReachableViaWiFi;
        }
        // Any connected type other than Wi-Fi, such as mobile data, is reported as WWAN.
        return NetworkChangeStatus.NetworkReachableViaWWAN;
    }

    public interface NetworkInductor {
        void onReceiveNetwork(NetworkChangeStatus status);
    }

    public enum NetworkChangeStatus {
        NetworkNotReachable,
        NetworkReachableViaWiFi,
        NetworkReachableViaWWAN
    }
}
