package com.garsadex.sdk.base;

/**
 * Stand-in for the VPN sign-in SDK: the result of an authentication step.
 */
public class SFBaseMessage {
    public long mErrCode;
    public String mErrStr;
    public SFAuthType currentAuthType;

    public SFBaseMessage(SFAuthType type, long errCode, String errStr) {
        this.currentAuthType = type;
        this.mErrCode = errCode;
        this.mErrStr = errStr;
    }
}
