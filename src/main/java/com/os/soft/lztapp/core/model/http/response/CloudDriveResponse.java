package com.os.soft.lztapp.core.model.http.response;

/**
 * Response envelope of the cloud drive: a code (20000000 or 0 when done, by call) and data.
 */
public class CloudDriveResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
