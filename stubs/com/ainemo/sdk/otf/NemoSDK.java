package com.ainemo.sdk.otf;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the XYLink/ainemo meeting SDK (a meeting service, not rebuilt). It keeps one call
 * at a time: joining checks the number and, for meetings that have one, the password, then
 * reports the outcome; hanging up ends the call. No audio or video flows.
 */
public class NemoSDK {
    private static final NemoSDK INSTANCE = new NemoSDK();
    private final Map<String, String> passwords = new HashMap<>();
    private Context context;
    private String currentNumber;
    private boolean annotating;

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInitialized() {
        return context != null;
    }

    /**
     * A meeting that asks for this password (meeting rooms are set up on the meeting service).
     */
    public void setMeetingPassword(String number, String password) {
        passwords.put(number, password);
    }

    public boolean inCalling() {
        return currentNumber != null;
    }

    public String getCurrentNumber() {
        return currentNumber;
    }

    public void makeCall(NemoCallConfig config, MakeCallResponse response) {
        if (context == null) {
            response.onCallFail(NemoSDKErrorCode.NOT_INIT.getCode(), "SDK not initialised");
        } else if (config == null || TextUtils.isEmpty(config.meetingNumber)) {
            response.onCallFail(NemoSDKErrorCode.INVALID_PARAM.getCode(), "empty meeting number");
        } else if (inCalling()) {
            response.onCallFail(NemoSDKErrorCode.IN_CALL.getCode(), "already in a call");
        } else if (passwords.containsKey(config.meetingNumber)
                && !passwords.get(config.meetingNumber).equals(config.meetingPassword)) {
            response.onCallFail(NemoSDKErrorCode.WRONG_PASSWORD.getCode(), "wrong password");
        } else {
            currentNumber = config.meetingNumber;
            response.onCallSuccess();
        }
    }

    public void hangup() {
        currentNumber = null;
        annotating = false;
        for (Runnable listener : callEndListeners) listener.run();
    }

    /**
     * Stand-in only: the call screen (com.xylink.uisdk.XyCallActivity) closes when the call ends.
     */
    public final java.util.List<Runnable> callEndListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void stopScreenShare() {
    }

    public void startAnnotation() {
        annotating = true;
    }

    public void stopAnnotation() {
        annotating = false;
    }

    public boolean isAnnotating() {
        return annotating;
    }

    /**
     * Annotation messages sent to the meeting (the meeting service would pass them on).
     */
    public final java.util.List<String> sentAnnotations = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void sendAnnotationMessage(String json) {
        sentAnnotations.add(json);
    }
}
