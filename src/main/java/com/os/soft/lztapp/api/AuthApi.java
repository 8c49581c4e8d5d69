/*
 * Declares Retrofit endpoints for sign-in and account upkeep: OAuth code and token exchange, token
 * checks, password login, password reset, and phone lookup and change. Each method returns a
 * Flowable that sends its request on subscription. Paths begin with a slash, so they resolve
 * against the host root of the base URL.
 */
package com.os.soft.lztapp.api;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Most replies are an untyped HashMap; only sendVerityPhoneCode and the JSON updatePassword are
 * wrapped in AuthApiBaseResponse. Maps marked encoded are sent without further escaping, so
 * callers must encode the values. refreshToken and tokenByCode share one endpoint and differ only
 * in the parameters passed. The two updatePassword overloads are chosen by argument type.
 */
public interface AuthApi {

    /**
     * 获取授权码
     */
    @GET("/oauth/authorize")
    Flowable<HashMap> authCode(@QueryMap(encoded = true) Map<String, String> options,
                @Header("Cookie") String cookie);

    /**
     * 刷新token
     */
    @POST("/oauth/token")
    Flowable<HashMap> refreshToken(@QueryMap(encoded = true) Map<String, String> options);

    /**
     * 获取token
     */
    @POST("/oauth/token")
    Flowable<HashMap> tokenByCode(@QueryMap(encoded = true) Map<String, String> options);

    /**
     * 验证token
     */
    @GET("/oauth/check_token")
    Flowable<HashMap> checkToken(@Query(value = "token", encoded = true) String token);

    /**
     * 获取手机号
     */
    @POST("/dlct/sso/phoneNumber")
    Flowable<HashMap> phoneNumber(@QueryMap(encoded = true) Map<String, String> options);

    /**
     * 重置密码-找回密码-发送短信
     */
    @POST("/dlct/sso/sendVerityCode/phoneNumber")
    Flowable<AuthApiBaseResponse<HashMap>> sendVerityPhoneCode(@Body JsonObject jsonObject);
    /**
     * 重置密码-找回密码-发送邮件
     */
    @POST("/dlct/sso/sendVerityCode/username")
    Flowable<HashMap> sendVerityUserNameCode(@Body JsonObject jsonObject);

    /**
     * 重置密码-修改密码
     */
    @POST("/dlct/sso/updatePassword")
    Flowable<HashMap> updatePassword(@QueryMap(encoded = true) Map<String, String> options);

    /**
     * 重置密码-修改密码
     */
    @POST("/dlct/sso/updatePassword")
    Flowable<AuthApiBaseResponse<HashMap>> updatePassword(@Body JsonObject jsonObject);

    /**
     * 账号密码登录接口
     */
    @FormUrlEncoded
    @POST("/oauth2/login")
    Flowable<HashMap> loginPwd(@FieldMap HashMap<String, String> account);

    /**
     * 修改手机号-发送修改手机号验证码
     */
    @POST("/dlct/sso/sendVerityCode/updatePhone")
    Flowable<HashMap> sendUpdatePhoneCode(@Body JsonObject jsonObject);

    /**
     * 修改手机号-验证验证码
     */
    @POST("/dlct/sso/updatePhone")
    Flowable<HashMap> updatePhone(@Body JsonObject jsonObject);
}
