/*
 * Receives either a typed response or a throwable with an error message.
 */
package com.rallevel.wulib.net.mutual;

/**
 * 网络请求的结果回调
 */
public interface Callback<T> {

    void onResponse(T response);

    void onErrorResponse(Throwable throwable, String errorMsg);
}
