package com.os.soft.lztapp.core.model.http.exception;

/**
 * A server answer that carried an error instead of data.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(String message) {
        this(message, -1);
    }

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
