package com.os.soft.lztapp.bean;

/**
 * The call or meeting under way: its room and state (0 calling, 1 in the call, 2 ended).
 */
public class ChatMeetingBean {
    public String confId;
    public String confName;
    // whom replies go to: the caller (single chat) or the group
    public String chatId;
    public int chatType;
    public int state;

    public int getState() {
        return state;
    }
}
