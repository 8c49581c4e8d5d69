package com.os.soft.lztapp.bean;

/**
 * One error of an auth-server answer.
 */
public class AuthApiError {
    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
