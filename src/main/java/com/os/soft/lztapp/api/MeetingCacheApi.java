/*
 * Declares meeting-material endpoints for listing materials, confirming silent notification, and
 * fetching material details, each returning a list wrapped in AuthApiBaseResponse.
 */
package com.os.soft.lztapp.api;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.bean.MeetingBean;
import com.os.soft.lztapp.bean.MeetingInfoBean;
import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Every method takes the caller's token as the dlct-token header. queryMaterialsForList fixes page
 * 1 and size 999 in its path, so it always asks for that single page and never requests later
 * ones.
 */
public interface MeetingCacheApi {

    /*
     * 会议资料
     * */
    @GET("/dlct/mt/bn/sz/queryMaterialsForList?page=1&size=999&totalElements=0")
    Flowable<AuthApiBaseResponse<List<MeetingBean>>> queryMaterialsForList(@Header("dlct-token") String token);

    /*
     *  静默接收
     * */
    @POST("/dlct/mt/bn/sz/confirmSilentNotify")
    Flowable<AuthApiBaseResponse<List<MeetingInfoBean>>> confirmSilentNotify(@Header("dlct-token") String token, @Body JsonObject jsonObject);

    /**
     * 获取会议资料详情
     */
    @POST("/dlct/mt/bn/sz/getMeetingAccessoryForList")
    Flowable<AuthApiBaseResponse<List<MeetingInfoBean>>> getMeetingInfoList(@Header("dlct-token") String token, @Body JsonObject jsonObject);
}
