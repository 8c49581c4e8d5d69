/*
 * Declares one Retrofit call that asks the server for the latest app release for the given client
 * type, returned as a Flowable.
 */
package com.os.soft.lztapp.api;

import com.os.soft.lztapp.bean.AppVersionBean;
import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VersionApi {

    @GET("/dlct/release/app/checkVersion")
    Flowable<AuthApiBaseResponse<AppVersionBean>> checkAndroidVersion(@Query("clientType") String clientType);
}
