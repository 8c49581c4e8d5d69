package com.garsadex.sdk.base;

/**
 * Stand-in for the VPN sign-in SDK (a sign-in service, not rebuilt): the authentication steps.
 */
public enum SFAuthType {
    AUTH_TYPE_PASSWORD, AUTH_TYPE_SMS
}
