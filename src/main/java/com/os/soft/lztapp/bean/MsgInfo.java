package com.os.soft.lztapp.bean;

import com.google.gson.Gson;

/**
 * 消息展示: one chat row as the message list shows it. It travels between screens as JSON.
 */
public class MsgInfo {
    public String msgId;
    public int code;
    // 0 single chat, 1 group chat
    public int type;
    public String tlk;
    public String toUid;
    public long ts;
    public String dateTime;
    // text, or the message body's JSON
    public String message;
    public String localPath;
    public int sendState;
    public int progress;
    public boolean isMe;
    public boolean isSameDevice;
    public String userName;
    public String personId;
    public String picUri;
    public int callType;
    public int callReplayType;

    public static MsgInfo fromString(String json) {
        return new Gson().fromJson(json, MsgInfo.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
