/*
 * Receives the GeTui SDK's service callbacks and forwards each one to JavaScript as a
 * "receiveRemoteNotification" event through WUPushModule. A "type" key marks each event as cid,
 * payload, cmd, notificationArrived or notificationClicked. Transparent messages are also parsed
 * into a GeTuiJsonBean and shown as a local notification that opens RNActivity with the bean
 * attached. PushAutoTrackHelper calls around receipt, click and notification posting report these
 * events to the analytics SDK. The static counter is shared by every instance of the service and
 * numbers the posted notifications.
 */
package com.rallevel.achd.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.getui.reactnativegetui.GetuiLogger;
import com.getui.reactnativegetui.WUPushModule;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.rallevel.achd.R;
import com.rallevel.achd.RNActivity;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.utils.CommUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * pad 使用推送
 */
public class PadPushIntentService extends GTIntentService {
    /**
     * Starts at 1 and is never persisted, so after a process restart new notifications reuse ids
     * 1, 2, … and replace any still-visible notification with the same id.
     */
    private static int id = 1;
    /**
     * Both fields are filled lazily on the first appOnForeground call.
     */
    private ActivityManager activityManager;
    private String packageName;//app包名

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        GetuiLogger.log("onReceiveServicePid = " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        GetuiLogger.log("onReceiveClientId = " + cid);
        // The client id lets the JS side register this device; it arrives under the "cid" key.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("type", "cid");
        writableMap.putString("cid", cid);
        WUPushModule.sendEvent("receiveRemoteNotification", writableMap);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        PushAutoTrackHelper.onGeTuiReceiveMessageData(msg);
        // Decodes the payload bytes with the platform default charset.
        String payload = new String(msg.getPayload());
        GetuiLogger.log("onReceiveMessageData msg = " + payload);
        Logger.d("onReceiveMessageData msg1 =" + payload);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("type", "payload");
        writableMap.putString("payload", payload);
        WUPushModule.sendEvent("receiveRemoteNotification", writableMap);

        // Every transparent message posts a local notification. Payload keys map onto
        // GeTuiJsonBean fields by name; an empty payload or one that is no JSON object posts it
        // with an empty bean.
        GeTuiJsonBean geTuiJsonBean = null;
        try {
            geTuiJsonBean = CommUtil.getGson().fromJson(payload, GeTuiJsonBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNtf(context, geTuiJsonBean != null ? geTuiJsonBean : new GeTuiJsonBean());
        try {
            JSONObject extraMap = new JSONObject();
            extraMap.put("msg_id", msg.getMessageId());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        GetuiLogger.log("onReceiveOnlineState online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        GetuiLogger.log("onReceiveCommandResult cmdMessage action = " + cmdMessage.getAction());
        // Uses the sendEvent overload that builds the map from a type, one key and one value; the
        // action code is sent as a string.
        WUPushModule.sendEvent("receiveRemoteNotification", "cmd", "action", String.valueOf(cmdMessage.getAction()));
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // Only forwarded to JS; the SDK shows this notification itself, so no local one is posted
        // here.
        GetuiLogger.log("onNotificationMessageArrived -> appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " +
                msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle()
                + "\ncontent = " + msg.getContent());
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("type", "notificationArrived");
        writableMap.putString("taskId", msg.getTaskId());
        writableMap.putString("messageId", msg.getMessageId());
        writableMap.putString("title", msg.getTitle());
        writableMap.putString("content", msg.getContent());
        WUPushModule.sendEvent("receiveRemoteNotification", writableMap);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Reports the click to analytics before logging and forwarding it.
        PushAutoTrackHelper.onGeTuiNotificationClicked(msg);
        GetuiLogger.log("onNotificationMessageClicked -> appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " +
                msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle()
                + "\ncontent = " + msg.getContent());
        // 通知属性数据
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("type", "notificationClicked");
        writableMap.putString("taskId", msg.getTaskId());
        writableMap.putString("messageId", msg.getMessageId());
        writableMap.putString("title", msg.getTitle());
        writableMap.putString("content", msg.getContent());
        WUPushModule.sendEvent("receiveRemoteNotification", writableMap);
    }


    /**
     * 发送通知栏消息
     *
     * @param mContext
     */
    private void sendNtf(Context mContext, GeTuiJsonBean geTuiJsonBean) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The single-argument Builder has no channel; on API 26+ one is set below before build.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

        Intent intent = new Intent();
        // If RNActivity is already in the task, the activities above it are finished and it is
        // brought to the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passed as a Serializable extra, which is why GeTuiJsonBean implements Serializable.
        intent.putExtra("openContent", geTuiJsonBean);
        intent.setClass(mContext, RNActivity.class);
        //调用系统通知栏
        builder.setContentTitle(TextUtils.isEmpty(geTuiJsonBean.getTitle()) ? "通知" : geTuiJsonBean.getTitle()) // 标题
                .setContentText(geTuiJsonBean.getContent()) //内容
                .setWhen(new Date().getTime());
        // A distinct request code per notification keeps each PendingIntent separate. Intents that
        // differ only in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite an
        // earlier notification's bean.
        int requestId = id;
        // The analytics hooks wrap getActivity, one before and one after, with the same arguments
        // so the tracker can tie the click to this intent.
        PushAutoTrackHelper.hookIntentGetActivity(mContext, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, mContext, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //单击通知后自动消失
        builder.setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the package name as channel id. Creating a channel that already exists keeps
            // its existing importance, so repeating this on every message is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(this.getPackageName(), "intentSer", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(this.getPackageName());
        }
        // Takes the same value as requestId and then advances the counter: with id at 1, request
        // code and notification id are both 1 and id becomes 2.
        int notifyId = id++;
        Notification notification = builder.build();
        notificationManager.notify(notifyId, notification);
        // Runs after notify so the tracker sees the notification that was actually posted.
        PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);
    }

    private boolean appOnForeground(){
        // Lazily caches the service and the package name for later calls.
        if (activityManager == null) {  //App在线时，进程一定存在
            activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            packageName = getPackageName();
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        // A null list is treated as not in the foreground.
        if (appProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            // Needs an exact process-name match, so a secondary process named with a ":" suffix
            // does not count.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
