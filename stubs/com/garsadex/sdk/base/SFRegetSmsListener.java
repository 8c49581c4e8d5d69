package com.garsadex.sdk.base;

/**
 * Stand-in for the VPN sign-in SDK: told whether a new SMS code was sent.
 */
public interface SFRegetSmsListener {
    void onRegetSmsCode(boolean success, SFSmsMessage message);
}
