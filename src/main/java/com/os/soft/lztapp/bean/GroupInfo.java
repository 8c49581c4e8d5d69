/*
 * Room entity for one row of the groups table, filled from a decoded JSON map by fromJson.
 */
package com.os.soft.lztapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.session.ValueUtil;

import java.util.Map;

/**
 * 群定义信息
 */
@Entity(tableName = "groups")
public class GroupInfo {

    // gid
    @NonNull
    @PrimaryKey(autoGenerate = false)
    public String uid;
    // 群静态属性，json
    public String props;
    // 群拥有者id
    public String owner;
    // 群成员动态属性，json
    public String mprops;
    // 群成员
    public String members;
    public int flag;
    public int enable;

    /**
     * Copies the five string fields through ValueUtil.asString, while flag and enable stay 0. A
     * null map yields an object whose uid is null. uid is the primary key, so it must be set
     * before the row is stored.
     */
    public static GroupInfo fromJson(Map obj) {
        GroupInfo gi = new GroupInfo();
        if (obj == null) return gi;

        gi.uid = ValueUtil.asString(obj.get("uid"));
        gi.props = ValueUtil.asString(obj.get("props"));
        gi.owner = ValueUtil.asString(obj.get("owner"));
        gi.mprops = ValueUtil.asString(obj.get("mprops"));
        gi.members = ValueUtil.asString(obj.get("members"));

        return gi;
    }
}
