package com.garsadex.sdk.sso.web;

/**
 * Stand-in for the VPN SDK's web page element (a sign-in service, not rebuilt): the element's id.
 */
public class Garsadex_d {
    public final String id;

    public Garsadex_d(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
