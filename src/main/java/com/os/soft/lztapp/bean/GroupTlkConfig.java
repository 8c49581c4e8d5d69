package com.os.soft.lztapp.bean;

/**
 * A group conversation's settings joined with its newest message.
 */
public class GroupTlkConfig extends TlkConfig {
    public long seq;
    public String tlk;
    public int type;
    public String toUid;
}
