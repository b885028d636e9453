/*
 * Wraps the two POST calls for presenters. Each public method turns a parameter map into a request
 * body and gets the matching Flowable from the object returned by createApi. It then hands that
 * Flowable, with the caller's callback, to subscribe from BaseModel. The private overloads only
 * build the stream.
 */
package com.rallevel.achd.business.main;

import android.content.Context;

import com.rallevel.achd.base.BaseModel;
import com.rallevel.achd.bean.VersionBean;
import com.rallevel.achd.net.mutual.DataBean;
import com.rallevel.wulib.net.mutual.Callback;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class MainModel extends BaseModel {

    public MainModel(Context mContext) {
        super(mContext);
    }

    /**
     * The callback receives the whole DataBean wrapper, so callers read res.data themselves.
     */
    public void checkVersion(HashMap<String, Object> params, Callback<DataBean<VersionBean>> callback) {
        subscribe(checkVersion(params), callback);
    }

    private Flowable<DataBean<VersionBean>> checkVersion(HashMap<String, Object> params) {
        RequestBody body = createRequestBody(params);
        return createApi().checkVersion(body);
    }

    /**
     * The payload type is Void, so only the wrapper's code and message carry information.
     */
    public void addSuggest(HashMap<String, Object> params, Callback<DataBean<Void>> callback) {
        subscribe(addSuggest(params), callback);
    }

    private Flowable<DataBean<Void>> addSuggest(HashMap<String, Object> params) {
        RequestBody body = createRequestBody(params);
        return createApi().addSuggest(body);
    }
}
