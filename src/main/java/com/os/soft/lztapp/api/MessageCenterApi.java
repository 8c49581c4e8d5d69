/*
 * Declares one endpoint that binds a push client alias. It sends the options as pre-encoded query
 * parameters and reads the reply as AuthApiBaseResponse.
 */
package com.os.soft.lztapp.api;

import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MessageCenterApi {

    /**
     * 绑定推送客户端
     */
    @POST("/dlct/mc/subPhone/addAlias")
    Flowable<AuthApiBaseResponse<HashMap>> bindingClient(@QueryMap(encoded = true) Map<String, String> options);

}
