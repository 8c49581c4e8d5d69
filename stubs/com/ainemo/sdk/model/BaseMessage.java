package com.ainemo.sdk.model;

/**
 * Stand-in for the meeting SDK's annotation message: its type (9 annotation started, 10 ended).
 */
public class BaseMessage {
    private final int type;

    public BaseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
