package com.garsadex.sdk.sso;

import java.util.List;

/**
 * Stand-in for the VPN SDK's SSO helpers (a sign-in service, not rebuilt).
 */
public class Garsadex_r {
    public static class Garsadex_e {
        /**
         * Whether the host app is a React Native app.
         */
        public static boolean Garsadex_a() {
            try {
                Class.forName("com.facebook.react.ReactActivity");
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }

    public static class Garsadex_c {
        /**
         * The control of page pageSsoId that stands for a web page's element.
         */
        public static Garsadex_g Garsadex_a(List<Garsadex_p.Garsadex_c> pages, com.garsadex.sdk.sso.web.Garsadex_d element, String pageSsoId) {
            for (Garsadex_p.Garsadex_c page : pages) {
                if (!page.Garsadex_c().equals(pageSsoId)) continue;
                for (Garsadex_g control : page.controls()) {
                    if (control.Garsadex_h() && control.toString().equals(element.id)) return control;
                }
            }
            return null;
        }

        /**
         * A page address as part of a page id: without its query.
         */
        public static String Garsadex_c(String page) {
            return page == null ? null : page.split("\\?", 2)[0];
        }
    }
}
