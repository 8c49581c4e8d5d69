package com.os.soft.lztapp.bean;

import java.util.List;

/**
 * The body of a text message (5001): the text and whom it mentions (atType 0 nobody, 1 the listed
 * members, 2 everybody).
 */
public class TextMessageBean {
    private final String text;
    private int atType;
    private List<AtMsgMemberBean> atMembers;

    public TextMessageBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public List<AtMsgMemberBean> getAtMembers() {
        return atMembers;
    }

    public void setAtMembers(List<AtMsgMemberBean> atMembers) {
        this.atMembers = atMembers;
    }
}
