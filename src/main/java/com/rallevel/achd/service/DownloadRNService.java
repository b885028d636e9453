/*
 * Started service that downloads a bundle archive to bundle.zip in the bundle directory.
 * onStartCommand reads the URL and version from the intent extras, fixes the target path, and
 * starts an asynchronous download. The service stops itself when the download succeeds or fails,
 * and progress is only logged.
 */
package com.rallevel.achd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.files.DirType;
import com.rallevel.wulib.files.FileUtils;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.net.HttpRequestUtils;

import java.io.File;

import okhttp3.Request;

public class DownloadRNService extends Service {

    public static final String DOWNLOADURL = "downloadUrl";
    public static final String VERSION = "version";

    private String downloadUrl;
    private String version;
    private String downloadPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Analytics hook that reports this start command.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        if (intent != null) {
            // Only intents carrying the downloadUrl extra start a download.
            if (intent.hasExtra(DOWNLOADURL)) {
                downloadUrl = intent.getStringExtra(DOWNLOADURL);
                version = intent.getStringExtra(VERSION);
                // The path is fixed, so each download replaces the previous archive.
                downloadPath = GlobeContext.getDirectoryPath(DirType.bundle) + "/bundle.zip";
                download();
            }
        }
        // The default return value is START_STICKY, so the system may restart the service with a
        // null intent, which the check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    private void download() {
        // Removes the old archive before the download writes a new one to the same path.
        if (FileUtils.isExist(downloadPath)) {
            FileUtils.deleteDir(new File(downloadPath));
        }
        HttpRequestUtils.getInstance().downLoadAsyn(downloadUrl, downloadPath, new HttpRequestUtils.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.d("--------onError------");
                // stopSelf() without a startId stops the service even if later starts are still
                // pending.
                stopSelf();
            }

            @Override
            public void onResponse(Object response) {
                Logger.d("--------onResponse------");
                stopSelf();
            }

            @Override
            public void onProgress(int progress) {
                Logger.d("--------onProgress------:" + progress);
            }
        });
    }
}
