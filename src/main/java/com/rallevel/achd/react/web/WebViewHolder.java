/*
 * Bridges a page's JavaScript to React Native: the constructor registers a JSInterface under the
 * name "android" and hands it this holder through attachView, and the holder turns page requests
 * into React Native events, replies to named JS functions, or shows and hides the activity's
 * loading indicator. Every event is tagged with rootId, so setRootId must be called before the
 * page can trigger one; until then events carry 0. Loader show and hide requests pass through a
 * Handler on the main looper, so a hide can be delayed and a later show can cancel it.
 */
package com.rallevel.achd.react.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.rallevel.achd.base.BaseActivity;
import com.rallevel.achd.react.web.event.BackEvent;
import com.rallevel.achd.react.web.event.CloseEvent;
import com.rallevel.achd.react.web.event.OpenNewWebViewEvent;
import com.rallevel.achd.react.web.event.OpenRNEvent;
import com.rallevel.achd.react.web.event.TitleChangeEvent;

public class WebViewHolder implements WebViewView {

    /**
     * SHOW and HIDDEN are the msg.what codes that openLoader and closeLoader post to mHandler.
     */
    private final int SHOW = 0;
    private final int HIDDEN = 1;
    private ReactApplicationContext mReactApplicationContext;
    private WebView mWebView;
    private JSInterface mJsInterface;
    private EventDispatcher mEventDispatcher;
    private BaseActivity mActivity;
    private Handler mHandler;
    /**
     * View tag for every dispatched event; read through getId.
     */
    private int rootId;
    private String subtitle;

    public WebViewHolder(ReactApplicationContext reactContext,
                         ThemedReactContext context,
                         WebView webView) {
        mWebView = webView;
        mReactApplicationContext = reactContext;
        // A non-BaseActivity current activity makes this cast throw ClassCastException, while a
        // null activity passes it, which is why the handler checks for null.
        mActivity = (BaseActivity) context.getCurrentActivity();
        mJsInterface = new JSInterface(context, webView);
        mJsInterface.attachView(this);
        // Page scripts reach mJsInterface as the global object "android".
        mWebView.addJavascriptInterface(mJsInterface, "android");
        // Events sent through this dispatcher reach the React component's handler props, such as
        // onClose and onBack.
        mEventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        initHandler(reactContext);
    }

    public void setRootId(int rootId) {
        this.rootId = rootId;
    }

    private int getId() {
        return this.rootId;
    }

    /**
     * 发送数据给js端
     *
     * @param bean 需要发送的数据,type:Object
     */
    public <T> void sendJsonBeanToJs(final String fnName, final T bean) {
        mJsInterface.sendJsonBeanToJs(fnName, bean);
    }

    /**
     * 关闭Webview
     */
    @Override
    public void closeWebview() {
        mEventDispatcher.dispatchEvent(
                new CloseEvent(getId())
        );
    }

    /**
     * 返回Webview
     */
    public void backWebview() {
        mEventDispatcher.dispatchEvent(
                new BackEvent(getId())
        );
    }

    @Override
    public void exitApp(String fnName) {

    }

    /**
     * 打开新页面
     */
    @Override
    public void openNewWebView(String data) {
        mEventDispatcher.dispatchEvent(
                new OpenNewWebViewEvent(getId(), data)
        );
    }

    @Override
    public void reLogin(String fnName) {

    }

    private void initHandler(ReactApplicationContext reactContext) {
        // The handler runs on the main looper, so runOnUiThread below runs its action at once
        // rather than posting it.
        mHandler = new Handler(reactContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SHOW:
                        // Skips the dialog once the activity is finishing, so no loader is shown
                        // on a screen that is going away.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.runOnUiThread(() -> mActivity.showLoading());
                        }
                        break;
                    case HIDDEN:
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.runOnUiThread(() -> mActivity.dismissLoading());
                        }
                        break;
                    default:
                }
            }
        };
    }


    /**
     * 显示加载动画
     */
    @Override
    public void openLoader() {
        if (mHandler != null) {
            // Cancels a pending delayed hide. If closeLoader ran at 0 ms and openLoader at 100 ms,
            // the hide due at 300 ms is dropped and the loader stays visible.
            mHandler.removeMessages(HIDDEN);
            mHandler.sendEmptyMessage(SHOW);
        }
    }

    /**
     * 关闭加载动画
     */
    @Override
    public void closeLoader() {
        if (mHandler != null) {
            mHandler.removeMessages(HIDDEN);
            // The hide waits 300 ms, and removing the earlier HIDDEN restarts that wait. Calls at
            // 0 ms and 200 ms hide the loader once, at 500 ms.
            mHandler.sendEmptyMessageDelayed(HIDDEN, 300);
        }
    }

    @Override
    public void showErrorLayout() {

    }

    @Override
    public void showContentLayout() {

    }

    @Override
    public void showEmptyLayout() {

    }

    @Override
    public void showLoading() {
        // Unlike the handler path, this calls the activity directly, with no null or finishing
        // check and on the caller's thread.
        mActivity.showLoading();
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoading();
    }

    /**
     * 获取中台域名
     */
    @Override
    public void getBaseUrl(String fnName) {
        // Replies to the JS function named fnName with a fixed base URL.
        mJsInterface.sendInfoToJs(
                fnName,
                "https://api.company.example/"
        );
    }

    @Override
    public void getUserInfo(String fnName) {

    }

    /**
     * 打开另外一个RN
     */
    @Override
    public void openRN(String fnName, String data) {
        // Only data travels in the OpenRNEvent; fnName is not passed on.
        mEventDispatcher.dispatchEvent(
                new OpenRNEvent(getId(), data)
        );
    }

    public void onTitleChange(String title) {
        mEventDispatcher.dispatchEvent(
                new TitleChangeEvent(getId(), title)
        );
    }

    public void openEmail(String url) {
        // ACTION_SENDTO with the url as data, typically a mailto: URI, lets email apps match the
        // intent. startActivity throws ActivityNotFoundException if no app handles it.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(url));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        mActivity.startActivity(intent);
    }

    public void release() {
    }

    public String getSubtitle() {
        return subtitle;
    }
}
