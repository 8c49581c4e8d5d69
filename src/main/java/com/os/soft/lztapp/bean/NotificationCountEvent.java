package com.os.soft.lztapp.bean;

/**
 * A new count for the foreground notification: 1 messages, 2 to-dos, 3 schedules.
 */
public class NotificationCountEvent {
    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
