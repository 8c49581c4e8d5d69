/*
 * Declares to-do and workbench endpoints that return the raw ResponseBody, so callers parse it
 * themselves and must consume or close it.
 */
package com.os.soft.lztapp.api;

import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * checkTodoTaskStatus places the task id in the path. The two list queries send their map values
 * as escaped query parameters.
 */
public interface TodoApi {

    /**
     * 查询全部待办
     */
    @GET("/dlct/ws/bn/insite/queryAllTodoForList")
    Flowable<ResponseBody> queryAllTodoForList(@QueryMap HashMap<String, String> queryMap);
    /**
     * 统计日程
     */
    @GET("/dlct/ws/bn/insite/countSchedule")
    Flowable<ResponseBody> queryAllScheduleList(@QueryMap HashMap<String, String> queryMap);

    /**
     * 判断待办详情是否已处理
     */
    @GET("/dlct/ws/bn/insite/checkTodoTaskStatus/{id}")
    Flowable<ResponseBody> checkTodoTaskStatus(@Path("id") String taskId);

    /**
     * 工作台
     */
    @GET("/dlct/ws/bn/insite/getWorkbench")
    Flowable<ResponseBody> getWorkbench();
}
