/*
 * This Room row is keyed on code together with ownerId, so each user has at most one row per
 * emoji. What a repeat insert does depends on the DAO's conflict strategy. ts lets rows be ordered
 * by when they were stored.
 */
package com.os.soft.lztapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * An emoji the user sent, for the "recent" row of the emoji panel.
 */
@Entity(tableName = "favorite_emoji", primaryKeys = {"code", "ownerId"})
public class TableFavoriteEmoji {
    // The "" default keeps the @NonNull key column non-null before setCode runs.
    @NonNull
    private String code = "";
    @NonNull
    private String ownerId = "";
    private String name;
    private String pic;
    // A long, so ts is 0 until setTs runs.
    private long ts;

    @NonNull
    public String getCode() {
        return code;
    }

    public void setCode(@NonNull String code) {
        this.code = code;
    }

    @NonNull
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(@NonNull String ownerId) {
        this.ownerId = ownerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
