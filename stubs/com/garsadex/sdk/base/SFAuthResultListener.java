package com.garsadex.sdk.base;

/**
 * Stand-in for the VPN sign-in SDK: told of each authentication step's outcome.
 */
public interface SFAuthResultListener {
    void onAuthFailed(SFBaseMessage message);

    void onAuthProgress(SFAuthType nextType, SFBaseMessage message);

    void onAuthSuccess(SFBaseMessage message);
}
