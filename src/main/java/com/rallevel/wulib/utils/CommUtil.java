/*
 * String checks, a shared Gson instance for JSON, and host extraction from URLs.
 */
package com.rallevel.wulib.utils;

import android.net.Uri;

import com.google.gson.Gson;

public class CommUtil {

    private static final Gson GSON = new Gson();

    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; "  " does not.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * url 的主机名，例如 https://a.b.com/x -> a.b.com
     */
    public static String getHost(String url) {
        // Uri.getHost gives null for a URL without a host part, such as a relative path.
        return url == null ? null : Uri.parse(url).getHost();
    }
}
