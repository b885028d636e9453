/*
 * Bridges JS share calls to ShareAction. Each @ReactMethod turns the JS options map into a
 * ShareBean, builds a fresh ShareAction around a listener that holds the promise, and calls that
 * platform's share method. The listener settles the promise once, from whichever callback the
 * platform fires: complete, error or cancel.
 */
package com.rallevel.achd.react.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.rallevel.achd.share.ShareAction;
import com.rallevel.achd.share.ShareBean;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * JS entry to ShareAction. Each method reads title, content, url, imageUrl, imagePath and shareImg
 * from the JS map and settles the promise when the platform reports back.
 */
public class WUShareModule extends ReactContextBaseJavaModule {

    public WUShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WUShareModule";
    }

    /**
     * Every share call gets its own ShareAction and listener, so concurrent shares settle their
     * own promises without sharing state.
     */
    @ReactMethod
    public void shareWeChat(ReadableMap options, Promise promise) {
        new ShareAction(listener(promise)).shareWeChat(bean(options));
    }

    @ReactMethod
    public void shareWeChatMoments(ReadableMap options, Promise promise) {
        new ShareAction(listener(promise)).shareWeChatMoments(bean(options));
    }

    @ReactMethod
    public void shareQQ(ReadableMap options, Promise promise) {
        new ShareAction(listener(promise)).shareQQ(bean(options));
    }

    @ReactMethod
    public void shareQZone(ReadableMap options, Promise promise) {
        new ShareAction(listener(promise)).shareQZone(bean(options));
    }

    @ReactMethod
    public void shareSinaWeibo(ReadableMap options, Promise promise) {
        new ShareAction(listener(promise)).shareSinaWeibo(bean(options));
    }

    /**
     * String keys that are missing become empty strings. shareImg is false unless the key is
     * present and true.
     */
    private static ShareBean bean(ReadableMap options) {
        return new ShareBean(string(options, "title"), string(options, "content"), string(options, "url"),
                string(options, "imageUrl"), string(options, "imagePath"),
                options.hasKey("shareImg") && options.getBoolean("shareImg"));
    }

    private static String string(ReadableMap options, String key) {
        // A key that is absent, or set to null in JS, yields "", so ShareBean never receives null
        // from this module.
        return options.hasKey(key) && options.getString(key) != null ? options.getString(key) : "";
    }

    private static PlatformActionListener listener(final Promise promise) {
        return new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // A null result resolves with true, and any other result is converted to a native
                // map. Either way JS gets a truthy value on success.
                promise.resolve(result == null ? Boolean.TRUE : Arguments.makeNativeMap(result));
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Rejects with code "shareError" and the throwable's message as the text.
                promise.reject("shareError", throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // A user cancel is also a rejection, with code "shareCancel", so JS callers must
                // catch it and check the code to tell it apart from a failure.
                promise.reject("shareCancel", "cancel");
            }
        };
    }
}
