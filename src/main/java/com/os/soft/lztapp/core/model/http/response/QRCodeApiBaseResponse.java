package com.os.soft.lztapp.core.model.http.response;

/**
 * Response envelope of the QR code and settings endpoints.
 */
public class QRCodeApiBaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
