package com.os.soft.lztapp.bean;

/**
 * Posted when the app comes to the front (1) or goes to the back (2).
 */
public class AppForegroundEvent {
    private final int type;

    public AppForegroundEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
