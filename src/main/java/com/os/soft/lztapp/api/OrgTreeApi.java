/*
 * Declares endpoints that read the organization tree and the people in it, returning lists of
 * OrgTree nodes or UserBean entries wrapped in BaseResponse.
 */
package com.os.soft.lztapp.api;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface OrgTreeApi {

    /**
     * A null orgId is left out of the query string by Retrofit.
     */
    @GET("/dlct/em/bn/mailGroup/mailGroupOrgAccountListIM")
    Flowable<BaseResponse<List<OrgTree>>> getOrgList(@Query("orgId") String orgId);
    /**
     * Passing a null uuid makes Retrofit omit parentUuid, which gives the same request as the
     * no-argument overload below.
     */
    @GET("/dlct/cem/bn/mailGroup/findNodeCity")
    Flowable<BaseResponse<List<OrgTree>>> findNodeCity(@Query("parentUuid") String uuid);
    @GET("/dlct/cem/bn/mailGroup/findNodeCity")
    Flowable<BaseResponse<List<OrgTree>>> findNodeCity();
    @GET("/dlct/em/bn/mailGroup/findPersonTreeIM")
    Flowable<BaseResponse<List<OrgTree>>> findPersonTreeIM(@QueryMap Map<String, String> option);

    /**
     * These values are converted to strings and URL-escaped by Retrofit, because the map is not
     * marked encoded.
     */
    @GET("/dlct/cem/bn/mailGroup/findPersonCity")
    Flowable<BaseResponse<List<OrgTree>>> findPersonCity(@QueryMap Map<String, Object> map);

    @GET("/dlct/em/bn/mailGroup/findPersonToOegIM")
    Flowable<BaseResponse<List<UserBean>>> findPersonToOegIM(@QueryMap Map<String, String> option);


    @GET("/dlct/em/bn/mailGroup/findPersonIM")
    Flowable<BaseResponse<List<UserBean>>> findPersonIM(@QueryMap Map<String, String> option);
}
