package com.ainemo.sdk.model;

/**
 * Stand-in for the meeting SDK's annotation line from another participant (type 1 a line, 2 clear
 * all), with the id its receipt names.
 */
public class LineMessage {
    private int type;
    private String cid;

    public int getType() {
        return type;
    }

    public String getCid() {
        return cid;
    }
}
