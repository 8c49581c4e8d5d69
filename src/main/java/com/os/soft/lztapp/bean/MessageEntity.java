/*
 * Room entity for a stored chat message in the messages table. Its key is the pair of message id
 * and ownerId, so the same message can be held once per owner. fromJson fills the wire fields from
 * a decoded map and leaves flag, sendState, localPath and ownerId for callers to set. needHandle
 * and receiptTargetId are marked @Ignore, so Room neither stores nor restores them.
 */
package com.os.soft.lztapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import app.session.ValueUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 消息
 */
@Entity(tableName = "messages",
        primaryKeys = {"id", "ownerId"})
public class MessageEntity implements Serializable {

    // msgid
    @NonNull
    public String id;

    // 消息类型
    public int type;

    // 创建时间
    public long ts;

    // 接收者uid
    public String toUid;

    // 聊天标识
    public String tlk;

    // 高水位
    public long syncKey;

    // 消息序列号
    public long seq;

    // 发送者uid
    public String fromUid;

    // 发送设备
    public String fromDevid;

    // 消息类型号
    public int code;

    // 消息体
    public String body;

    //消息的标志
    public int flag;

    //消息的发送状态
    public int sendState;

    //消息缓存本地的路径
    public String localPath;

    //消息的拥有者id
    @NonNull
    public String ownerId;

    //消息是否需要处理
    @Ignore
    public boolean needHandle = true;

    //关联消息的接收者
    @Ignore
    public String receiptTargetId;


    // Parses like MessageBean.fromJson and likewise needs the nested from and to maps. recall is
    // not read, and seq is parsed as an int that widens into this long field. ownerId stays null,
    // and because it is a non-null key column it must be assigned before insert.
    public static MessageEntity fromJson(Map obj) {
        MessageEntity me = new MessageEntity();
        if (obj == null || obj.isEmpty()) return me;

        me.id = ValueUtil.asString(obj.get("id"));
        me.tlk = ValueUtil.asString(obj.get("tlk"));
        me.seq = ValueUtil.asInt(obj.get("seq"));
        me.body = ValueUtil.asString(obj.get("body"));
        me.fromUid = ValueUtil.asString(((Map)obj.get("from")).get("uid"));
        me.code = ValueUtil.asInt(obj.get("code"));
        me.fromDevid = ValueUtil.asString(((Map)obj.get("from")).get("devId"));
        me.syncKey = ValueUtil.asLong(obj.get("synckey"));
        me.toUid = ValueUtil.asString(((Map)obj.get("to")).get("uid"));
        me.ts = ValueUtil.asLong(obj.get("ts"));
        me.type = ValueUtil.asInt(obj.get("type"));

        return me;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MessageEntity{");
        sb.append("id='").append(id).append('\'');
        sb.append(", type=").append(type);
        sb.append(", ts=").append(ts);
        sb.append(", toUid='").append(toUid).append('\'');
        sb.append(", tlk='").append(tlk).append('\'');
        sb.append(", syncKey=").append(syncKey);
        sb.append(", seq=").append(seq);
        sb.append(", fromUid='").append(fromUid).append('\'');
        sb.append(", fromDevid='").append(fromDevid).append('\'');
        sb.append(", code=").append(code);
        sb.append(", body='").append(body).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
