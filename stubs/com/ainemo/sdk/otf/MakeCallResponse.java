package com.ainemo.sdk.otf;

/**
 * Stand-in for the XYLink/ainemo meeting SDK: the outcome of joining a call.
 */
public interface MakeCallResponse {
    void onCallSuccess();

    void onCallFail(String code, String reason);
}
