/*
 * Stand-in for the GeTui push SDK's GTIntentService (com.igexin.sdk, not served by any registry
 * here): a Service that turns each incoming intent into one of its callbacks, then stops.
 *
 * Intent contract: extra EXTRA_ACTION names the event; its data travel in further extras.
 *   "pid"      int extra "pid"                                -> onReceiveServicePid
 *   "cid"      String extra "cid"                             -> onReceiveClientId
 *   "payload"  Serializable extra "message", GTTransmitMessage -> onReceiveMessageData
 *   "online"   boolean extra "online"                         -> onReceiveOnlineState
 *   "cmd"      Serializable extra "message", GTCmdMessage     -> onReceiveCommandResult
 *   "arrived"  Serializable extra "message", GTNotificationMessage -> onNotificationMessageArrived
 *   "clicked"  Serializable extra "message", GTNotificationMessage -> onNotificationMessageClicked
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_ONLINE = "online";
    public static final String EXTRA_MESSAGE = "message";

    public static final String ACTION_PID = "pid";
    public static final String ACTION_CID = "cid";
    public static final String ACTION_PAYLOAD = "payload";
    public static final String ACTION_ONLINE = "online";
    public static final String ACTION_CMD = "cmd";
    public static final String ACTION_ARRIVED = "arrived";
    public static final String ACTION_CLICKED = "clicked";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra(EXTRA_ACTION) != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        switch (intent.getStringExtra(EXTRA_ACTION)) {
            case ACTION_PID:
                onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
                break;
            case ACTION_CID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CID));
                break;
            case ACTION_PAYLOAD:
                onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
                break;
            case ACTION_ONLINE:
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
            case ACTION_CMD:
                onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
                break;
            case ACTION_ARRIVED:
                onNotificationMessageArrived(this, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
                break;
            case ACTION_CLICKED:
                onNotificationMessageClicked(this, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
                break;
            default:
                break;
        }
    }

    /** The push service process id. */
    public void onReceiveServicePid(Context context, int pid) {
    }

    /** The client id this device is known by. */
    public void onReceiveClientId(Context context, String cid) {
    }

    /** A transparent message with a payload. */
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    /** The connection to the push service went up or down. */
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /** The result of an SDK command. */
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /** A notification message arrived. */
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    /** The user clicked a notification message. */
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
