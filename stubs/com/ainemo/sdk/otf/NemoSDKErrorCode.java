package com.ainemo.sdk.otf;

/**
 * Stand-in for the XYLink/ainemo meeting SDK: why joining failed.
 */
public enum NemoSDKErrorCode {
    WRONG_PASSWORD("4017"), INVALID_PARAM("1003"), NOT_INIT("1001"), IN_CALL("1002");

    private final String code;

    NemoSDKErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
