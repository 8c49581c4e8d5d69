package com.os.soft.lztapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * 会话设置: a conversation's name, picture, remark, draft, pin and mute state and read marks,
 * per owner.
 */
@Entity(tableName = "tlk_config", primaryKeys = {"tlkId", "ownerId"})
public class TlkConfig {
    @NonNull
    public String tlkId = "";
    @NonNull
    public String ownerId = "";
    public String name;
    public String pic;
    public String remark;
    public String draftMsg;
    // members as JSON
    public String members;
    public String work;
    public Integer chatType;
    public boolean isTop;
    public boolean isMute;
    public long maxReadSeq;
    public long atReadSeq;
    public int flag;
}
