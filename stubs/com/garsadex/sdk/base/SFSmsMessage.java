package com.garsadex.sdk.base;

/**
 * Stand-in for the VPN sign-in SDK: an SMS step's result with the (masked) phone number.
 */
public class SFSmsMessage extends SFBaseMessage {
    private final String phoneNum;

    public SFSmsMessage(long errCode, String errStr, String phoneNum) {
        super(SFAuthType.AUTH_TYPE_SMS, errCode, errStr);
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
