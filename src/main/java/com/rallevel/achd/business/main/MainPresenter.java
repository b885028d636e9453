/*
 * Runs the startup version check for the main screen. It sends the installed version code with a
 * fixed app name and type. If the reply has a version number, it configures and starts the update
 * download library. If the reply has no version number, the request fails, or the user cancels the
 * update, it continues to checkRNVersion, whose body is empty. For forced updates, the library's
 * force signal leads to MainView.goBack.
 */
package com.rallevel.achd.business.main;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.achd.R;
import com.rallevel.achd.base.BasePresenter;
import com.rallevel.achd.bean.VersionBean;
import com.rallevel.achd.net.mutual.DataBean;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.net.NetUtils;
import com.rallevel.wulib.net.mutual.Callback;
import com.rallevel.wulib.versionupdate.callback.IForceUpdateCallback;
import com.rallevel.wulib.versionupdate.callback.IGeneralUpdateCallback;
import com.rallevel.wulib.versionupdate.core.APKDownloadBuilder;
import com.rallevel.wulib.versionupdate.core.NotificationBuilder;
import com.rallevel.wulib.versionupdate.core.UIData;

import java.util.HashMap;

public class MainPresenter extends BasePresenter<MainView, MainModel> {

    public MainPresenter(Context context) {
        // mView is inherited and not set here, so each use checks it for null.
        mModel = new MainModel(context);
    }

    /**
     * 检测app更新
     */
    public void checkAppVersion() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("versionNum", NetUtils.getVersionCode(GlobeContext.get().getApplicationContext()));
        map.put("appName", "pad");
        map.put("appType", "Android");
        // With a null model nothing happens at all, and checkRNVersion is not reached either.
        if (null != mModel)
            mModel.checkVersion(map, new Callback<DataBean<VersionBean>>() {
                @Override
                public void onErrorResponse(Throwable throwable, String s) {
                    if (mView != null)
                        mView.Error(s);
                    // An error still continues the chain, so the next check runs even when the
                    // version request fails.
                    checkRNVersion();
                }

                @Override
                public void onResponse(DataBean<VersionBean> res) {
                    VersionBean info = res.data;
                    // A missing or empty versionNum means no update. Any non-empty value starts
                    // the download flow, with no comparison against the installed version.
                    if (info != null && !TextUtils.isEmpty(info.getVersionNum())) {
                        APKDownloadBuilder builder = new APKDownloadBuilder();
                        UIData uiData = UIData.create().setDownloadUrl(info.getUpdateUrl()).setContent(info.getDescription()).setVersion(info.getVersionName());
                        // The version name is also used as the downloaded file name.
                        builder.setDownloadAPKName(info.getVersionName())
                                .setNotificationBuilder(NotificationBuilder.create()
                                        .setIcon(R.mipmap.ic_launcher))
                                .setVersionBundle(uiData)
                                .setShowDownloadingDialog(true)
                                .setGeneralUpdateCallback(new IGeneralUpdateCallback() {
                                    @Override
                                    public void onCancelUpdate() {
                                        // Declining an optional update continues to the next
                                        // check, as if no update existed.
                                        checkRNVersion();
                                    }
                                })
                                .setForceUpdateListener(info.isForecdUpdate() ? new IForceUpdateCallback() {
                                    @Override
                                    public void onShouldForceUpdate() {
                                        if (null != mView)
                                            mView.goBack();
                                    }
                                } : null).excuteMission(GlobeContext.get().getApplicationContext());
                    } else {
                        checkRNVersion();
                    }
                }
            });
    }

    /**
     * Reached after an error, after a reply without a version number, and when the user cancels an
     * update.
     */
    private void checkRNVersion() {
    }
}
