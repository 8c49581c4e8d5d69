package com.os.soft.lztapp.core.model.http.response;

/**
 * Response envelope of the user centre and org tree: code 200 carries data, any other code a msg.
 */
public class BaseResponse<T> {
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

    public void setData(T data) {
        this.data = data;
    }
}
