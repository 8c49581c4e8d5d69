/*
 * Values are set only by the constructor and read only through getters, so a group whose name or
 * avatar changes needs a new instance.
 */
package com.os.soft.lztapp.bean;

/**
 * A group as searches and group lists show it.
 */
public class GroupInfoModel {
    private String uid;
    private String name;
    private String avatar;

    public GroupInfoModel(String uid, String name, String avatar) {
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
