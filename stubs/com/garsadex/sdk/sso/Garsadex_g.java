package com.garsadex.sdk.sso;

/**
 * Stand-in for the VPN SDK's SSO control (a sign-in service, not rebuilt): one field, box or
 * button of a page that the SDK fills in. Its id is the view's resource name, or the element id
 * on a web page.
 */
public class Garsadex_g {
    private final String id;
    private final String type;
    private final boolean custom;
    private final boolean web;
    private final int delayMs;
    private String value;

    /**
     * @param type   "edit", "check" or "button"
     * @param custom the value is the user's own: typed once, then kept and filled in again
     */
    public Garsadex_g(String id, String type, String value, boolean custom, boolean web, int delayMs) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.custom = custom;
        this.web = web;
        this.delayMs = delayMs;
    }

    /**
     * The control's kind.
     */
    public String Garsadex_f() {
        return type;
    }

    /**
     * Sets the value to fill in.
     */
    public void Garsadex_f(String value) {
        this.value = value;
    }

    String value() {
        return value;
    }

    public boolean Garsadex_l() {
        return custom;
    }

    /**
     * Whether the control is on a web page.
     */
    public boolean Garsadex_h() {
        return web;
    }

    /**
     * Milliseconds to wait after this control before the next one.
     */
    public int Garsadex_b() {
        return delayMs;
    }

    public String Garsadex_k() {
        return type + " " + id;
    }

    @Override
    public String toString() {
        return id;
    }
}
