/*
 * Serializable chat message built from a decoded JSON map by fromJson. fromJson reads the
 * top-level fields, then takes the sender and receiver ids from the nested from and to maps. The
 * class mirrors MessageEntity, but it also carries recall, keeps seq as an int and is not a Room
 * entity.
 */
package com.os.soft.lztapp.bean;

import app.session.ValueUtil;

import java.io.Serializable;
import java.util.Map;

public class MessageBean implements Serializable {

    public MessageBean() {
    }
    // msgid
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
    public int seq;
    // 发送者uid
    public String fromUid;
    // 发送设备
    public String fromDevid;
    // 消息类型号
    public int code;
    // 消息体
    public String body;
    // 是否是撤回消息
    public int recall;
    //消息的标志
    public int flag;

    /**
     * Returns a blank bean for a null or empty map. Otherwise from and to must both be present and
     * be Maps. A missing one throws NullPointerException, and another type throws
     * ClassCastException. The sync key is read from the lowercase key synckey, and flag is never
     * read here, so it stays 0.
     */
    public static MessageBean fromJson(Map obj) {
        MessageBean me = new MessageBean();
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
        me.recall = ValueUtil.asInt(obj.get("recall"));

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
