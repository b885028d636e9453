/*
 * Actions the page's JS bridge can ask of a web view holder, on top of BaseView; WebViewHolder
 * implements them.
 */
package com.rallevel.achd.react.web;

import com.rallevel.achd.base.BaseView;

public interface WebViewView extends BaseView {
    void exitApp(String fnName);

    void reLogin(String fnName);

    void openNewWebView(String data);

    void closeWebview();

    void openLoader();

    void closeLoader();

    void getUserInfo(String fnName);

    void getBaseUrl(String fnName);

    void openRN(String fnName, String data);
}
