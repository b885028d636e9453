/*
 * Bridges JavaScript to Umeng analytics. initUMeng reads the app key from the manifest meta-data
 * of the current activity's package, initialises the SDK, and turns on automatic page tracking.
 * onEventObject then forwards custom events together with their attribute map.
 */
package com.rallevel.achd.react.module;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class WUStatisticsModule extends ReactContextBaseJavaModule {

    public WUStatisticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void initUMeng() {
        // Both the key lookup and init go through getCurrentActivity, so an activity must be
        // attached when JavaScript calls this.
        UMConfigure.init(getCurrentActivity(), getUMengKey(), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @ReactMethod
    public void onEventObject(String eventId, ReadableMap readableMap) {
        // toHashMap turns the JavaScript object into a java.util.HashMap, the form
        // MobclickAgent.onEventObject takes.
        MobclickAgent.onEventObject(getCurrentActivity(), eventId, readableMap.toHashMap());
    }

    private String getUMengKey() {
        String key = "";
        try {
            ApplicationInfo appInfo = getCurrentActivity().getPackageManager()
                    .getApplicationInfo(getCurrentActivity().getPackageName(), PackageManager.GET_META_DATA);
            // Any exception, including missing meta-data, leaves key at its initial value, and
            // that value is still passed to init.
            key = appInfo.metaData.getString("UMENG_KEY");
        } catch (Exception e) {
        }
        return key;
    }

    @Override
    public String getName() {
        return "WUStatisticsModule";
    }
}
