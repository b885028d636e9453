/*
 * Bridges React Native JavaScript calls to native Android features: toasts, video and image
 * viewers, option, rate and date pickers, runtime permission prompts, office-file downloads,
 * launching another app, and app-level actions such as installing an APK or relaunching. Methods
 * read their arguments from ReadableMaps and act on the Activity currently attached to the React
 * context, moving to the UI thread with runOnUiThread where they touch views. Results go back to
 * JavaScript through the Promise passed in, which is settled from picker or permission callbacks
 * only after the user acts, so the JS side awaits the user's choice rather than the call itself.
 * App-wide signals are posted as events on RxBusUtils.
 */
package com.rallevel.achd.react.module;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.mob.MobSDK;
import com.sensorsdata.analytics.utils.RNUtils;
import com.rallevel.achd.R;
import com.rallevel.achd.base.BaseActivity;
import com.rallevel.achd.prefer.PreferencesHelper;
import com.rallevel.achd.video.PlayActivity;
import com.rallevel.wulib.common.GlobeContext;
import com.rallevel.wulib.files.DirType;
import com.rallevel.wulib.files.FileUtils;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.net.HttpRequestUtils;
import com.rallevel.wulib.rxjava.RxBusUtils;
import com.rallevel.wulib.rxjava.event.InitRNCompleteEvent;
import com.rallevel.wulib.rxjava.event.UserAgreePrivacyEvent;
import com.rallevel.wulib.utils.CommonUtils;
import com.rallevel.wulib.utils.PermissionInterceptor;
import com.rallevel.wulib.utils.ToastUtil;
import com.rallevel.wulib.widget.piczoom.ShowPicturesZoomDialog;
import com.rallevel.wulib.widget.timepicker.builder.OptionsPickerBuilder;
import com.rallevel.wulib.widget.timepicker.builder.TimePickerBuilder;
import com.rallevel.wulib.widget.timepicker.listener.OnOptionsSelectListener;
import com.rallevel.wulib.widget.timepicker.listener.OnTimeSelectListener;
import com.rallevel.wulib.widget.timepicker.view.OptionsPickerView;
import com.rallevel.wulib.widget.timepicker.view.PhoneTimePickerView;
import com.rallevel.wulib.widget.timepicker.view.RateOptionsPickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Stateless apart from the React context handed to the superclass; every method looks up
 * getCurrentActivity() at call time, so behaviour depends on which Activity is in front when
 * JavaScript calls in.
 */
public class WUCommonModule extends ReactContextBaseJavaModule {

    public WUCommonModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Posts InitRNCompleteEvent on the shared RxBus; whatever subscribes there decides what "RN
     * ready" triggers, this method only signals.
     */
    @ReactMethod
    public void initRNComplete() {
        RxBusUtils.getDefault().post(new InitRNCompleteEvent());
    }

    /**
     * React methods run off the main thread, so the toast is posted to the UI thread; the null and
     * isFinishing checks drop the message instead of showing it on a dying Activity.
     */
    @ReactMethod
    public void toast(final String text) {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(() -> ToastUtil.showToast(getCurrentActivity(), text));
        }
    }

    /**
     * Expects the map to carry "url" and "title" strings and forwards them to PlayActivity;
     * nothing happens when no live Activity is attached.
     */
    @ReactMethod
    public void openVideo(final ReadableMap options) {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            PlayActivity.toActivity(getCurrentActivity(), options.getString("url"), options.getString("title"));
        }
    }

    /**
     * Converts each element of "data" with toString, so numbers or nested values arrive as their
     * string form; "position" is the index of the picture shown first in the zoom dialog.
     */
    @ReactMethod
    public void openImage(final ReadableMap options) {
        ReadableArray urls = options.getArray("data");
        int position = options.getInt("position");
        ArrayList<Object> arrayList = urls.toArrayList();
        ArrayList<String> pictureUrls = new ArrayList<>();

        for (Object object : arrayList) {
            pictureUrls.add(object.toString());
        }
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(() -> new ShowPicturesZoomDialog(getCurrentActivity())
                    .showDialog(pictureUrls, position));
        }
    }

    /**
     * No isFinishing check here, unlike toast; calling finish on an Activity that is already
     * finishing is allowed by the platform.
     */
    @ReactMethod
    public void finish() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> getCurrentActivity().finish());
        }
    }

    /**
     * Shows a single-column picker built from each item's "name" and resolves the promise with a
     * copy of the whole chosen item map, so JavaScript gets back every field it sent, not just the
     * label.
     */
    @ReactMethod
    public void openSelect(final ReadableMap options, final Promise promise) {
        ReadableArray data = options.getArray("data");
        String title = options.getString("title");
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            arrayList.add(map.getString("name"));
        }

        // The listener interface also carries the two rate callbacks; this plain picker leaves
        // them empty because only onOptionsSelect fires for a build() picker.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getCurrentActivity(), new OnOptionsSelectListener() {
            @Override
            public void onRateOptionsSelect(int options1, boolean isLPR) {

            }

            @Override
            public void onRateOptionsSelect(double rate, View view, boolean isLPR) {

            }

            // options1 is the index of the chosen row, which matches the index in data because
            // arrayList was filled in the same order.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (data.size() > 0) {
                    ReadableMap map = data.getMap(options1);
                    WritableMap resultMap = Arguments.createMap();
                    resultMap.merge(map);
                    promise.resolve(resultMap);
                }
            }
        })
                .isDialog(true)
                .setTitleText(title)   //标题文字
                .setSubmitColor(0xFF36CBD9)//确定按钮文字颜色
                .build();
        // Sets a single level of names; the second and third levels are not used, so option2 and
        // options3 in the callback carry no meaning here.
        pvOptions.setPicker(arrayList);//一级选择器
        pvOptions.show();
    }

    /**
     * Builds a rate picker with two lists, regular rates from "data" and LPR rates from
     * "lprRates", each shown by its "name"; the resolved object is {item, isLPR} so JavaScript can
     * tell which list the choice came from.
     */
    @ReactMethod
    public void openRateSelect(final ReadableMap options, final Promise promise) {
        ReadableArray data = options.getArray("data");
        ReadableArray lprRates = options.getArray("lprRates");
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList<String> lprRatesArray = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            arrayList.add(map.getString("name"));
        }
        for (int i = 0; i < lprRates.size(); i++) {
            ReadableMap map = lprRates.getMap(i);
            lprRatesArray.add(map.getString("name"));
        }

        // buildRate() yields a RateOptionsPickerView, which reports through the
        // onRateOptionsSelect callbacks instead of onOptionsSelect, so the latter is left empty.
        RateOptionsPickerView pvOptions = new OptionsPickerBuilder(getCurrentActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

            }

            // isLPR selects which source array options1 indexes into; the chosen map is copied
            // under "item" so the original ReadableMap is not handed back directly.
            @Override
            public void onRateOptionsSelect(int options1, boolean isLPR) {
                if (isLPR) {
                    ReadableMap map = lprRates.getMap(options1);
                    WritableMap resultMap = Arguments.createMap();
                    WritableMap itemMap = Arguments.createMap();
                    itemMap.merge(map);
                    resultMap.putMap("item", itemMap);
                    resultMap.putBoolean("isLPR", true);
                    promise.resolve(resultMap);
                } else {
                    ReadableMap map = data.getMap(options1);
                    WritableMap resultMap = Arguments.createMap();
                    WritableMap itemMap = Arguments.createMap();
                    itemMap.merge(map);
                    resultMap.putMap("item", itemMap);
                    resultMap.putBoolean("isLPR", false);
                    promise.resolve(resultMap);
                }
            }

            // Fires when the user enters a custom rate instead of picking a row; the result is
            // nested as item.item with value, display text and type name, and isLPR is set to
            // true.
            @Override
            public void onRateOptionsSelect(double rate, View view, boolean isLPR) {
                WritableMap resultMap = Arguments.createMap();
                WritableMap itemMap = Arguments.createMap();
                WritableMap keyMap = Arguments.createMap();
                // Double concatenation gives Java's default text form, e.g. a rate of 4.2 yields
                // value "4.2" and text ending in "（4.2%）".
                keyMap.putString("value", rate + "");
                keyMap.putString("text", "自定义利率（" + rate + "%）");
                keyMap.putString("typeName", "贷款利率");
                itemMap.putMap("item", keyMap);
                resultMap.putMap("item", itemMap);
                resultMap.putBoolean("isLPR", true);
                promise.resolve(resultMap);
            }
        })
                .isDialog(true)
                .setTitleText("")   //标题文字
                .setSubmitColor(0xFF36CBD9)//确定按钮文字颜色
                .buildRate();

        pvOptions.setPicker(arrayList, lprRatesArray);//一级选择器
        pvOptions.show();
    }


    /**
     * Same flow as openSelect: names fill one column and the full chosen item map is resolved back
     * to JavaScript.
     */
    @ReactMethod
    public void openCitySelect(final ReadableMap options, final Promise promise) {
        ReadableArray data = options.getArray("data");
        String title = options.getString("title");
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            arrayList.add(map.getString("name"));
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getCurrentActivity(), new OnOptionsSelectListener() {

            @Override
            public void onRateOptionsSelect(int options1, boolean isLPR) {

            }

            @Override
            public void onRateOptionsSelect(double rate, View view, boolean isLPR) {

            }

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (data.size() > 0) {
                    ReadableMap map = data.getMap(options1);
                    WritableMap resultMap = Arguments.createMap();
                    resultMap.merge(map);
                    promise.resolve(resultMap);
                }
            }
        })
                .isDialog(true)
                .setTitleText(title)   //标题文字
                .setSubmitColor(0xFF36CBD9)//确定按钮文字颜色
                .build();
        pvOptions.setPicker(arrayList);//一级选择器
        pvOptions.show();
    }

    /**
     * Asks for fine location through XXPermissions; resolves with an empty string on grant, and on
     * denial rejects and then shows a toast that distinguishes permanent from one-time refusal.
     */
    @ReactMethod
    public void requestLocationPermission(final Promise promise) {
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.ACCESS_FINE_LOCATION)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "定位权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您进行签到时使用您的定位权限，以记录您的到场状态";
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        promise.resolve("");
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        promise.reject("暂无权限");
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予定位权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取定位权限失败");
                        }
                    }
                });
    }

    /**
     * Same pattern as the location request, for the storage permission group, with its own
     * explanation text.
     */
    @ReactMethod
    public void requestStoragePermission(final Promise promise) {
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.Group.STORAGE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "存储权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您下载更新安装包和上传图片获取本地相册资源时使用您的存储权限";
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        promise.resolve("");
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        promise.reject("暂无权限");
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予存储权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取存储权限失败");
                        }
                    }
                });
    }

    /**
     * Unlike the other permission requests, denial resolves false instead of rejecting, so
     * JavaScript receives a boolean either way and no toast is shown.
     */
    @ReactMethod
    public void requestCameraPermission(final Promise promise) {
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.CAMERA)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "相机权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您使用扫码功能时使用您的相机权限";
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        promise.resolve(true);
                    }

                    // Resolving false on denial keeps the JS caller out of its catch path.
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        promise.resolve(false);
                    }
                });
    }

    /**
     * Requests storage permission, then downloads "rowData.attUrlNameDesc" into the office
     * directory under the name "newAttName", showing the Activity's loading indicator for the
     * duration and resolving with the saved file path.
     */
    @ReactMethod
    public void downloadOffice(final ReadableMap options, final Promise promise) {
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.Group.STORAGE)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getTitle() {
                        return "存储权限";
                    }

                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您下载更新安装包和上传图片获取本地相册资源时使用您的存储权限";
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The download runs only when every requested permission in the group was
                        // granted.
                        if (all) {
                            ReadableMap map = options.getMap("rowData");
                            String url = map.getString("attUrlNameDesc");
                            String attName = options.getString("newAttName");
                            String officePath = GlobeContext.getDirectoryPath(DirType.office);
                            // attName comes straight from JavaScript, so the joined path may
                            // contain ".." segments; the next check resolves it before anything is
                            // written.
                            String filePath = officePath + "/" + attName;
                            // Example: attName "../x.doc" canonicalises to a path in the parent of
                            // the office directory, fails the prefix test and the promise is
                            // rejected before any delete or download.
                            if (!isInsideDirectory(new File(officePath + "/"), new File(filePath))) {
                                promise.reject("下载错误");
                                return;
                            }
                            // An earlier copy with the same name is removed first so the new
                            // download does not mix with or append to stale content.
                            if (FileUtils.isExist(filePath)) {
                                FileUtils.deleteDir(new File(filePath));
                            }
                            // The cast requires the foreground Activity to be a BaseActivity,
                            // which supplies showLoading and dismissLoading.
                            if (getCurrentActivity() != null) {
                                getCurrentActivity().runOnUiThread(() ->
                                        ((BaseActivity) getCurrentActivity()).showLoading());
                            }
                            // downLoadAsyn reports through callbacks; each terminal callback hides
                            // the loading indicator before settling the promise, so it is
                            // dismissed on success and on error.
                            HttpRequestUtils.getInstance().downLoadAsyn(url, filePath, new HttpRequestUtils.ResultCallback() {
                                @Override
                                public void onProgress(int progress) {
                                    Logger.d("--------onProgress------:" + progress);

                                }

                                @Override
                                public void onError(Request request, Exception e) {
                                    Logger.d("--------onError------");
                                    if (getCurrentActivity() != null) {
                                        getCurrentActivity().runOnUiThread(() ->
                                                ((BaseActivity) getCurrentActivity()).dismissLoading());
                                    }
                                    promise.reject("下载错误");
                                }

                                @Override
                                public void onResponse(Object response) {
                                    Logger.d("--------onResponse------");
                                    if (getCurrentActivity() != null) {
                                        getCurrentActivity().runOnUiThread(() ->
                                                ((BaseActivity) getCurrentActivity()).dismissLoading());
                                    }
                                    // The resolved value is the full local path, which JavaScript
                                    // can use to open the file.
                                    promise.resolve(filePath);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        promise.reject("暂无权限");
                        if (never) {
                            ToastUtil.showToast(getCurrentActivity(), "被永久拒绝授权，请手动授予存储权限");
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), "获取存储权限失败");
                        }
                    }
                });
    }

    /**
     * Both paths are canonicalised, which resolves "." and ".." segments and symbolic links, and
     * file must then start with dir's path; any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator stops a sibling sharing the prefix from matching, e.g. base
            // "/data/office/" does not prefix "/data/office2/a.doc".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void killAppProcess() {
        if (getCurrentActivity() != null) {
            //注意：不能先杀掉主进程，否则逻辑代码无法继续执行，需先杀掉相关进程最后杀掉主进程
            ActivityManager mActivityManager = (ActivityManager) getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
                if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                }
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private void changeCommand(File apkFile) {
        try {
            String command = "chmod 777 " + apkFile.getAbsolutePath();
            Logger.i("ApkChmod", "command = " + command);
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            Logger.i("ApkChmod", "chmod fail!!!!");
            e.printStackTrace();
        }
    }

    /**
     * Converts the properties map to JSON on the UI thread and uses its "$title" entry as the
     * Activity title; a missing or non-string entry throws and is only printed.
     */
    @ReactMethod
    public void setSensorsProperties(final ReadableMap properties) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject propertiesJson = RNUtils.convertToJSONObject(properties);
                    try {
                        getCurrentActivity().setTitle(propertiesJson.getString("$title"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Checks whether the other app's package is installed; if not, opens its store page with an
     * ACTION_VIEW intent, otherwise launches that package's MainActivity explicitly and passes the
     * "data" string as the "OtherData" extra.
     */
    @ReactMethod
    public void openYZGApp(final ReadableMap properties) {
        if (getCurrentActivity() != null) {
            // isAvilible scans the installed package list, so the answer depends on which packages
            // the platform lets this app see.
            if (!isAvilible("com.rallevel.agencyplus", getCurrentActivity())) {
                Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.rallevel.agencyplus");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getCurrentActivity().startActivity(intent);
            } else {
                // setClassName targets a specific component, so the launch fails if the other app
                // renames or removes that Activity.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();// 用Bundle携带数据
                bundle.putString("OtherData", properties.getString("data"));
                intent.putExtras(bundle);
                intent.setClassName("com.rallevel.agencyplus", "com.rallevel.agencyplus.MainActivity");
                getCurrentActivity().startActivity(intent);
            }
        }
    }

    /**
     * Shows a date and time picker whose selected, minimum and maximum values arrive as
     * millisecond timestamps in string form, and resolves with {time} as a millisecond string;
     * non-numeric strings make Long.parseLong throw.
     */
    @ReactMethod
    public void pickDateTime(final ReadableMap options, final Promise promise) {
        String title = options.getString("title");
        String dateStr = options.getString("date");

        // An empty or null "date" leaves the picker on the current time.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        if (!TextUtils.isEmpty(dateStr)) {
            long currentDate = Long.parseLong(dateStr);
            selectedDate.setTime(new Date(currentDate));
        }
        Calendar startDate = Calendar.getInstance();
        // startDate defaults to the epoch (time 0), so a maxDate given without minDate gives a
        // range from the epoch to maxDate.
        startDate.setTime(new Date(0));

        TimePickerBuilder builder = new TimePickerBuilder(getCurrentActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                WritableMap map = Arguments.createMap();
                map.putString("time", String.valueOf(date.getTime()));
                promise.resolve(map);
            }
        })
                .isDialog(true)
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setTitleText(title)
                .setSubmitColor(CommonUtils.isPad(GlobeContext.get().getApplicationContext())
                        ? 0xffffffff : 0xFF36CBD9);//确定按钮文字颜色
        // minDate must be applied before the maxDate block, because setRangDate reuses the same
        // startDate object and would otherwise take the epoch as the lower bound.
        if (options.hasKey("minDate")) {
            String minDateStr = options.getString("minDate");
            startDate.setTime(new Date(Long.parseLong(minDateStr)));
            builder.setStartDate(startDate);
        }
        // When both keys are present, setRangDate sets both ends at once and covers the earlier
        // setStartDate.
        if (options.hasKey("maxDate")) {
            String maxDateStr = options.getString("maxDate");
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(new Date(Long.parseLong(maxDateStr)));
            builder = builder.setRangDate(startDate, endDate);//起始终止年月日设定
        }
        // Each type enables a run of adjacent columns among six: 0 to 5 start at the first and add
        // one more column per step, 6 to 9 start at the second, 10 and 11 at the fourth, and 12
        // shows only the last two; any other number leaves the builder's default columns.
        if (options.hasKey("type")) {
            int type = options.getInt("type");
            // Example: type 2 sets the first three flags true and the last three false, so only
            // the first three columns are shown.
            switch (type) {
                case 0:
                    builder.setType(new boolean[]{true, false, false, false, false, false});
                    break;
                case 1:
                    builder.setType(new boolean[]{true, true, false, false, false, false});
                    break;
                case 2:
                    builder.setType(new boolean[]{true, true, true, false, false, false});
                    break;
                case 3:
                    builder.setType(new boolean[]{true, true, true, true, false, false});
                    break;
                case 4:
                    builder.setType(new boolean[]{true, true, true, true, true, false});
                    break;
                case 5:
                    builder.setType(new boolean[]{true, true, true, true, true, true});
                    break;

                case 6:
                    builder.setType(new boolean[]{false, true, true, false, false, false});
                    break;
                case 7:
                    builder.setType(new boolean[]{false, true, true, true, false, false});
                    break;
                case 8:
                    builder.setType(new boolean[]{false, true, true, true, true, false});
                    break;
                case 9:
                    builder.setType(new boolean[]{false, true, true, true, true, true});
                    break;

                case 10:
                    builder.setType(new boolean[]{false, false, false, true, true, false});
                    break;
                case 11:
                    builder.setType(new boolean[]{false, false, false, true, true, true});
                    break;

                case 12:
                    builder.setType(new boolean[]{false, false, false, false, true, true});
                    break;
            }
        }

        // On a tablet the generic view is shown with a white submit colour; on a phone build() is
        // cast to PhoneTimePickerView, so the builder must produce that subclass there.
        if (CommonUtils.isPad(GlobeContext.get().getApplicationContext())) {
            builder.build().show();
        } else {
            PhoneTimePickerView pvTime = (PhoneTimePickerView) builder.build();
            pvTime.show();
        }
    }

    //判断是否安装目标应用程序
    public static boolean isAvilible(String packageName, Context mContext) {
        // Compares names case-insensitively and returns on the first match; an empty installed
        // list yields false.
        List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            String packName = packageInfos.get(i).packageName;
            if (packName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports to the Mob SDK that the privacy policy was accepted; it always passes true, so
     * JavaScript should call it only after the user agrees.
     */
    @ReactMethod
    public void submitPolicyGrant() {
        //用户同意隐私协议后,通知Mob SDK隐私协议授权结果
        MobSDK.submitPolicyGrantResult(true);

    }

    /**
     * Posts UserAgreePrivacyEvent on the RxBus; subscribers listening for it do the actual SDK
     * setup, this method only signals.
     */
    @ReactMethod
    public void setupAllSDK() {
        RxBusUtils.getDefault().post(new UserAgreePrivacyEvent());

    }

    /**
     * Hands the path to AppUtils, which starts the system installer for the APK at that location.
     */
    @ReactMethod
    public void installApk(String filePath) {
        AppUtils.installApp(filePath);
    }

    /**
     * Stores the bundle version number in preferences so later launches can compare it with a
     * newer one.
     */
    @ReactMethod
    public void saveRnVersion(int version){
        PreferencesHelper.getInstance().setLocalRnVersion(version);
    }

    /**
     * Relaunches the whole application through AppUtils; path is only printed and does not choose
     * which bundle is loaded.
     */
    @ReactMethod
    public void reloadApp(String path){
        System.out.println("BundleFile.Path:"+path);
        AppUtils.relaunchApp(true);
    }

    /**
     * JavaScript finds this module in NativeModules by the string returned here, so changing it
     * breaks every JS call site.
     */
    @Override
    public String getName() {
        return "WUCommonModule";//这个是提供给js ctiveNativeModule(name) 获取到这个类
    }

}
