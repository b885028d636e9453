/*
 * Bridges JavaScript calls to other apps. It launches and shares WeChat mini programs, sends text
 * and images to WeChat through the WeChat SDK or ShareSDK, shares links, images and mini programs
 * to WeCom (WeWork), and checks for and opens one fixed companion package. Each method reads its
 * arguments from a ReadableMap or plain strings, builds the SDK request object and sends it; only
 * hadInstallYzg returns a result, through its promise. The two mini-program shares first load a
 * cover image with Glide and shrink it with compressImage, showing a WULoadingModule spinner while
 * they wait. Several methods return without doing anything when there is no current activity.
 */
package com.rallevel.achd.react.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.sensorsdata.analytics.utils.RNUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaMiniProgram;
import com.tencent.wework.api.model.WWSimpleRespMessage;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.utils.Base64Utils;
import com.rallevel.wulib.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WUJumpModule extends ReactContextBaseJavaModule {

    public WUJumpModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    /**
     * Launches a WeChat mini program on the UI thread of the current activity; with no activity
     * the call is dropped. path, appId and userName are read with getString and miniProgramType
     * with getInt, none guarded by hasKey, so the caller must send all four keys. miniProgramType
     * goes into the request unchanged, as the same 0/1/2 build selector used in
     * shareWXMiniProgram.
     */
    @ReactMethod
    public void toHouse(final ReadableMap map) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> {

                String path = map.getString("path");
                String appId = map.getString("appId");
                String userName = map.getString("userName");
                int miniProgramType = map.getInt("miniProgramType");
                Logger.d("path:" + path);

                // A new IWXAPI is built on each call from the caller-supplied appId, so separate
                // calls can target different WeChat app registrations.
                IWXAPI api = WXAPIFactory.createWXAPI(getReactApplicationContext(), appId);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = miniProgramType;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            });
        }

    }


    /**
     * Shares plain text to WeChat through ShareSDK rather than the WeChat SDK used by shareWXText.
     * The BypassApproval flag is stored in the Wechat platform's dev info before the platform
     * object is fetched, so the share call below is made with that setting already in place.
     */
    @ReactMethod
    public void shareTextToWechat(String content) {

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("BypassApproval", true);

        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);
        sp.setShareType(Platform.SHARE_TEXT);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);

    }

    //发送文本消息
    @ReactMethod
    public void shareWXText(String appId, String content) {
        // Builds a text message for a chat session (WXSceneSession). The content fills both the
        // text object and the description. The transaction tag is "text" followed by the current
        // epoch milliseconds, so replies to two calls made a few milliseconds apart carry
        // different tags.
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), appId);
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    /**
     * Shares one image to WeChat through ShareSDK. Despite its name, imagePath holds Base64 image
     * data, which is decoded by Base64Utils and then by BitmapFactory into a Bitmap. If the string
     * is empty or decoding throws, the stack trace is printed, bitmap stays null and the share is
     * still sent with that null image data. decodeByteArray also returns null for bytes that are
     * not an image, which ends the same way.
     */
    @ReactMethod
    private void shareImageToWeChat(String imagePath) {

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("BypassApproval", true);

        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);

        Platform.ShareParams sp = new Platform.ShareParams();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                byte[] decode = Base64Utils.decode(imagePath);
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sp.setImageData(bitmap);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechat.share(sp);
    }

    private String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getCurrentActivity().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shares a WeChat mini-program card to a chat. The map is converted to a JSONObject so that
     * optString can supply "" for absent fields. The cover image at imageUrl is loaded with Glide
     * and compressed. The message is sent only from onResourceReady, so nothing is shared when the
     * image load fails.
     */
    @ReactMethod
    public void shareWXMiniProgram(final ReadableMap parameter) {
        JSONObject obj = RNUtils.convertToJSONObject(parameter);

        String title = "";
        String description = "";
        String url = "";
        String imageUrl = "";
        String path = "";
        String userName = "";
        String appId = "";
        int miniProgramType = 0;
        // A missing text field reads as "". A missing or mistyped miniProgramType keeps 0.
        try {
            title = obj.optString("title");
            description = obj.optString("description");
            url = obj.optString("url");
            imageUrl = obj.optString("imageUrl");
            path = obj.optString("path");
            userName = obj.optString("userName");
            appId = obj.optString("appId");
            // getInt runs last, so a missing miniProgramType throws only after every string field
            // has already been read.
            miniProgramType = obj.getInt("miniProgramType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("shareWXMiniProgram  title===>" + title);
        Logger.d("shareWXMiniProgram  description===>" + description);
        Logger.d("shareWXMiniProgram  url===>" + url);
        Logger.d("shareWXMiniProgram  imageUrl===>" + imageUrl);
        Logger.d("shareWXMiniProgram  path===>" + path);
        Logger.d("shareWXMiniProgram  userName===>" + userName);
        Logger.d("shareWXMiniProgram  appId===>" + appId);
        Logger.d("getCurrentActivity()===>" + getCurrentActivity());

        // A separate WULoadingModule is built for this call. Its showLoading and hiddenLoading
        // post to a Handler on the main looper, so the spinner shown in onLoadStarted is hidden by
        // the same instance in onLoadFailed or in doFinally.
        WULoadingModule loadingModule = new WULoadingModule(getReactApplicationContext());

        // These copies are never reassigned. They are needed because the anonymous target and the
        // lambdas below may capture only effectively final locals, and the originals are assigned
        // inside the try block.
        String finalAppId = appId;
        String finalUrl = url;
        int finalMiniProgramType = miniProgramType;
        String finalUserName = userName;
        String finalPath = path;
        String finalTitle = title;
        String finalDescription = description;
        // Glide loads the URL as a Bitmap with override(500), a 500 by 500 target size, which
        // keeps the bitmap given to compressImage small. Glide.with ties the request to the
        // current activity's lifecycle, and the CustomTarget callbacks are delivered on the main
        // thread.
        Glide.with(getCurrentActivity())
                .asBitmap()
                .load(imageUrl)
                .override(500)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        loadingModule.showLoading();
                        Logger.d("shareWXMiniProgram===>onLoadStarted");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Logger.d("shareWXMiniProgram===>onLoadFailed");
                        loadingModule.hiddenLoading();

                        ToastUtil.showToast(getReactApplicationContext(), "分享失败");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Logger.d("shareWXMiniProgram===>onResourceReady");

                        // The bitmap becomes JPEG bytes of at most 120 whole kilobytes when
                        // compressImage can reach that, for use as thumbData.
                        byte[] bytes = compressImage(resource);

                        // Observable.just carries bytes that are already compressed.
                        // observeOn(mainThread) hands them to the subscriber on the main thread,
                        // where the WeChat request is built. doFinally runs hiddenLoading after
                        // completion or after an error, so the spinner clears on both paths.
                        Observable.just(bytes).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(loadingModule::hiddenLoading)
                                .subscribe(thumbData -> {


                                    Logger.d("shareWXMiniProgram msg.thumbData===>" + thumbData.length);
                                    // The IWXAPI is created inside the subscriber from the
                                    // captured appId. The request carries the mini-program object,
                                    // title, description and compressed thumbnail, and goes to a
                                    // chat session with a fixed transaction tag.
                                    IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), finalAppId);

                                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                    miniProgramObj.webpageUrl = finalUrl; // 兼容低版本的网页链接
                                    miniProgramObj.miniprogramType = finalMiniProgramType;// 正式版:0，测试版:1，体验版:2
                                    miniProgramObj.userName = finalUserName;     // 小程序原始id
                                    miniProgramObj.path = finalPath;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                    msg.title = finalTitle;                    // 小程序消息title
                                    msg.description = finalDescription;               // 小程序消息desc
                                    msg.thumbData = thumbData;                      // 小程序消息封面图片，小于128k

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = "shareWXMiniProgram";
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    api.sendReq(req);

                                }, e -> {
                                    // Runs when the subscriber throws while building or sending
                                    // the request and shows a share-failed toast. doFinally still
                                    // hides the spinner afterwards.
                                    ToastUtil.showToast(getReactApplicationContext(), "分享失败");
                                }, () -> {

                                }, disposable -> {

                                });

                    }

                    // The bitmap is read only inside onResourceReady, where it is turned into
                    // bytes at once, so no reference needs dropping when Glide clears this target.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });


    }


    /**
     * 压缩图片
     */
    public static byte[] compressImage(Bitmap image) {
        // Encodes once at quality 100. It then re-encodes at 95, 90 and so on down to 0 while the
        // size in whole kilobytes (integer division by 1024) is above 120. At most twenty
        // re-encodes run. If quality 0 is still too large, the loop ends with quality at -5 and
        // returns that last encoding even though it is over the limit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 95;
        // Example: 400 KB at 100, then 260 KB at 95, 150 KB at 90 and 118 KB at 85, so the
        // quality-85 bytes are returned. A 123,000-byte result already stops the loop, because
        // 123000 / 1024 is 120, which is not above 120.
        while (baos.toByteArray().length / 1024 > 120 && quality >= 0) {
            baos.reset();//清空baos
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;//每次都减少5
            Logger.d("compressImage--->" + baos.size());
        }
        return baos.toByteArray();
    }


    //----------------------------------------------------------------------
    // START
    // 以下处理用于判断是否安装了 com.rallevel.agencyplus，以及跳转到该应用。
    @ReactMethod
    public void hadInstallYzg(final ReadableMap parameter, final Promise promise) {
        // Resolves the promise with true or false, depending on whether the fixed companion
        // package is installed. With an activity, the check is posted to that activity's UI
        // thread. Without one, it runs at once against the application context.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> {
                promise.resolve(isAvilible(getCurrentActivity(), "com.rallevel.agencyplus"));
            });
        } else {
            promise.resolve(isAvilible(getReactApplicationContext(), "com.rallevel.agencyplus"));
        }

    }

    @ReactMethod
    public void toYzg(final ReadableMap parameter) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> {

                // Starts one named activity in another package through an explicit component.
                // jumpType and custInfo are passed as string extras taken straight from the map.
                // startActivity throws ActivityNotFoundException when that package or activity is
                // absent; hadInstallYzg reports whether the package is present.
                ComponentName applicationDetail = new ComponentName("com.rallevel.agencyplus", "com.rallevel.agencyplus.mvp.rn.RNActivity");

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("jumpType", parameter.getString("jumpType"));
                bundle.putString("custInfo", parameter.getString("custInfo"));
                intent.putExtras(bundle);
                intent.setComponent(applicationDetail);
                getCurrentActivity().startActivity(intent);
            });
        }

    }

    /**
     * Returns true at the first installed package whose name equals packageName, ignoring case. It
     * returns false after checking every entry, which includes the case of an empty list. Flags 0
     * asks getInstalledPackages for basic package info only.
     */
    public static boolean isAvilible(Context mContext, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = mContext.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //逐一比对包名
        for (int i = 0; i < packageInfos.size(); i++) {
            String pName = packageInfos.get(i).packageName;
            if (pName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    // END
    //----------------------------------------------------------------------

    @ReactMethod
    private void shareImageToWeWork(final ReadableMap parameter) {
        // Shares one image to a WeCom chat. imagePath is Base64 data decoded to raw bytes; when
        // the string is empty or decoding throws, fileData is null. Corp id, agent id and schema
        // come from the map, and registerApp(schema) is called on a fresh IWWAPI before
        // sendMessage.
        if (getCurrentActivity() == null) {
            return;
        }

        //必须根据后端配置的信息初始化api
        String agentId = parameter.getString("agentId");
        String corpId = parameter.getString("corpId");
        String schema = parameter.getString("schema");
        parameter.getString("secret");

        String imagePath = parameter.getString("imagePath");
        byte[] decode = null;
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                decode = Base64Utils.decode(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // labelRes is the resource id of this app's label. getString turns it into the app name
        // sent with the message.
        int labelRes = getCurrentActivity().getApplicationInfo().labelRes;
        IWWAPI iwwapi = WWAPIFactory.createWWAPI(getCurrentActivity());
        iwwapi.registerApp(schema);


        WWMediaImage image = new WWMediaImage();
        image.fileName = "testName";
        image.fileData = decode;
        image.appPkg = getCurrentActivity().getPackageName();
        image.appName = getCurrentActivity().getString(labelRes);
        image.appId = corpId;
        image.agentId = agentId;
        iwwapi.sendMessage(image, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseMessage) {
                if (baseMessage instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) baseMessage;

                }
            }
        });
    }

    @ReactMethod
    public void shareWithWeWorkSession(final ReadableMap parameter) {
        // Shares a link card to WeCom. When agentId is missing, the method stops with a toast
        // asking for the share settings to be added in the back end. The shareTitle, content,
        // imageUrl and shareUrl keys are optional and default to empty strings.
        if (getCurrentActivity() == null) {
            return;
        }

        if (!parameter.hasKey("agentId")) {
            ToastUtil.showToast(getCurrentActivity(), "请在后台添加企业微信分享配置");
            return;
        }

        String title = "";
        if (parameter.hasKey("shareTitle")) {
            title = parameter.getString("shareTitle");
        }
        String content = "";
        if (parameter.hasKey("content")) {
            content = parameter.getString("content");
        }
        String thumbUrl = "";
        if (parameter.hasKey("imageUrl")) {
            thumbUrl = parameter.getString("imageUrl");
        }
        String webUrl = "";
        if (parameter.hasKey("shareUrl")) {
            webUrl = parameter.getString("shareUrl");
        }

        //必须根据后端配置的信息初始化api
        String agentId = parameter.getString("agentId");
        // corpId and schema are read without hasKey checks; only the presence of agentId is
        // verified before they are used.
        String corpId = parameter.getString("corpId");
        String schema = parameter.getString("schema");

        parameter.getString("secret");

        int labelRes = getCurrentActivity().getApplicationInfo().labelRes;
        IWWAPI iwwapi = WWAPIFactory.createWWAPI(getCurrentActivity());
        iwwapi.registerApp(schema);
        WWMediaLink link = new WWMediaLink();
        // With no imageUrl, the thumbnail falls back to shareLogo.png in the app's files
        // directory, as in <filesDir>/shareLogo.png. With no content, the description falls back
        // to a fixed "tap to see more" text.
        link.thumbUrl = TextUtils.isEmpty(thumbUrl) ? getCurrentActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/shareLogo.png" : thumbUrl;
        link.webpageUrl = webUrl;
        link.title = title;
        link.description = TextUtils.isEmpty(content) ? "点击查看更多" : content;
        link.appPkg = getCurrentActivity().getPackageName();
        link.appName = getCurrentActivity().getString(labelRes);
        link.appId = corpId;
        link.agentId = agentId;

        iwwapi.sendMessage(link, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseMessage) {
                if (baseMessage instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) baseMessage;

                }
            }
        });

    }

    @ReactMethod
    public void shareMiniToWeWork(final ReadableMap properties) {
        // Shares a mini-program card to WeCom. agentId and a nested params map must both be
        // present, or a toast says which one is missing. Only imageUrl is read up front, for the
        // Glide load. The other fields are read from properties and params inside the subscriber,
        // after the cover has loaded, and each optional one defaults to "" or 0.
        if (getCurrentActivity() == null) {
            return;
        }

        if (!properties.hasKey("agentId")) {
            ToastUtil.showToast(getCurrentActivity(), "请在后台添加企业微信分享配置");
            return;
        }
        if (!properties.hasKey("params")) {
            ToastUtil.showToast(getCurrentActivity(), "未传参：params");
            return;
        }
        Logger.d("properties:" + properties.getType("params"));

        ReadableMap params = properties.getMap("params");

        String imageUrl = "";
		if (params.hasKey("imageUrl")) {
            imageUrl = params.getString("imageUrl");
        }
		        
        // As in shareWXMiniProgram, one WULoadingModule instance shows the spinner when loading
        // starts and hides it on load failure or when the stream finishes.
        WULoadingModule loadingModule = new WULoadingModule(getReactApplicationContext());
        
        Glide.with(getCurrentActivity())
        .asBitmap()
        .load(imageUrl)
        .override(500)
        .into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                loadingModule.showLoading();
                Logger.d("shareWXMiniProgram===>onLoadStarted");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Logger.d("shareWXMiniProgram===>onLoadFailed");
                loadingModule.hiddenLoading();

                ToastUtil.showToast(getReactApplicationContext(), "分享失败：加载封面图失败，请稍后重试。");
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Logger.d("shareWXMiniProgram===>onResourceReady");

                byte[] bytes = compressImage(resource);

                // The subscriber captures the loaded bitmap itself as well as the compressed
                // bytes, because it encodes that bitmap again below.
                Observable.just(bytes).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(loadingModule::hiddenLoading)
                        .subscribe(thumbData -> {
                            Logger.d("shareWXMiniProgram msg.thumbData===>" + thumbData.length);
                            
                            String agentId = properties.getString("agentId");
                            String corpId = properties.getString("corpId");
                            String schema = properties.getString("schema");
                            properties.getString("secret");

                            
                            String userName = "";
                            if (params.hasKey("userName")) {
                                userName = params.getString("userName");
                            }
                            String description = "";
                            if (params.hasKey("description")) {
                                description = params.getString("description");
                            }
                            String path = "";
                            if (params.hasKey("path")) {
                                path = params.getString("path");
                            }
                            String title = "";
                            if (params.hasKey("title")) {
                                title = params.getString("title");
                            }
                            String webpageUrl = "";
                            if (params.hasKey("webpageUrl")) {
                                webpageUrl = params.getString("webpageUrl");
                            }
                            int miniProgramType = 0;
                            if (params.hasKey("miniProgramType")) {
                                miniProgramType = params.getInt("miniProgramType");
                            }

                            int labelRes = getCurrentActivity().getApplicationInfo().labelRes;
                            IWWAPI iwwapi = WWAPIFactory.createWWAPI(getCurrentActivity());
                            iwwapi.registerApp(schema);
                            WWMediaMiniProgram miniProgram = new WWMediaMiniProgram();
                            miniProgram.appPkg = getCurrentActivity().getPackageName();
                            miniProgram.appName = getCurrentActivity().getString(labelRes);
                            miniProgram.appId = corpId;
                            miniProgram.agentId = agentId;
                            miniProgram.schema = schema;
                            miniProgram.username = userName;
                            miniProgram.description = description;
                            miniProgram.path = path;
                            miniProgram.miniProgramType = miniProgramType;
                            
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // hdImageData is a new JPEG of the loaded bitmap at quality 0, the
                            // strongest compression. It is encoded separately from the
                            // compressImage bytes.
                            resource.compress(Bitmap.CompressFormat.JPEG, 0, baos);
                            miniProgram.hdImageData = baos.toByteArray();

                            miniProgram.title = title;
                            miniProgram.webpageUrl = webpageUrl;
                            
                            iwwapi.sendMessage(miniProgram, new IWWAPIEventHandler() {
                                @Override
                                public void handleResp(BaseMessage baseMessage) {
                                    if (baseMessage instanceof WWSimpleRespMessage) {
                                        
                                    }
                                }
                            });

                        }, e -> {
                            ToastUtil.showToast(getReactApplicationContext(), "分享失败");
                        }, () -> {

                        }, disposable -> {

                        });

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    private com.alibaba.fastjson.JSONObject convertToJSONObject(ReadableMap data) {
        if (data == null) {
            return null;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        HashMap<String, Object> hashMap = ((ReadableNativeMap) data).toHashMap();
        Set<String> keys = hashMap.keySet();
        for (String key : keys) {
            if (key != null) {
                if (hashMap.get(key) != null) {
                    try {
                        jsonObject.put(key, hashMap.get(key));
                    } catch (com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonObject;
    }

    @Override
    public String getName() {
        // The name under which JavaScript reaches this module through NativeModules.
        return "WUJumpModule";
    }


}
