/*
 * Relative endpoint paths. ADD_SUGGEST and CHECK_VERSION feed the POST annotations in ApiProvide.
 */
package com.rallevel.achd.net.mutual;

public class URLConstant {
    public final static String ADD_SUGGEST = "jike/common/support/addSuggest";//意见反馈

    public final static String CHECK_VERSION = "trade/common/appVersion/selectNewestAppVersion";//检查更新

    /**
     * These two start with a slash. In a Retrofit annotation, that resolves against the host root
     * and drops any path in the base URL.
     */
    public final static String LOGIN = "/app/account/login";//登录

    public final static String LOGOUT = "/app/account/logout";//退出登录

}
