package com.os.soft.lztapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * 新的朋友: one friend request the user received or sent. status 1 waits for my answer, 2 waits for
 * theirs, 3 accepted, 4 refused.
 */
@Entity(tableName = "new_friends", primaryKeys = {"toUid", "ownerId"})
public class TableNewFriends {
    @NonNull
    private String toUid = "";
    @NonNull
    private String ownerId = "";
    private int status;
    private Long ts;
    // 1 = not seen yet in the request list
    private int unread;

    @NonNull
    public String getToUid() {
        return toUid;
    }

    public void setToUid(@NonNull String toUid) {
        this.toUid = toUid;
    }

    @NonNull
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(@NonNull String ownerId) {
        this.ownerId = ownerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
