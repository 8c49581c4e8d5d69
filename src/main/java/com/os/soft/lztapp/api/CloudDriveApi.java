/*
 * Declares the cloud drive's HTTP calls for Retrofit, which builds the implementation and turns
 * each answer into an RxJava Flowable that emits once the request finishes. Because every path
 * starts with "/", Retrofit resolves it from the host of the base URL, not from any path the base
 * URL carries. Most answers come wrapped in CloudDriveResponse; the file and collaborator lookups
 * have typed data, and the rest have loose maps.
 */
package com.os.soft.lztapp.api;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.bean.CloudDriveFIleUserItemBean;
import com.os.soft.lztapp.bean.CloudDriveFileBean;
import com.os.soft.lztapp.core.model.http.response.CloudDriveResponse;

import io.reactivex.rxjava3.core.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The cloud drive (7096): files, the signed-in person's drive account, share links and the
 * collaborators of a file. accountId is the account of the file's owner.
 */
public interface CloudDriveApi {
    /**
     * The answer's data is parsed into CloudDriveFileBean, which carries the drive_id and link_id
     * that the link and permission calls below take.
     */
    @GET("/api/v1/files/info")
    Flowable<CloudDriveResponse<CloudDriveFileBean>> getFileInfo(@Query("file_id") String fileId);

    /**
     * The account comes back as a loose map, so callers read its keys themselves.
     */
    @GET("/api/v1/users/account")
    Flowable<CloudDriveResponse<HashMap<String, Object>>> getDiskPerInfo(@Query("person_uuid") String personUuid);

    @GET("/api/v1/links/info")
    Flowable<CloudDriveResponse<HashMap<String, Object>>> getLinkInfo(@Query("link_id") String linkId);

    /**
     * The drive, the file and the owner's account id all go in the query string; the collaborators
     * arrive as the items list of CloudDriveFIleUserItemBean.
     */
    @GET("/api/v1/files/permissions")
    Flowable<CloudDriveResponse<CloudDriveFIleUserItemBean>> getCooperatorList(@Query("drive_id") String driveId, @Query("file_id") String fileId, @Query("account_id") String accountId);

    /**
     * A POST without a body: all three ids travel as query parameters.
     */
    @POST("/api/v1/links/cancel")
    Flowable<CloudDriveResponse<HashMap<String, Object>>> cancelShare(@Query("drive_id") String driveId, @Query("file_id") String fileId, @Query("link_id") String linkId);

    /**
     * body: {role_id, scope}
     */
    @POST("/api/v1/links/enable")
    Flowable<CloudDriveResponse<HashMap<String, Object>>> enableShare(@Query("drive_id") String driveId, @Query("file_id") String fileId, @Query("link_id") String linkId, @Body JsonObject body);

    /**
     * Unlike the other calls, this answer is not wrapped in CloudDriveResponse, so callers get the
     * raw JSON map and must find any status field in it themselves.
     */
    @POST("/api/v1/files/permissions/delete")
    Flowable<HashMap<String, Object>> deleteAuth(@Query("drive_id") String driveId, @Query("file_id") String fileId, @Query("permission_id") String permissionId, @Query("account_id") String accountId);

    /**
     * body: {overwrite, role_id, subject_id, subject_type}
     */
    @POST("/api/v1/files/permissions/create")
    Flowable<CloudDriveResponse<HashMap<String, Object>>> createAuthority(@Query("drive_id") String driveId, @Query("file_id") String fileId, @Query("account_id") String accountId, @Body JsonObject body);
}
