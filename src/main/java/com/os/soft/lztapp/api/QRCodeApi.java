/*
 * Declares endpoints for QR codes and QR-based sign-in: generating and decrypting codes, reporting
 * a scan, authorizing or cancelling a login, and creating an operation-platform client.
 */
package com.os.soft.lztapp.api;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.bean.CreateOperationRequest;
import com.os.soft.lztapp.bean.QRCodeDecryptBean;
import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All replies are wrapped in AuthApiBaseResponse, with a typed QRCodeDecryptBean for decrypt and a
 * String for generate. createOperation serializes a CreateOperationRequest as its body. Every
 * other method takes a free-form JsonObject, so callers must supply the fields the server expects.
 */
public interface QRCodeApi {

    /**
     * 操作平台 - 扫码授权登录PC操作平台
     */
    @POST("/dlct/uc/bn/userclient/create")
    Flowable<AuthApiBaseResponse<HashMap>> createOperation(@Body CreateOperationRequest request);
    /**
     * 二维码解密
     */
    @POST("/dlct/uc/bn/qrCode/decrypt")
    Flowable<AuthApiBaseResponse<QRCodeDecryptBean>> qrCodeDecrypt(@Body JsonObject jsonObject);

    /**
     * 二维码生成
     */
    @POST("/dlct/uc/bn/qrCode/generate")
    Flowable<AuthApiBaseResponse<String>> qrCodeGenerate(@Body JsonObject jsonObject);

    /**
     * 二维码登录 - 授权
     */
    @POST("/dlct/sso/qrLogin/authorize")
    Flowable<AuthApiBaseResponse<HashMap>> qrLoginAuthorize(@Body JsonObject jsonObject);

    /**
     * 二维码登录 - 取消
     */
    @POST("/dlct/sso/qrLogin/cancel")
    Flowable<AuthApiBaseResponse<HashMap>> qrLoginCancel(@Body JsonObject jsonObject);

    /**
     * 二维码登录 - 扫码
     */
    @POST("/dlct/sso/qrLogin/scan")
    Flowable<AuthApiBaseResponse<HashMap>> qrLoginScan(@Body JsonObject jsonObject);
}
