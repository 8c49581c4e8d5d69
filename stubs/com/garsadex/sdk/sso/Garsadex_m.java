package com.garsadex.sdk.sso;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Stand-in for the VPN SDK's page watching and React Native part (a sign-in service, not
 * rebuilt). This app has no React Native, so the React helper finds no React page and captures
 * nothing of its own.
 */
public class Garsadex_m {
    public enum Garsadex_g {
        HIERARCHY
    }

    /**
     * Told when a page's views change, and when the user types into a web page's field.
     */
    public interface Garsadex_d {
        void Garsadex_a(String hierarchy, Garsadex_g change);

        void Garsadex_a(String pageSsoId, com.garsadex.sdk.sso.web.Garsadex_d element, String value);
    }

    public interface Garsadex_c {
        void Garsadex_a(Activity activity, com.garsadex.sdk.sso.web.Garsadex_e data);
    }

    /**
     * A web page's picture and where it is on the screen.
     */
    public static class Garsadex_h {
        public Bitmap Garsadex_c;
        public int[] Garsadex_d;
    }

    public static class Garsadex_b {
        private static final Garsadex_b INSTANCE = new Garsadex_b();

        public static Garsadex_b Garsadex_a() {
            return INSTANCE;
        }

        public void Garsadex_a(Handler handler, Garsadex_d listener) {
        }

        public void Garsadex_e(Activity activity) {
        }

        public void Garsadex_a(int mode, ArrayList<Garsadex_p.Garsadex_c> pages) {
        }

        /**
         * The React page shown in the activity.
         */
        public String Garsadex_c(Activity activity) {
            return null;
        }

        public com.garsadex.sdk.sso.Garsadex_c Garsadex_b() {
            return new com.garsadex.sdk.sso.Garsadex_d();
        }

        /**
         * Whether a React page's capture comes later, through the callback.
         */
        public boolean Garsadex_a(Activity activity, Garsadex_k resolver, Handler handler, Garsadex_c callback) {
            return false;
        }
    }
}
