package com.garsadex.sdk.sso.web;

import com.garsadex.sdk.sso.Garsadex_m;

/**
 * Stand-in for the VPN SDK's captured web page (a sign-in service, not rebuilt): its address and
 * its picture.
 */
public class Garsadex_e {
    public String Garsadex_a;
    private final Garsadex_m.Garsadex_h shot;

    public Garsadex_e(String url, Garsadex_m.Garsadex_h shot) {
        this.Garsadex_a = url;
        this.shot = shot;
    }

    public Garsadex_m.Garsadex_h Garsadex_b() {
        return shot;
    }
}
