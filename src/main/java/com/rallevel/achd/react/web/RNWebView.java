/*
 * A React Native-hosted web container. The constructor inflates a WebView plus an error panel with
 * a reload button, applies shared WebView settings and creates a WebViewHolder, which receives
 * loading, title, callback and close events. load syncs cookies for the page's host and then loads
 * the URL. The inner WebView and Chrome clients show the error panel on main-frame failures or
 * error titles, and forward page start, finish and title events to the holder. Back presses walk
 * the WebView history first and only then ask the holder to close or go back; detaching from the
 * window releases the holder.
 */
package com.rallevel.achd.react.web;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.rallevel.achd.R;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.rxjava.RxTimerUtil;
import com.rallevel.wulib.utils.CommUtil;

public class RNWebView extends LinearLayout implements View.OnClickListener {

    private WebView mWebView;
    /**
     * Error panel: shown on load errors or error titles, hidden when navigation proceeds, on going
     * back, or when reload is tapped.
     */
    private LinearLayout erorrpageRelay;
    private WebViewHolder webViewHolder;


    public RNWebView(ReactApplicationContext reactApplicationContext, ThemedReactContext context) {
        super(context);
        init(reactApplicationContext, context);
    }

    private void init(ReactApplicationContext reactApplicationContext, ThemedReactContext context) {
        // Order matters: initView must find mWebView before initWebView configures it, and the
        // holder created there is used by the clients' callbacks.
        initView(context);
        initWebView(reactApplicationContext, context);
        initPhotoError();
    }

    private void initView(ThemedReactContext context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.rn_webview_layout, this);
        mWebView = rootView.findViewById(R.id.webview_view);
        erorrpageRelay = rootView.findViewById(R.id.webview_erorrpage_relay);
        TextView reloadBtn = rootView.findViewById(R.id.webview_erorrpage_reload);
        reloadBtn.setOnClickListener(this);
    }

    private void initWebView(ReactApplicationContext reactApplicationContext, ThemedReactContext context) {
        WebViewUtil.initWebViewSettings(context, mWebView);
        webViewHolder = new WebViewHolder(reactApplicationContext, context, mWebView);

        // Enables the analytics SDK's JS bridge on this WebView before any page is loaded.
        SensorsDataAPI.sharedInstance().showUpWebView(mWebView, true, true);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    public void load(WebParamsBean webParamsBean) {
        // The holder gets whatever id the view has at the moment load is called.
        webViewHolder.setRootId(getId());
        Logger.d("WebParamsBean：" + webParamsBean.toString());
        //加载Url
        String urlMsg = webParamsBean.getLoadurl();
        // Cookies are set for the host of the URL about to load, so a URL on host h gets the
        // baseUrl cookie under h before its first request.
        String domain = CommUtil.getHost(webParamsBean.getLoadurl());
        synCookies(getContext(), domain);
        JSHookAop.loadUrl(mWebView, urlMsg);
        mWebView.loadUrl(urlMsg);
    }

    public void reLoad() {
        mWebView.reload();
    }

    public void reLoad(String url) {
        Logger.d("--------reLoad------:" + url);
        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);
        // 300 ms after loading url, the WebView reloads whatever it is showing by then, so the
        // page is fetched twice.
        RxTimerUtil.getInstance().timer(300L, item -> mWebView.reload());
    }

    public <T> void callBack(final String cbName, final T data) {
        // Results for page script go through the holder rather than through this view's WebView
        // reference.
        webViewHolder.sendJsonBeanToJs(cbName, data);
    }

    public void backPress(boolean needLogin) {
        // History inside the WebView is used up first; going back also hides the error panel
        // because the previous page may load fine.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            erorrpageRelay.setVisibility(GONE);
        } else {
            // With no history left, needLogin picks closeWebview over backWebview on the holder.
            if (needLogin) {
                webViewHolder.closeWebview();
            } else {
                webViewHolder.backWebview();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload button clears the error panel and retries the current page; every click
        // is still reported to analytics.
        if (v.getId() == R.id.webview_erorrpage_reload) {
            erorrpageRelay.setVisibility(GONE);
            mWebView.reload();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 利用CookieManager的单例来同步Cookie
     */
    public void synCookies(Context context, String domain) {
        // createInstance must come before CookieSyncManager.getInstance, which throws on older
        // platforms if no instance was created.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The baseUrl cookie is written for the page's own host and for one fixed origin; the
        // analytics server cookie is written only for that fixed origin.
        cookieManager.setCookie(domain, "baseUrl=https://api.example/");
        cookieManager.setCookie("https://mini.example", "baseUrl=https://api.example/");
        cookieManager.setCookie("https://mini.example",
                "SA_SERVER_URL=http://analytics.example:8106/sa?project=production");

        // flush persists cookies on API 22 and above; API 21 and below take the sync path because
        // the check is strictly greater than LOLLIPOP.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private void onDestroy() {
        // Runs on every detach; the holder is released, and nothing here creates a new one if the
        // view is attached again.
        webViewHolder.release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("-------onDetachedFromWindow----------");
        onDestroy();
    }

    @Override
    public void requestLayout() {
        // Forces measure and layout right away at the current size, so changes inside the inflated
        // tree apply without waiting for another pass from the host; skipped while width or height
        // is still 0.
        super.requestLayout();
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
            measure(widthMeasureSpec, heightMeasureSpec);
            // Bounds are shifted by the padding: with left 10, top 0, padding 4, width 100 and
            // height 50, the view is laid out to (14, 4, 114, 54).
            layout(getPaddingLeft() + getLeft(), getPaddingTop() + getTop(), getWidth() + getPaddingLeft() + getLeft(), getHeight() + getPaddingTop() + getTop());
        }
    }

    private void initPhotoError() {
        /******解决Android N 的Uri强制使用FileProvider调用问题********/
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // setVmPolicy replaces the process-wide VM policy with one built from a fresh builder.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With a non-empty URL and no hit test result, the load is cancelled and nothing is
            // opened.
            WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                return true;
            }
            // tel:, sms: and mailto: links go to an outside app. NEW_TASK is added because the
            // view's context need not be an Activity; a missing app is logged and the link is
            // still consumed.
            if (url != null && (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:"))) {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    Logger.d("no app for url====>" + url);
                }
                return true;
            }

            // Other URLs load in this same WebView and hide any error panel; returning true stops
            // the WebView from also loading the URL itself.
            erorrpageRelay.setVisibility(GONE);
            Logger.d("shouldOverrideUrlLoading url====>" + url);
            JSHookAop.loadUrl(view, url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("onReceivedError", "6.6.0以下执行====>" + errorCode);
            // From Android M the request-based overload below handles errors, so this one only
            // shows the panel on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            erorrpageRelay.setVisibility(VISIBLE);
        }

        //针对6.0以上处理异常
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        @SuppressWarnings("NullableProblems")
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the panel; a failing image or script leaves the page
            // visible.
            if (request.isForMainFrame()) {
                Logger.d("request.isForMainFrame():" + error.getDescription() + " code:" + error.getErrorCode());
                erorrpageRelay.setVisibility(VISIBLE);
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The loading indicator is shown through the holder on each page start and dismissed
            // on finish.
            webViewHolder.showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webViewHolder.dismissLoading();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d("onProgressChanged", "newProgress====>" + newProgress);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("onReceivedTitle", "onReceivedTitle====>" + title);
            // Titles containing "Error" or "网页无法打开" are treated as failed loads: the error panel
            // is shown and the title is not passed to the holder.
            if (title.contains("Error") || title.contains("网页无法打开")) {
                Log.d("contains", "onReceivedTitle====>" + title);
                erorrpageRelay.setVisibility(VISIBLE);
                return;
            }
            webViewHolder.onTitleChange(title);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            return true;
        }
    }
}
