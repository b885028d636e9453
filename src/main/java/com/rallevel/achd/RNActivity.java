/*
 * Hosts the React Native screen and picks the tablet or phone JavaScript component. init starts
 * WsService, subscribes to InitRNCompleteEvent and UserAgreePrivacyEvent, and shows an
 * InitViewDialog that is dismissed once React Native reports it has loaded. Third-party SDKs
 * (push, MobSDK, Utils, X5 web core, Sensors analytics) are set up only when a
 * UserAgreePrivacyEvent arrives. A push payload in the OPEN_CONTENT extra, from the launch intent
 * or a later onNewIntent, is sent to JavaScript after a 500 ms delay and then removed from the
 * intent. getData checks whether notifications are enabled and, if not, prepares a dialog that
 * opens the matching system settings page.
 */
package com.rallevel.achd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.Utils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.getui.reactnativegetui.WUPushModule;
import com.mob.MobSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.smtt.sdk.QbSdk;
import com.rallevel.achd.base.BaseActivity;
import com.rallevel.achd.bean.ComSensProfileBean;
import com.rallevel.achd.push.GeTuiJsonBean;
import com.rallevel.achd.websocket.WsService;
import com.rallevel.achd.websocket.part.KeepLiveService;
import com.rallevel.achd.widget.InitViewDialog;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.rxjava.RxBusUtils;
import com.rallevel.wulib.rxjava.RxMainThreadUtils;
import com.rallevel.wulib.rxjava.RxTimerUtil;
import com.rallevel.wulib.rxjava.event.InitRNCompleteEvent;
import com.rallevel.wulib.rxjava.event.UserAgreePrivacyEvent;
import com.rallevel.wulib.utils.CommUtil;
import com.rallevel.wulib.utils.CommonUtils;
import com.rallevel.wulib.utils.StatusBarUtil;
import com.rallevel.wulib.widget.CommonDialog;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class RNActivity extends BaseActivity {
    /**
     * Intent extra key holding a serializable GeTuiJsonBean; it is read and then removed so each
     * payload reaches JavaScript once.
     */
    public static final String OPEN_CONTENT = "openContent";
    /**
     * Subscription to InitRNCompleteEvent, created in initGetui and disposed in onDestroy.
     */
    private Disposable disposablePush;
    /**
     * Timer that delays push forwarding by 500 ms; it is assigned in initGetui, which init calls,
     * so onNewIntent, sendGeTui and onDestroy rely on init having run.
     */
    private RxTimerUtil rxTimerUtil;
    /**
     * Subscription that runs initThird on each UserAgreePrivacyEvent until onDestroy disposes it.
     */
    private Disposable disposableUserAgree;
    /**
     * Startup dialog shown at the end of init and dismissed on the main thread when
     * InitRNCompleteEvent arrives.
     */
    private InitViewDialog initViewDialog;

    @Override
    protected String getMainComponentName() {
        // Returns the name of the JavaScript component that ReactActivity loads: "anchangHD" when
        // CommonUtils.isPad reports a tablet, otherwise "anchang".
        if (CommonUtils.isPad(GlobeContext.get().getApplicationContext())) {
            return "anchangHD";
        } else {
            return "anchang";
        }
    }

    @Override
    public int layoutId() {
        // Zero makes BaseActivity skip setContentView, which leaves the root view to
        // ReactActivity.
        return 0;
    }

    @Override
    public void init() {
        // Runs from BaseActivity.onCreate after the loading dialogs exist and before getData.
        StatusBarUtil.setColorForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightStatusBar(this, true);
        startWsService();
        setTitle("RN容器页");

        initGetui();

        // No third-party SDK is touched until this event arrives; the event's content is not used.
        disposableUserAgree = RxBusUtils.getDefault().toObserverable(UserAgreePrivacyEvent.class).subscribe(o ->
                initThird()
        );

        // The dismiss lambda registered in initGetui reads this field when the event fires, not
        // when it subscribed.
        initViewDialog = new InitViewDialog();
        initViewDialog.init(this);
        initViewDialog.show();
    }

    @Override
    public void getData() {
        // Called by BaseActivity.onCreate right after init.
        requestNotificationPermission();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent, here and in the delayed callback, sees the
        // new extras instead of those of the intent that first launched the activity.
        setIntent(intent);
        /**
         * 点击启动图标或者默认点击通知
         */
        if (getIntent().hasExtra(OPEN_CONTENT)) {
            // Unlike sendGeTui, this path does not wait for InitRNCompleteEvent; it only waits 500
            // ms, then reads and clears the extra on the current intent.
            rxTimerUtil.timer(500, aLong -> {
                //执行发送事件方法
                sendGetuiIntent((GeTuiJsonBean) getIntent().getSerializableExtra(OPEN_CONTENT));
                //发送后移除intent参数 防止重复发送
                getIntent().removeExtra(OPEN_CONTENT);
                Logger.d("-----------onNewIntent--------------:" + getIntent().hasExtra(OPEN_CONTENT));
            });
        }
    }

    private void initThird() {
        // Every call here runs again each time UserAgreePrivacyEvent is posted, because the
        // subscription stays active until onDestroy.
        WUPushModule.initPush(getApplicationContext());
        MobSDK.init(this);
        Utils.init(getApplication());
        initX5Environment();
        initSens();
    }

    private void initGetui() {
        // Must be assigned before any path calls rxTimerUtil.timer or onDestroy calls cancel.
        rxTimerUtil = RxTimerUtil.getInstance();
        //监听发送通知事件，解决init速度过快,发送通知时会rn还没加载好导致失败
        disposablePush = RxBusUtils.getDefault().toObserverable(InitRNCompleteEvent.class).subscribe(o -> {
            // The dialog dismissal is posted to the main thread through RxMainThreadUtils;
            // sendGeTui itself only schedules the timer.
            RxMainThreadUtils.getDefault().toMainThread((o1) -> {
                initViewDialog.dismiss();
            });
            // Handles the extra from the launch intent; a payload that arrives later goes through
            // onNewIntent instead.
            sendGeTui();
        });
    }

    /**
     * 初始化腾讯X5内核
     */
    private void initX5Environment() {
        // The result reaches only the callback below, which logs it; nothing else here waits on
        // it.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean ok) {
                // x5内核初始化完成的回调，为true表示x5内核加载成功，
                // 否则表示x5内核加载失败，会自动切换到系统内核。
                Logger.d("onViewInitFinished is " + ok);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    /**
     * 初始化神策统计
     */
    private void initSens() {
        final SAConfigOptions configOptions = new SAConfigOptions("http://analytics.example:8106/sa?project=production");
        // 开启全部自动采集事件
        configOptions.setAutoTrackEventType(15)
                // 关闭 log
                .enableLog(false)
                .enableTrackAppCrash();
        // 初始化 SDK
        SensorsDataAPI.startWithConfigOptions(this, configOptions);
        try {
            // A ComSensProfileBean is serialised by CommUtil.toJson and reparsed into a JSONObject
            // whose fields become common properties; if parsing throws JSONException, none are
            // registered but the SDK stays started.
            final JSONObject properties = new JSONObject(CommUtil.toJson(new ComSensProfileBean()));
            //注册公共属性
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendGeTui() {
        // Does nothing when the activity started without a push payload, e.g. from the launcher
        // icon.
        if (getIntent().hasExtra(OPEN_CONTENT)) {
            // The callback reads the extra from whichever intent is current when it fires, so an
            // onNewIntent within the 500 ms changes what is sent.
            rxTimerUtil.timer(500, aLong -> {
                //执行发送事件方法
                sendGetuiIntent((GeTuiJsonBean) getIntent().getSerializableExtra(OPEN_CONTENT));
                //发送后移除intent参数 防止重复发送
                getIntent().removeExtra(OPEN_CONTENT);
                Logger.d("-----------sendGeTui--------------:" + getIntent().hasExtra(OPEN_CONTENT));
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rxTimerUtil and both disposables are assumed non-null here; all of them are created
        // during init.
        rxTimerUtil.cancel();
        if (!disposablePush.isDisposed()) {
            disposablePush.dispose();
        }
        if (!disposableUserAgree.isDisposed()) {
            disposableUserAgree.dispose();
        }
    }

    /**
     * 将推送内容发送给react native
     */
    private void sendGetuiIntent(GeTuiJsonBean geTuiJsonBean) {
        // A missing or null extra sends nothing.
        if (geTuiJsonBean != null) {
            WritableMap params = Arguments.createMap();
            // Each value is built with "" + getter, so every key is always present; a null getter
            // result reaches JavaScript as the string "null", not as a missing key.
            params.putString("msgId", "" + geTuiJsonBean.getMsgId());
            params.putString("groupMsgId", "" + geTuiJsonBean.getGroupMsgId());
            params.putString("bizTypeCode", "" + geTuiJsonBean.getBizTypeCode());
            params.putString("bizId", "" + geTuiJsonBean.getBizId());
            params.putString("bizItemName", "" + geTuiJsonBean.getBizItemName());
            params.putString("openType", "" + geTuiJsonBean.getOpenType());
            params.putString("title", "" + geTuiJsonBean.getTitle());
            params.putString("content", "" + geTuiJsonBean.getContent());
            params.putString("btime", "" + geTuiJsonBean.getBtime());
            params.putString("url", "" + geTuiJsonBean.getUrl());
            params.putString("messageType", "" + geTuiJsonBean.getMessageType());
            params.putString("geTuiJsondata", "" + geTuiJsonBean.getGeTuiJsondata());
            //type有值时才传
            if (!TextUtils.isEmpty(geTuiJsonBean.getType())) {
                // type is the only optional key: it is left out when the getter returns null or
                // "".
                params.putString("type", "" + geTuiJsonBean.getType());
            }
            // JavaScript must listen for the event name "clickRemoteNotification" to receive the
            // payload.
            WUPushModule.sendEvent("clickRemoteNotification", params);
        }
    }

    private void requestNotificationPermission() {
        // When notifications are enabled, nothing else happens.
        boolean isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isNotificationEnabled) {
            // The dialog's button listener closes it, opens the system notification settings for
            // this package and reports the click to Sensors analytics.
            final CommonDialog commonDialog = new CommonDialog();
            commonDialog.init(this, "请在“通知”中打开通知权限，\n以方便接受消息", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();
                    Intent intent = new Intent();
                    // Branches run from newest to oldest API level. 26 and up use the package
                    // extra; 21 to 25 use the "app_package" and "app_uid" extras; KitKat (19),
                    // tested by equality, opens app details; 17 and 18 fall to the last branch.
                    // Example: API 23 takes the second branch with this package's uid.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // android 8.0引导
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // android 5.0-7.1
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        // android 4.4
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // android 4.2及以上的其他版本
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Targets app details like the KitKat branch, but builds the Uri with
                        // Uri.fromParts and adds NEW_TASK.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                    }
                    startActivity(intent);
                    // Records the click for Sensors analytics auto-tracking.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void startWsService() {
        // Called on every init; a service that is already running gets another start command
        // rather than a second instance.
        Intent intent = new Intent(this, WsService.class);
        startService(intent);
    }

    private void startKeepLiveService() {
        // Starts KeepLiveService only below API 26; on 26 and up this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, KeepLiveService.class);
            startService(intent);
        }
    }

    private boolean isIgnoringBatteryOptimizations() {
        // Stays false when no PowerManager is returned.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    public void requestIgnoreBatteryOptimizations() {
        try {
            // Opens the system prompt to exempt this package from battery optimisation; any
            // exception from startActivity is printed and swallowed.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
