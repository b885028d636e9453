/*
 * Answers JavaScript questions about app versions and starts in-app APK updates. getNewVersion and
 * updateVersion send the same request through MainModel.checkVersion, carrying the installed
 * version code plus fixed app name and type values. getNewVersion hands the server's answer back
 * to JavaScript as JSON, while updateVersion uses it to start a download with a progress dialog
 * and notification. getNativeRNVersion reads a value stored in PreferencesHelper, and getVersion
 * returns a literal.
 */
package com.rallevel.achd.react.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.rallevel.achd.R;
import com.rallevel.achd.bean.VersionBean;
import com.rallevel.achd.business.main.MainModel;
import com.rallevel.achd.net.mutual.DataBean;
import com.rallevel.achd.prefer.PreferencesHelper;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.net.NetUtils;
import com.rallevel.wulib.net.mutual.Callback;
import com.rallevel.wulib.utils.CommUtil;
import com.rallevel.wulib.versionupdate.core.APKDownloadBuilder;
import com.rallevel.wulib.versionupdate.core.NotificationBuilder;
import com.rallevel.wulib.versionupdate.core.UIData;

import java.util.HashMap;

public class WUVersionModule extends ReactContextBaseJavaModule {

    /**
     * Assigned once in the constructor and never reassigned in this class, so the null checks
     * below always pass.
     */
    private MainModel mModel;

    public WUVersionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mModel = new MainModel(reactContext);
    }

    @ReactMethod
    public void getVersion(Promise promise) {
        // A constant string, independent of the package version code that the request methods
        // send.
        promise.resolve("2.4.0");
    }

    @ReactMethod
    public void getNewVersion(Promise promise) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // versionNum carries the installed version code as reported by NetUtils. updateVersion
        // builds the same three parameters again.
        params.put("versionNum", NetUtils.getVersionCode(GlobeContext.get().getApplicationContext()));
        params.put("appName", "pad");
        params.put("appType", "Android");
        if (mModel != null) {
            mModel.checkVersion(params, new Callback<DataBean<VersionBean>>() {
                @Override
                public void onResponse(DataBean<VersionBean> response) {
                    VersionBean versionBean = response.data;
                    // If response.data is null, Gson serialises it to the text "null", and
                    // JavaScript receives that string.
                    String newVersion = CommUtil.getGson().toJson(versionBean);
                    promise.resolve(newVersion);
                }

                @Override
                public void onErrorResponse(Throwable throwable, String errorMsg) {
                    // Only the message is passed to reject; the Throwable is dropped.
                    promise.reject(errorMsg);
                }
            });
        }
    }

    @ReactMethod
    public void getNativeRNVersion(Promise promise) {
        promise.resolve(PreferencesHelper.getInstance().getLocalRnVersion());
    }
    @ReactMethod
    public void update() {
        // JavaScript gets no promise here, so it cannot tell whether an update was found or a
        // download started.
        updateVersion();
    }
    public void updateVersion() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("versionNum", NetUtils.getVersionCode(GlobeContext.get().getApplicationContext()));
        params.put("appName", "pad");
        params.put("appType", "Android");
        if (mModel != null) {
            mModel.checkVersion(params, new Callback<DataBean<VersionBean>>() {
                @Override
                public void onResponse(DataBean<VersionBean> response) {
                    VersionBean versionBean = response.data;
                    // A missing or empty version number from the server means nothing is
                    // downloaded. Errors reaching onErrorResponse are likewise ignored.
                    String serverVersionCode = versionBean == null ? null : versionBean.getVersionNum();
                    if (!TextUtils.isEmpty(serverVersionCode)) {
                        APKDownloadBuilder apkDownloadBuilder = new APKDownloadBuilder();
                        UIData uiData = UIData.create().setDownloadUrl(versionBean.getUpdateUrl())
                                .setContent(versionBean.getDescription()).setVersion(versionBean.getVersionName());
                        // The APK file is named after the version name, and the general update
                        // callback is an empty lambda. A force-update listener, also empty, is
                        // supplied only when isForecdUpdate is true, so only its presence differs
                        // between the two cases.
                        apkDownloadBuilder.setDownloadAPKName(versionBean.getVersionName())
                                .setNotificationBuilder(NotificationBuilder.create().setIcon(R.mipmap.ic_launcher))
                                .setVersionBundle(uiData).setShowDownloadingDialog(true)
                                .setGeneralUpdateCallback(() -> {
                                })
                                .setForceUpdateListener(versionBean.isForecdUpdate() ? () -> {
                                } : null).excuteMission(GlobeContext.get().getApplicationContext());
                    }
                }

                @Override
                public void onErrorResponse(Throwable throwable, String errorMsg) {
                }
            });
        }
    }
    @Override
    public String getName() {
        return "WUVersionModule";
    }
}
