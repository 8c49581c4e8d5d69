package com.ainemo.sdk.model;

/**
 * Stand-in for the meeting SDK's receipt for an annotation line.
 */
public class ReceiptMessage {
    private final String cid;

    public ReceiptMessage(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }
}
