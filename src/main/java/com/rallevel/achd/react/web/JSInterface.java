/*
 * Bridges a WebView's page script to native code. Each method marked @JavascriptInterface receives
 * a data string and the name of a JS callback, and either acts directly (dialer, SMS app) or
 * passes the request on to mView from the presenter base. Results go back through sendJsonBeanToJs
 * or sendInfoToJs, which build a javascript: URL that calls the named function with one quoted
 * string argument. Android runs bridge methods on a background thread, so the ones that touch the
 * WebView or open screens post their work to the main thread first.
 */
package com.rallevel.achd.react.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.rallevel.achd.base.BaseModel;
import com.rallevel.achd.base.BasePresenter;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.net.NetUtils;
import com.rallevel.wulib.rxjava.RxMainThreadUtils;
import com.rallevel.wulib.utils.CommUtil;

public class JSInterface extends BasePresenter<WebViewView, BaseModel> {
    /**
     * Used to start the dialer and SMS activities, so it must be a context that can start
     * activities.
     */
    protected Context mContext;
    protected WebView mWebView;

    public JSInterface(Context ctx, WebView web) {
        this.mContext = ctx;
        this.mWebView = web;
    }

    /**
     * 发送__所有__信息给js
     *
     * @param fnName
     * @param data
     */
    public <T> void sendJsonBeanToJs(final String fnName, final T data) {
        // WebView calls must run on the UI thread, and this may be reached from the bridge thread,
        // as getVersion does. Example: fnName "cb" and a bean serializing to {"v":"it's"} load
        // javascript:cb('{"v":"it\'s"}').
        RxMainThreadUtils.getDefault().toMainThread(item -> {
            String json = CommUtil.toJson(data);
            Logger.d("sendJsonBeanToJs=json===>" + json);
            String urlMsg = "javascript:" + fnName + "('" + escapeJs(json) + "')";
            // The same URL goes to the analytics JS hook, then the WebView loads it.
            JSHookAop.loadUrl(mWebView, urlMsg);
            mWebView.loadUrl(urlMsg);
        });
    }

    /**
     * 发送__所有__信息给js
     * @param fnName
     * @param data sting类型的
     */
    public void sendInfoToJs(final String fnName, final String data) {
        RxMainThreadUtils.getDefault().toMainThread(item -> {
            // Apart from escaping, data is passed as is; a null data gives the argument 'null',
            // because escapeJs returns null and string concatenation prints it.
            String urlMsg = "javascript:" + fnName + "('" + escapeJs(data) + "')";
            JSHookAop.loadUrl(mWebView, urlMsg);
            mWebView.loadUrl(urlMsg);
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; a'b followed by a newline becomes the text a\'b\n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    //获取用户信息
    @JavascriptInterface
    public void getUserInfo(String data, final String fnName) {
        Logger.d("------getUserInfo------");
        // mView may be null, so each call checks it; this call runs on the bridge thread, so the
        // view's getUserInfo is invoked off the main thread.
        if (mView != null) {
            mView.getUserInfo(fnName);
        }
    }

    //显示loading
    @JavascriptInterface
    public void openLoader(String data, String fnName) {
        // openLoader and closeLoader also call the view directly on the bridge thread.
        Logger.d("openLoader===>" + data);
        if (mView != null) {
            mView.openLoader();
        }
    }

    //关闭loading
    @JavascriptInterface
    public void closeLoader(final String data, String fnName) {
        if (mView != null) {
            mView.closeLoader();
        }
    }

    //发送短信
    @JavascriptInterface
    public void sendMessage(String data, String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(s -> {
            // Double quotes are stripped so a JSON-quoted number works: "\"12345\"" becomes 12345.
            // An empty result makes sendSms return without starting anything.
            String phoneNumber = data.replace("\"", "");
            sendSms(phoneNumber, "");
        });
    }

    //关闭webview
    @JavascriptInterface
    public void closeWebview(String data, String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(o -> {
            if (mView != null) {
                mView.closeWebview();
            }
        });
    }

    //打开Web
    @JavascriptInterface
    public void openNewWebView(String data, String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(s -> {
            if (mView != null) {
                // data is passed unchanged as the page to open.
                mView.openNewWebView(data);
            }
        });
    }

    public void sendSms(String phoneNumber, String message) {
        // Empty numbers are ignored rather than opening the SMS app with no recipient.
        // ACTION_SENDTO with smsto: opens an SMS app addressed to the number; the body is only
        // prefilled, not sent.
        if (CommUtil.isEmpty(phoneNumber)) {
            return;
        }
        // 创建URI
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        // 创建Intent
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // 设置短信内容
        intent.putExtra("sms_body", message);
        // 执行传送
        mContext.startActivity(intent);
    }

    //返回app的版本号
    @JavascriptInterface
    public void getVersion(String data, String fnName) {
        JSVersionBean bean = new JSVersionBean();
        // Concatenating "" turns the numeric version code into a string; the result goes back to
        // fnName through the main-thread hop in sendJsonBeanToJs.
        bean.setVersionCode(NetUtils.getVersionCode(mContext) + "");
        sendJsonBeanToJs(fnName, bean);
    }

    //拨打电话
    @JavascriptInterface
    public void makeCallPhone(String data, String fnName) {
        // data is the phone number as sent; unlike sendMessage no quotes are stripped, only
        // surrounding whitespace in callPhone.
        RxMainThreadUtils.getDefault().toMainThread(s -> callPhone(data));
    }

    //打开RN的页面
    @JavascriptInterface
    public void openRN(final String data, final String fnName) {
        RxMainThreadUtils.getDefault().toMainThread(s -> {
            if (mView != null) {
                // Unlike the other view calls, both the callback name and the data are passed on.
                mView.openRN(fnName, data);
            }
        });
    }

    //退出app
    @JavascriptInterface
    public void exitApp(final String data, final String fnName) {
        Logger.d("exitApp===>" + data);
        if (mView != null) {
            // exitApp, reLogin and getBaseUrl pass only fnName to the view; data is only logged.
            mView.exitApp(fnName);
        }
    }

    @JavascriptInterface
    public void reLogin(final String data, final String fnName) {
        Logger.d("reLogin===>" + data);
        if (mView != null) {
            mView.reLogin(fnName);
        }
    }

    @JavascriptInterface
    public void getBaseUrl(String data, String fnName) {
        if (mView != null) {
            mView.getBaseUrl(fnName);
        }
    }

    public void callPhone(String phoneNumber) {
        if (CommUtil.isEmpty(phoneNumber)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user; trim drops surrounding whitespace, so " 12345 " becomes tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        mContext.startActivity(intent);
    }

}
