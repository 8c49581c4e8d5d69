package com.os.soft.lztapp.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话: one conversation as the list and the chat screen show it. It travels between screens as
 * JSON (toString / fromString).
 */
public class TlkInfo {
    public String tlkId;
    public String targetId;
    public String name;
    public String remark;
    public List<String> pic = new ArrayList<>();
    // 0 single chat, 1 group chat
    public int chatType;
    public long ts;
    public String lastTime;
    public String lastMsg;
    public String job;
    public String draftMsg;
    public MessageEntity originMsg;
    public int sendState;
    public int unReadCnt;
    public boolean isTop;
    public boolean isMute;
    public boolean isAtMe;
    // marks an ended conversation; pickers use it as their "checked" flag
    public boolean invalid;

    public static TlkInfo fromString(String json) {
        return new Gson().fromJson(json, TlkInfo.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
