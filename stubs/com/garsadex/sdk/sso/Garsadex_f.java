package com.garsadex.sdk.sso;

/**
 * Stand-in for the VPN SDK's settings (a sign-in service, not rebuilt): the SDK gets them from
 * the gateway at sign-in; here they are the system properties "sso.record_url", "sso.rand_code".
 */
public final class Garsadex_f {
    private Garsadex_f() {
    }

    public static String Garsadex_a(String key) {
        return System.getProperty("sso." + key);
    }
}
