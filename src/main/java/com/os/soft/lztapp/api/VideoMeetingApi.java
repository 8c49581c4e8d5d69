/*
 * Declares Retrofit calls for online meetings. closeMeeting posts with no body and puts the
 * meeting number in the path. receipt sends a RequestBody the caller builds, so the caller also
 * picks its media type.
 */
package com.os.soft.lztapp.api;

import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VideoMeetingApi {

    @POST("/dlct/mt/bn/meetingOnline/stop/{meetingNumber}")
    Flowable<AuthApiBaseResponse<HashMap>> closeMeeting(@Path("meetingNumber") String meetingNumber);

    @POST("/dlct/mt/bn/meetingOnline/receipt")
    Flowable<AuthApiBaseResponse<HashMap>> receipt(@Body RequestBody body);
}
