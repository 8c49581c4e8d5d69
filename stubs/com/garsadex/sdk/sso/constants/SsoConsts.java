package com.garsadex.sdk.sso.constants;

/**
 * Stand-in for the VPN SDK's SSO constants (a sign-in service, not rebuilt).
 */
public final class SsoConsts {
    private SsoConsts() {
    }

    public static final class AppSsoMode {
        /**
         * The SDK fills in the host's pages again (after recording ends).
         */
        public static final int MODE_PLAYBACK = 1;
    }
}
