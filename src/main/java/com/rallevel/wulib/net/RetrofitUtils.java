/*
 * Builds and caches Retrofit instances, one per baseUrl string, all sharing a single OkHttpClient.
 * Each instance uses Gson for bodies and RxJava2 call adapters. createInterface turns an annotated
 * interface into a working API proxy.
 */
package com.rallevel.wulib.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit（OkHttp + Gson + RxJava2），每个 baseUrl 一个实例
 */
public class RetrofitUtils {

    private static final Map<String, RetrofitUtils> INSTANCES = new HashMap<>();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Retrofit retrofit;

    private RetrofitUtils(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized guards the plain HashMap when threads ask at the same time; Retrofit rejects a
     * baseUrl whose path does not end in '/'.
     */
    public static synchronized RetrofitUtils getInstance(Context context, String baseUrl) {
        RetrofitUtils instance = INSTANCES.get(baseUrl);
        if (instance == null) {
            instance = new RetrofitUtils(baseUrl);
            INSTANCES.put(baseUrl, instance);
        }
        return instance;
    }

    public <T> T createInterface(Class<T> clazz) {
        return retrofit.create(clazz);
    }
}
