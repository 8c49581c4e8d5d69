/*
 * Declares the Retrofit endpoints for the current user's profile, avatar upload, menu permissions,
 * reports, settings, client binding, QR code and meeting creation. Most methods return an RxJava
 * Flowable that sends the request only when subscribed. getInfoByIdSync instead returns a Call,
 * which the caller executes or enqueues itself. Responses come in three different wrapper types,
 * so each caller must unwrap the one its method declares. Every path begins with a slash, so
 * Retrofit resolves it against the host root of the base URL and drops any path the base URL
 * carries.
 */
package com.os.soft.lztapp.api;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.bean.Meeting;
import com.os.soft.lztapp.bean.QRCodeBean;
import com.os.soft.lztapp.bean.SettingInfoBean;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.bean.UserMenuBean;
import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.model.http.response.QRCodeApiBaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UseInfoApi {

    /**
     * 获取当前用户信息
     */
    @GET("/dlct/uc/bn/mobile/user/getInfo")
    Flowable<BaseResponse<UserBean>> getMyInfo();

    /**
     * Fetches another person's profile; Retrofit URL-encodes personId into the path segment.
     */
    @GET("/dlct/uc/bn/mobile/user/getInfo/{personId}")
    Flowable<BaseResponse<UserBean>> getInfoById(@Path("personId") String personId);

    /**
     * Same request as getInfoById, but as a Call for code that must block or use callbacks instead
     * of a Flowable.
     */
    @GET("/dlct/uc/bn/mobile/user/getInfo/{personId}")
    Call<BaseResponse<UserBean>> getInfoByIdSync(@Path("personId") String personId);

    /**
     * 上传用户信息
     */
    @POST("/dlct/uc/bn/mobile/user/update")
    Flowable<BaseResponse<UserBean>> updateInfo(@Body UserBean userBean);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/dlct/oss/upload/mobile/avatarupload")
    Flowable<HashMap<String, Object>> upload(@Part MultipartBody.Part file);

    /**
     * The menu classification and the app identifier are fixed in the query string, so this call
     * takes no arguments.
     */
    @GET("/dlct/uc/auth/getUserMenusAndButtons?menuClassify=WEB&sysAppUuid=c8c85ea8-0002-4ba4-a7fc-65572f24ed6d")
    Flowable<AuthApiBaseResponse<UserMenuBean>> getUserMenu();

    @POST("/dlct/uc/bn/mobile/report/create")
    Flowable<AuthApiBaseResponse<HashMap>> report(@Body JsonObject jsonObject);

    /**
     * 获取设置界面信息
     */
    @GET("/dlct/uc/bn/mobile/user/auth")
    Flowable<QRCodeApiBaseResponse<SettingInfoBean>> getSettingInfo();

    @POST("/dlct/uc/bn/mobile/user/bindingClient")
    Flowable<BaseResponse<HashMap>> bindingClient(@Body JsonObject json);

    /**
     * 修改新设置
     */
    @POST("/dlct/uc/bn/mobile/user/auth/update/{personId}")
    Flowable<QRCodeApiBaseResponse<SettingInfoBean>> updateSettingInfo(@Path("personId") String personId,@Body  SettingInfoBean settingInfoBean);

    /**
     * 获取二维码数据
     */
    @GET("/dlct/uc/bn/mobile/user/qrCode")
    Flowable<QRCodeApiBaseResponse<QRCodeBean>> getQRCode(@QueryMap Map<String,String> params);

    /**
     * 创建会议
     */
    @POST("/dlct/uc/bn/mobile/user/createMeeting")
    Flowable<BaseResponse<Meeting>> createMeeting(@Query("meetingName") String meetingName);
}
