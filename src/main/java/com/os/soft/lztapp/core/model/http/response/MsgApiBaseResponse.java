/*
 * Generic holder for a message API reply: a payload of type T, an integer error code, an error
 * message and a map of headers. The accessors getErrorCode, getMessage and their setters use names
 * that differ from the fields errCode and errMsg.
 */
package com.os.soft.lztapp.core.model.http.response;

import java.util.Map;

public class MsgApiBaseResponse<T> {

    private T data;

    /**
     * Defaults to 0 when never set.
     */
    private int errCode;

    private String errMsg;

    private Map<String, String> headers;

    public MsgApiBaseResponse() {
    }


    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMessage() {
        return errMsg;
    }



    public void setData(T data) {
        this.data = data;
    }

    public void setErrorCode(int errCode) {
        this.errCode = errCode;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMessage(String errMsg) {
        this.errMsg = errMsg;
    }
}
