/*
 * Base for models that run Retrofit calls through RxJava. subscribe checks the network, runs the
 * Flowable on the io scheduler and delivers on the main thread, then maps each response code to
 * onResponse or onErrorResponse on the given Callback. Each subscription is kept in a lazily
 * created CompositeDisposable that detach clears, so a presenter's detachView cancels calls in
 * flight. createApi builds and caches the ApiProvide interface, and the createRequestBody
 * overloads serialise parameters as a JSON body.
 */
package com.rallevel.achd.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rallevel.achd.net.mutual.ApiProvide;
import com.rallevel.achd.net.mutual.DataBean;
import com.rallevel.achd.prefer.PreferencesHelper;
import com.rallevel.wulib.logger.Logger;
import com.rallevel.wulib.net.NetworkHelper;
import com.rallevel.wulib.net.RetrofitUtils;
import com.rallevel.wulib.net.mutual.Callback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseModel {

    /**
     * The constructor stores the application context, but setContext stores the given context as
     * it is, without converting it.
     */
    protected Context context;
    private CompositeDisposable mCompositeDisposable;
    private ApiProvide mApi;

    /**
     * Only "0001" counts as success. Every other code goes to onErrorResponse with the server
     * message.
     */
    private final String CODE_SUCCESS = "0001";
    private final String CODE_ERRER_ERP = "0";
    private final String CODE_WARN = "0002";
    private final String CODE_ERRER = "0003";
    private final String CODE_LOSS_SESSION = "0004";
    private final String CODE_SIGN_FAILURE = "0005";//签名失效

    public BaseModel(Context context) {
        //此处需要关联至app生命周期
        this.context = context.getApplicationContext();
    }

    public BaseModel setContext(Context context) {
        this.context = context;

        return this;
    }

    protected CompositeDisposable getCompositeDisposable() {
        // Created on first use; after detach sets it to null, the next subscribe starts a fresh
        // container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        return mCompositeDisposable;
    }

    public <V extends DataBean> void subscribe(Flowable<V> observable, final Callback<V> callback) {
        // Null arguments are ignored silently: no request runs and the callback is not called.
        if (observable == null || callback == null) {
            return;
        }

        // Without a network the callback is called at once on the calling thread, and nothing is
        // subscribed.
        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            callback.onErrorResponse(new RuntimeException("网络异常，请稍后重试"), "网络异常，请稍后重试");
            return;
        }

        // Network work runs on the io scheduler; both callback paths run on the Android main
        // thread.
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    if (v == null) {
                        callback.onErrorResponse(new RuntimeException("response data is empty"), "");
                        return;
                    }
                    Logger.i(v.toString());
                    // Any code not listed, including null, reaches onErrorResponse.
                    if (TextUtils.equals(v.code, CODE_SUCCESS)) {
                        callback.onResponse(v);
                    } else if (CODE_WARN.equals(v.code)) {
                        callback.onErrorResponse(new RuntimeException(v.message), v.message);
                        sendBusinessError(v.toString());
                    } else if (CODE_ERRER.equals(v.code)) {
                        callback.onErrorResponse(new RuntimeException(v.message), v.message);
                        sendBusinessError(v.toString());
                    } else if (CODE_LOSS_SESSION.equals(v.code)) {
                        callback.onErrorResponse(new RuntimeException(v.message), v.message);
                        sendBusinessError(v.toString());
                    } else if (CODE_SIGN_FAILURE.equals(v.code)) {
                        callback.onErrorResponse(new RuntimeException(v.message), v.message);
                        sendBusinessError(v.toString());
                    } else if (CODE_ERRER_ERP.equals(v.code)) {
                        callback.onErrorResponse(new RuntimeException(v.message), v.message);
                        sendBusinessError(v.toString());
                    } else {
                        callback.onErrorResponse(new RuntimeException(v.message), v.message);
                    }
                }, e -> {
                    // Transport or parsing failures arrive here with the throwable's own message,
                    // which may be null.
                    callback.onErrorResponse(e, e.getMessage());
                    Logger.i(e.toString());
                });
        // Tracked so detach can dispose it; results arriving after detach are not delivered.
        getCompositeDisposable().add(disposable);
    }

    private void sendBusinessError(String errorInfo) {
    }

    public void detach() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public ApiProvide createApi() {
        if (mApi == null) {
            // The base URL is read once, on the first call, and cached with mApi, so a later
            // change in PreferencesHelper does not affect this model instance.
            String baseUrl = PreferencesHelper.getInstance().getBaseUrl();
            mApi = RetrofitUtils.getInstance(context, baseUrl).createInterface(ApiProvide.class);
        }
        return mApi;
    }

    public RequestBody createRequestBody(HashMap<String, Object> params) {
        // Gson writes the map as a JSON object, e.g. {"page":1} for a single entry; the text is
        // logged before the body is built.
        String json = new Gson().toJson(params);
        Logger.i(json);
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
    }

    public RequestBody createRequestBody(Object params) {
        // Same as the map overload, but for any object Gson can serialise, using its field names
        // as keys.
        String json = new Gson().toJson(params);
        Logger.i(json);
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
    }

}
