/*
 * Exposes RNWebView to React Native as the native component "RNWebView". JS sends commands by
 * name; getCommandsMap maps each name to an int id, and receiveCommand routes the id to a method
 * of that RNWebView instance. In the other direction, native code raises direct events that JS
 * receives through the registration names listed in getExportedCustomDirectEventTypeConstants.
 * Each view is built from the application context kept at construction and the themed context of
 * its screen.
 */
package com.rallevel.achd.react.web;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 供RN使用的webView组件<br>
 * 接收指令：加载、回调js方法、返回、重加载<br>
 * 发出事件：返回、关闭、重新登录、标题变化、打开新页面、打开另外一个RN
 */
public class WuWebViewManager extends SimpleViewManager<RNWebView> {

    /**
     * 加载webview 1
     */
    public static final int LOAD = 1;
    /**
     * 执行callBack方法 2
     */
    public static final int CALLBACK = 2;
    /**
     * 后退返回按钮点击 3
     */
    public static final int BACK_PRESS = 3;
    /**
     * 分享按钮点击 4
     */
    public static final int SHARE_PRESS = 4;
    /**
     * 重加载 5
     */
    public static final int RE_LOAD = 5;
    public static final int LOAD_DELAY = 6;
    private ReactApplicationContext reactApplicationContext;

    public WuWebViewManager(ReactApplicationContext reactApplicationContext) {
        this.reactApplicationContext = reactApplicationContext;
    }

    @Nonnull
    @Override
    protected RNWebView createViewInstance(@Nonnull final ThemedReactContext reactContext) {
        return new RNWebView(reactApplicationContext, reactContext);
    }

    @Override
    public void onDropViewInstance(@Nonnull RNWebView view) {
        super.onDropViewInstance(view);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "load", LOAD,
                "callBack", CALLBACK,
                "backPress", BACK_PRESS,
                "sharePress", SHARE_PRESS,
                "reLoad", RE_LOAD,
                "loadDelay", LOAD_DELAY
        );
    }

    @Override
    public void receiveCommand(@Nonnull RNWebView root, int commandId, @Nullable ReadableArray args) {
        // Ids with no case here, such as SHARE_PRESS and LOAD_DELAY, reach the empty default and
        // do nothing.
        switch (commandId) {
            case RE_LOAD:
                // An optional first argument reloads a given URL; with no arguments,
                // RNWebView.reLoad() is called with no URL.
                if (args != null && args.size() > 0) {
                    String url = args.getString(0);
                    root.reLoad(url);
                } else {
                    root.reLoad();
                }
                break;
            case LOAD:
                load(root, args);
                break;
            case BACK_PRESS:
                // backPress defaults to true when JS passes no argument.
                if (args != null && args.size() > 0) {
                    boolean isBack = args.getBoolean(0);
                    root.backPress(isBack);
                } else {
                    root.backPress(true);
                }
                break;
            case CALLBACK:
                // Expects non-null args shaped [jsName, params]. For example, ["onShare", {ok:
                // true}] becomes root.callBack("onShare", {ok=true}) once the map is converted to
                // a HashMap.
                String jsName = args.getString(0);
                ReadableMap map = args.getMap(1);
                HashMap<String, Object> hashMap = map.toHashMap();
                root.callBack(jsName, hashMap);
                break;
            default:
        }
    }

    /**
     * 执行load指令
     *
     * @param root webview
     * @param args 参数
     */
    private void load(@Nonnull RNWebView root, @Nullable ReadableArray args) {
        if (args != null) {
            // Only the "url" key of the first map is read; a null args or a null map loads
            // nothing.
            ReadableMap map = args.getMap(0);
            //剩下的打开，有什么参数，可以加入map对象。
            if (map != null) {
                String url = map.getString("url");
                root.load(new WebParamsBean(url));
            }
        }
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each key is an event type name whose registrationName is the JS prop of the same name;
        // for example, an "onTitleChange" event reaches the component's onTitleChange prop.
        return MapBuilder.builder()
                .put("onBack", MapBuilder.of("registrationName", "onBack"))
                .put("onClose", MapBuilder.of("registrationName", "onClose"))
                .put("onReLogin", MapBuilder.of("registrationName", "onReLogin"))
                .put("onTitleChange", MapBuilder.of("registrationName", "onTitleChange"))
                .put("onOpenNewWebView", MapBuilder.of("registrationName", "onOpenNewWebView"))
                .put("onOpenRN", MapBuilder.of("registrationName", "onOpenRN"))
                .build();
    }

    @Nonnull
    @Override
    public String getName() {
        // JS must use this same name when it looks up the native component.
        return "RNWebView";
    }

}
