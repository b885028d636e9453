/*
 * Declares the two POST endpoints as Retrofit methods. Each sends a prebuilt request body and
 * returns a Flowable of the DataBean reply.
 */
package com.rallevel.achd.net.mutual;

import com.rallevel.achd.bean.VersionBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiProvide {


    @POST(URLConstant.ADD_SUGGEST)
    Flowable<DataBean<Void>> addSuggest(@Body RequestBody body);

    @POST(URLConstant.CHECK_VERSION)
    Flowable<DataBean<VersionBean>> checkVersion(@Body RequestBody body);
}
