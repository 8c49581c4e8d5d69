/*
 * Declares multipart upload endpoints that return the reply as a string-keyed map.
 */
package com.os.soft.lztapp.api;

import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * upload adds folderId as a separate text part beside the file; uploadLog sends the file part
 * alone.
 */
public interface DsApi {

    /**
     * 上传文件
     */
    @Multipart
    @POST("/dsapi/v1.0/upload")
    Flowable<HashMap<String, Object>> upload(@Part("folderId") RequestBody folderId, @Part MultipartBody.Part file);
    /**
     * 上传日志
     */
    @Multipart
    @POST("/dlct/oss/upload/lzt/log")
    Flowable<HashMap<String,Object>> uploadLog(@Part MultipartBody.Part file);

}
