/*
 * Gives screens one entry point to three servers: the message server for sending and group data,
 * the user centre for people, and the file server for uploads. Lookups of people and groups try
 * the local database first and fall back to the server, storing what the server returns before
 * emitting it. Every message send goes through send. It writes the outgoing row as sending,
 * notifies ChatManager, posts the envelope and writes the same row again as sent or failed,
 * emitting true or false rather than an error. Image, file and voice messages upload the file
 * first and build their bodies from the returned address. Sending reads the current user and
 * device from AppSession.
 */
package com.os.soft.lztapp.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.TextMessageBean;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.chat.ChatManager;
import com.os.soft.lztapp.core.model.http.response.MsgApiBaseResponse;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.util.IdGenerator;

import org.reactivestreams.Publisher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.AppSession;
import app.session.ValueUtil;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One entry to the message server for the screens: people and groups (cached in the database),
 * sending each kind of message (the outgoing row is stored first and marked sent or failed when
 * the server answers), recall, receipts, pinning and file download.
 */
public class ApiProxy {
    public static final String MESSAGE_HOST = "http://203.0.113.10:8023";
    public static final String USER_HOST = "http://203.0.113.10:9010";
    public static final String FILE_HOST = "http://203.0.113.10:5117";
    /**
     * These values are stored in a message row's sendState. send writes STATE_SENDING first, and
     * takeAnswer or the error path replaces it with STATE_SENT or STATE_FAILED.
     */
    public static final int STATE_SENT = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_FAILED = 2;

    /**
     * A service is requested from HttpUtil on each call instead of being held in a field.
     */
    private static MessageApi messageApi() {
        return HttpUtil.initService(MESSAGE_HOST, MessageApi.class);
    }

    private static String me() {
        return AppSession.getInstance().user.getPersonUuid();
    }

    /**
     * The person from the local cache, else from the user centre.
     */
    public static Flowable<UserBean> getUserInfoById(String uid) {
        // Any error from the local lookup switches to updateUserInfoById, which fetches and caches
        // the person.
        return LztDB.getInstance().userDao().findUserById(uid).toFlowable()
                .onErrorResumeNext(e -> updateUserInfoById(uid));
    }

    /**
     * The person from the user centre, stored in the local cache.
     */
    public static Flowable<UserBean> updateUserInfoById(String uid) {
        // The person is inserted into the cache before being emitted, so a subscriber only sees a
        // user once it is stored. A server or database error reaches the subscriber.
        return HttpUtil.initService(USER_HOST, UseInfoApi.class).getInfoById(uid)
                .compose(RxUtil.handleResult())
                .flatMap(user -> LztDB.getInstance().userDao().insertUser(user).andThen(Flowable.just(user)));
    }

    public static Flowable<GroupInfo> getGroupInfoById(String gid) {
        return LztDB.getInstance().groupInfoDao().findSingleByUid(gid).toFlowable()
                .onErrorResumeNext(e -> updateGroupInfo(gid));
    }

    /**
     * The ids of the group's members, in the group's order.
     */
    public static Flowable<String> getGroupMemberIds(String gid) {
        return getGroupInfoById(gid).flatMap(group -> {
            // members holds a JSON array as text. A null text parses to null and yields no ids,
            // and each element is turned into text with String.valueOf.
            List<?> ids = new Gson().fromJson(group.members, List.class);
            return Flowable.fromIterable(ids == null ? new ArrayList<>() : ids);
        }).map(String::valueOf);
    }

    public static Flowable<GroupInfo> updateGroupInfo(String gid) {
        JsonObject params = new JsonObject();
        params.addProperty("gid", gid);
        // The group is fetched by gid, turned into GroupInfo and stored, and only then emitted.
        return messageApi().getGroupInfo(params)
                .compose(RxUtil.handleResult())
                .map(GroupInfo::fromJson)
                .flatMap(group -> LztDB.getInstance().groupInfoDao().insert(group).andThen(Flowable.just(group)));
    }

    public static Flowable<Boolean> sendTxtMsg(int type, String toUid, TextMessageBean text) {
        // Text messages use code 5001 and carry the serialized TextMessageBean as body, with no
        // local file.
        return send(type, toUid, 5001, new Gson().toJsonTree(text).getAsJsonObject(), null, null);
    }

    public static Flowable<Boolean> sendTxtMsg(int type, String toUid, String text) {
        return sendTxtMsg(type, toUid, new TextMessageBean(text));
    }

    public static Flowable<Boolean> sendImgMsg(int type, String toUid, String path) {
        // The upload runs first, so an upload failure ends the stream with an error before any
        // message row is stored. The same address serves as both the full image and the thumbnail.
        return upload(path).flatMap(url -> {
            JsonObject body = new JsonObject();
            body.addProperty("url", url);
            body.addProperty("thumbUrl", url);
            return send(type, toUid, 5002, body, path, null);
        });
    }

    public static Flowable<Boolean> sendFileMsg(int type, String toUid, String path) {
        return upload(path).flatMap(url -> {
            JsonObject body = new JsonObject();
            body.addProperty("name", new File(path).getName());
            body.addProperty("url", url);
            // size is the file's length in bytes at the moment the body is built.
            body.addProperty("size", new File(path).length());
            return send(type, toUid, 5003, body, path, null);
        });
    }

    public static Flowable<Boolean> sendSoundMsg(int type, String toUid, int duration, String path) {
        return upload(path).flatMap(url -> {
            JsonObject body = new JsonObject();
            body.addProperty("url", url);
            body.addProperty("duration", duration);
            return send(type, toUid, 5005, body, path, null);
        });
    }

    /**
     * Sends a failed message again under its own id.
     */
    public static Flowable<Boolean> reSendMsg(MsgInfo msg) {
        // Passing the stored msgId keeps the resent envelope and the rewritten row under the
        // original id.
        return send(msg.type, msg.toUid, msg.code, bodyOf(msg.message), msg.localPath, msg.msgId);
    }

    public static Flowable<Boolean> forwardMsg(MsgInfo msg) {
        // Forwarding reuses the stored body and local path but gets a fresh id, so it becomes a
        // new message row.
        return send(msg.type, msg.toUid, msg.code, bodyOf(msg.message), msg.localPath, null);
    }

    /**
     * Recalls a message (5004).
     */
    public static Flowable<Boolean> rollBackMsg(int type, String toUid, String msgId) {
        JsonObject body = new JsonObject();
        body.addProperty("id", msgId);
        // A recall is itself sent through send, so it is also stored as an outgoing row, of code
        // 5004.
        return send(type, toUid, 5004, body, null, null);
    }

    /**
     * Tells the other side that messages up to seq were read (4001).
     */
    public static Publisher<Boolean> sendReadReceipt(int toType, String toUid, Long seq) {
        JsonObject body = new JsonObject();
        body.addProperty("to", toUid);
        body.addProperty("seq", seq);
        // Unlike send, this stores no row and does not turn errors into false. The receipt has its
        // own fresh id, and only errorCode 0 counts as success.
        return messageApi().sendGeneralMsg(envelope(IdGenerator.generateId(), toType, toUid, 4001, body))
                .map(response -> response.getErrorCode() == 0);
    }

    /**
     * Pins (1) or unpins (2) a conversation on the server; true when the server agreed.
     */
    public static Flowable<Boolean> tlkTopSync(int top, int chatType, String uid, String targetId) {
        JsonObject params = new JsonObject();
        params.addProperty("top", top);
        params.addProperty("chatType", chatType);
        params.addProperty("uid", uid);
        params.addProperty("targetId", targetId);
        // This endpoint reports success with code 200 rather than errorCode 0, and any error
        // becomes false instead of reaching the subscriber.
        return messageApi().tlkTop(params)
                .map(response -> response.getCode() == 200)
                .onErrorReturnItem(false)
                .compose(RxUtil.rxFlowableHelper());
    }

    /**
     * Downloads url into the app's files (download/fileName) and emits the local path.
     */
    public static Observable<String> downloadFile(String url, String fileName) {
        // The work runs on the io scheduler at subscription, and a file already at the target path
        // is overwritten.
        return Observable.fromCallable(() -> {
            File dir = new File(BaseApplication.app.getFilesDir(), "download");
            // The folder is created on first use; if it cannot be created, the stream ends with an
            // error.
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("no download folder");
            File target = new File(dir, fileName);
            Request request = new Request.Builder().url(HttpUtil.resolve(url)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // A non-2xx status or a missing body ends the stream with an error carrying the
                // status code.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("download failed: " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
            }
            return target.getAbsolutePath();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A stored message's body: its JSON, or for a text message (kept as plain text) {text}.
     */
    private static JsonObject bodyOf(String message) {
        try {
            // Text messages are stored as plain text, so "hello" either fails to parse or parses
            // to a non-object. Both cases fall through to the TextMessageBean wrapper, while a
            // stored JSON object is used as it is.
            JsonElement element = JsonParser.parseString(message);
            if (element.isJsonObject()) return element.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        return new Gson().toJsonTree(new TextMessageBean(message)).getAsJsonObject();
    }

    /**
     * Uploads a file to the file server and emits its address.
     */
    private static Flowable<String> upload(String path) {
        File file = new File(path);
        // The file is sent as a multipart part named "file", next to a plain-text part with the
        // value "im".
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return HttpUtil.initService(FILE_HOST, DsApi.class)
                .upload(RequestBody.create(MediaType.parse("text/plain"), "im"), part)
                .map(map -> {
                    Object data = map.get("data");
                    // The answer's data must be a non-empty list, and only its first entry is
                    // used.
                    if (!(data instanceof List) || ((List) data).isEmpty()) {
                        throw new IllegalStateException("upload failed");
                    }
                    // The returned address is FILE_HOST followed by that entry's accessFilePath,
                    // e.g. "/im/a.png" becomes the file host plus "/im/a.png".
                    return FILE_HOST + ValueUtil.asString(((Map) ((List) data).get(0)).get("accessFilePath"));
                });
    }

    private static JsonObject envelope(String id, int type, String toUid, int code, JsonObject body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("id", id);
        envelope.add("from", AppSession.getInstance().buildLoginParams());
        JsonObject to = new JsonObject();
        to.addProperty("uid", toUid);
        envelope.add("to", to);
        envelope.addProperty("type", type);
        envelope.addProperty("code", code);
        envelope.add("body", body);
        return envelope;
    }

    /**
     * Stores the outgoing row (sending), posts the envelope, then stores the row again as sent
     * (with the server's tlk, seq, ts and sync key) or failed.
     */
    private static Flowable<Boolean> send(int type, String toUid, int code, JsonObject body, String localPath, String reuseId) {
        // A resend passes its old id; every other send gets a new one.
        String id = reuseId == null ? IdGenerator.generateId() : reuseId;
        MessageEntity entity = new MessageEntity();
        entity.id = id;
        entity.ownerId = me();
        entity.type = type;
        entity.toUid = toUid;
        entity.fromUid = me();
        entity.fromDevid = AppSession.getInstance().buildLoginParams().get("devId").getAsString();
        entity.tlk = AppUtil.getChatID(me(), toUid, type);
        entity.code = code;
        entity.body = body.toString();
        entity.ts = System.currentTimeMillis();
        entity.localPath = localPath;
        entity.sendState = STATE_SENDING;
        // The same entity object is written twice: once here as sending, and again after the
        // answer with the fields that takeAnswer or the error path changed. ChatManager is told
        // about the message only after the first write completes.
        return LztDB.getInstance().messageDao().insertMessage(entity)
                .doOnComplete(() -> ChatManager.getInstance().sendingMessage(entity))
                .andThen(messageApi().sendGeneralMsg(envelope(id, type, toUid, code, body)))
                .map(response -> takeAnswer(entity, response))
                .onErrorReturn(e -> {
                    // Any error before this point, from the first write or from the post, marks
                    // the row failed and yields false, so the second write still records that
                    // state.
                    entity.sendState = STATE_FAILED;
                    return false;
                })
                .flatMap(ok -> LztDB.getInstance().messageDao().insertMessage(entity).andThen(Flowable.just(ok)));
    }

    private static boolean takeAnswer(MessageEntity entity, MsgApiBaseResponse<HashMap<String, Object>> response) {
        // A nonzero errorCode or missing data marks the message failed without touching its other
        // fields.
        if (response.getErrorCode() != 0 || response.getData() == null) {
            entity.sendState = STATE_FAILED;
            return false;
        }
        Map data = response.getData();
        // Each field falls back to its current value when the server leaves it out. Gson delivers
        // numbers in this map as Double, so a seq of 17.0 is stored as 17, and the server's ts
        // replaces the local send time.
        entity.tlk = ValueUtil.asString(data.get("tlk"), entity.tlk);
        entity.seq = ValueUtil.asLong(data.get("seq"), entity.seq);
        entity.ts = ValueUtil.asLong(data.get("ts"), entity.ts);
        // The server's key is spelled "synckey" in lower case.
        entity.syncKey = ValueUtil.asLong(data.get("synckey"), entity.syncKey);
        entity.sendState = STATE_SENT;
        return true;
    }
}
