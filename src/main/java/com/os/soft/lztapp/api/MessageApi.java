package com.os.soft.lztapp.api;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.model.http.response.MsgApiBaseResponse;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The message server: sync by sync key, sending envelopes ({id, from, to, type, code, body}),
 * friends and groups. Every call posts a JSON body.
 */
public interface MessageApi {
    /**
     * {synckey, limit} → data {remainCount, msgList}
     */
    @POST("/dlct/im/msg/sync")
    Flowable<BaseResponse<HashMap<String, Object>>> syncMessage(@Body JsonObject params);

    /**
     * Any envelope; the stored message comes back with tlk, seq, ts and synckey.
     */
    @POST("/dlct/im/msg/send")
    Flowable<MsgApiBaseResponse<HashMap<String, Object>>> sendGeneralMsg(@Body JsonObject envelope);

    /**
     * A call envelope (6001); data {tlk, seq, ts, synckey}.
     */
    @POST("/dlct/im/msg/meetingCall")
    Flowable<BaseResponse<HashMap<String, Object>>> meetingCall(@Body JsonObject envelope);

    /**
     * data: friend uid → props {remark, doNotDisturb}
     */
    @POST("/dlct/im/friends/list")
    Flowable<BaseResponse<HashMap<String, Object>>> loadAllFriends(@Body JsonObject params);

    /**
     * A friend request (2001 envelope).
     */
    @POST("/dlct/im/friends/make")
    Flowable<HashMap<String, Object>> makeFriends(@Body JsonObject envelope);

    /**
     * Accept or refuse a request (2002 envelope).
     */
    @POST("/dlct/im/friends/answer")
    Flowable<HashMap<String, Object>> answerFriends(@Body JsonObject envelope);

    /**
     * Remark or mute for a friend (2004 envelope).
     */
    @POST("/dlct/im/friends/props")
    Flowable<HashMap<String, Object>> propsFriends(@Body JsonObject envelope);

    @POST("/dlct/im/friends/delete")
    Flowable<MsgApiBaseResponse<HashMap<String, Object>>> delFriends(@Body JsonObject envelope);

    /**
     * An invitation message to a person (5001 envelope); data is the stored message.
     */
    @POST("/dlct/im/friends/invite")
    Flowable<HashMap<String, Object>> inviteFriends(@Body JsonObject envelope);

    /**
     * {gid} → data: the group {uid, props, owner, mprops, members}
     */
    @POST("/dlct/im/group/info")
    Flowable<BaseResponse<HashMap<String, Object>>> getGroupInfo(@Body JsonObject params);

    /**
     * Pin (1) or unpin (2) a conversation for the user, {top, chatType, uid, targetId}.
     */
    @POST("/dlct/im/tlk/top")
    Flowable<BaseResponse<HashMap<String, Object>>> tlkTop(@Body JsonObject params);

    @POST("/dlct/im/group/create")
    Flowable<MsgApiBaseResponse<HashMap<String, Object>>> createGroupInfo(@Body JsonObject params);

    @POST("/dlct/im/group/invite")
    Flowable<MsgApiBaseResponse<HashMap<String, Object>>> inviteGroupInfo(@Body JsonObject params);

    @POST("/dlct/im/group/remove")
    Flowable<MsgApiBaseResponse<HashMap<String, Object>>> removeGroupInfo(@Body JsonObject params);

    /**
     * Group name, announcement or my nickname (3003 envelope).
     */
    @POST("/dlct/im/group/props")
    Flowable<BaseResponse<HashMap<String, Object>>> propGroup(@Body JsonObject envelope);

    @POST("/dlct/im/group/addToContact")
    Flowable<HashMap<String, Object>> addGroupToContact(@Body JsonObject params);
}
