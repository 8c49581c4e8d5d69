package com.os.soft.lztapp.bean;

/**
 * A member mentioned with @ in a group text.
 */
public class AtMsgMemberBean {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
