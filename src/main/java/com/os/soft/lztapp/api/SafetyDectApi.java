/*
 * Declares endpoints that query, save and delete console entries for the safety-check and
 * pending-items view.
 */
package com.os.soft.lztapp.api;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * queryByAcoountName returns an untyped map, while save and delete use AuthApiBaseResponse.
 * deleteConsole puts the URL-encoded id into the path and still sends a JSON body.
 */
public interface SafetyDectApi {

    /**
     * 安全检测/代办信息展示 - 查询控制台
     */
    @POST("/dlct/uc/bn/safetydect/queryByAcoountName")
    Flowable<HashMap> queryByAcoountName(@Body JsonObject jsonObject);

    /**
     * 安全检测/代办信息展示 - 保存控制台
     */
    @POST("/dlct/uc/bn/safetydect/saveConsole")
    Flowable<AuthApiBaseResponse<Object>> saveConsole(@Body JsonObject jsonObject);

    /**
     * 安全检测/代办信息展示 - 删除控制台
     */
    @POST("/dlct/uc/bn/safetydect/deleteConsole/{id}")
    Flowable<AuthApiBaseResponse<Object>> deleteConsole(@Path("id") String id, @Body JsonObject jsonObject);
}
