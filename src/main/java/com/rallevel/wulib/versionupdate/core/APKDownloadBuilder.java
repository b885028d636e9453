/*
 * Configures and runs an in-app update. The setters fill the builder's fields and excuteMission
 * goes last. versionBundle and notificationBuilder must be set first, and downloadAPKName names
 * the saved file. excuteMission shows the prompt on the Activity held by MyActivityManager, and
 * choosing to update calls download. download saves the APK through HttpRequestUtils and turns its
 * main-thread progress callbacks into updates of the notification and the optional dialog. Both
 * outcomes go through finish. Success then installs the file. Failure is published as a
 * DownloadFailedEvent on RxBusUtils.
 */
package com.rallevel.wulib.versionupdate.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.files.DirType;
import com.rallevel.wulib.net.HttpRequestUtils;
import com.rallevel.wulib.rxjava.RxBusUtils;
import com.rallevel.wulib.rxjava.event.DownloadFailedEvent;
import com.rallevel.wulib.utils.MyActivityManager;
import com.rallevel.wulib.versionupdate.callback.IForceUpdateCallback;
import com.rallevel.wulib.versionupdate.callback.IGeneralUpdateCallback;
import com.rallevel.wulib.widget.DownLoadingDialog;

import okhttp3.Request;

/**
 * 版本更新：在当前页面弹出更新框；更新则下载安装包（通知栏和可选的弹框显示进度）并安装，
 * 取消则回调 IForceUpdateCallback（强制更新时）或 IGeneralUpdateCallback
 */
public class APKDownloadBuilder {

    private static final String CHANNEL_ID = "apk_download";
    /**
     * One fixed id, so every progress update replaces the same notification and finish can remove
     * it.
     */
    private static final int NOTIFICATION_ID = 1001;

    private String downloadAPKName;
    private NotificationBuilder notificationBuilder;
    private UIData versionBundle;
    private boolean showDownloadingDialog;
    private IGeneralUpdateCallback generalUpdateCallback;
    /**
     * Takes priority over generalUpdateCallback when the prompt is cancelled.
     */
    private IForceUpdateCallback forceUpdateCallback;

    public APKDownloadBuilder setDownloadAPKName(String downloadAPKName) {
        this.downloadAPKName = downloadAPKName;
        return this;
    }

    public APKDownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public APKDownloadBuilder setVersionBundle(UIData versionBundle) {
        this.versionBundle = versionBundle;
        return this;
    }

    public APKDownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public APKDownloadBuilder setGeneralUpdateCallback(IGeneralUpdateCallback generalUpdateCallback) {
        this.generalUpdateCallback = generalUpdateCallback;
        return this;
    }

    public APKDownloadBuilder setForceUpdateListener(IForceUpdateCallback forceUpdateCallback) {
        this.forceUpdateCallback = forceUpdateCallback;
        return this;
    }

    /**
     * 在当前 Activity 上弹出更新框；没有当前 Activity 时什么也不做
     */
    public void excuteMission(Context context) {
        // Without a current Activity there is nowhere to show the dialog, so no prompt appears and
        // no callback runs.
        Activity activity = MyActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The application context goes to download, so notification work does not depend on the
        // Activity staying alive.
        Context appContext = context.getApplicationContext();
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionBundle.getVersion())
                .setMessage(versionBundle.getContent())
                .setCancelable(false)
                .setPositiveButton("更新", (dialog, which) -> download(activity, appContext))
                .setNegativeButton("取消", (dialog, which) -> {
                    // Only one callback fires: the forced one if set, otherwise the general one,
                    // and none if neither is set.
                    if (forceUpdateCallback != null) {
                        forceUpdateCallback.onShouldForceUpdate();
                    } else if (generalUpdateCallback != null) {
                        generalUpdateCallback.onCancelUpdate();
                    }
                })
                .show());
    }

    private void download(Activity activity, Context context) {
        // Built from the file-type directory and the chosen name; for example, a name of "app"
        // becomes <that directory>/app.apk.
        String apkPath = GlobeContext.getDirectoryPath(DirType.file) + "/" + downloadAPKName + ".apk";

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26+ notifications need a channel; low importance shows progress without sound,
        // and creating an existing channel again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing keeps the user from swiping it away mid-download, and setOnlyAlertOnce keeps
        // each progress update from alerting again.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(notificationBuilder.getIcon())
                .setContentTitle("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, false);
        manager.notify(NOTIFICATION_ID, notification.build());

        DownLoadingDialog downLoadingDialog = null;
        if (showDownloadingDialog) {
            downLoadingDialog = new DownLoadingDialog();
            downLoadingDialog.init(activity);
            downLoadingDialog.showLoadingView();
        }
        // A final copy is needed because the anonymous callback below captures it.
        final DownLoadingDialog loadingDialog = downLoadingDialog;

        HttpRequestUtils.getInstance().downLoadAsyn(versionBundle.getDownloadUrl(), apkPath,
                new HttpRequestUtils.ResultCallback() {
                    @Override
                    public void onProgress(int percent) {
                        // Runs on the main thread because HttpRequestUtils posts it there, so the
                        // dialog can be updated directly.
                        notification.setProgress(100, percent, false).setContentText(percent + "%");
                        manager.notify(NOTIFICATION_ID, notification.build());
                        if (loadingDialog != null) {
                            loadingDialog.setProgress(percent, 100);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // The partial file has already been deleted by HttpRequestUtils; the error
                        // text reaches subscribers through the event.
                        finish(manager, loadingDialog);
                        RxBusUtils.getDefault().post(new DownloadFailedEvent(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Object response) {
                        // The progress UI is removed before the installer starts.
                        finish(manager, loadingDialog);
                        AppUtils.installApp(apkPath);
                    }
                });
    }

    private static void finish(NotificationManager manager, DownLoadingDialog loadingDialog) {
        // Shared by success and failure so neither path leaves the notification or dialog on
        // screen.
        manager.cancel(NOTIFICATION_ID);
        if (loadingDialog != null) {
            loadingDialog.hidLoadingView();
        }
    }
}
