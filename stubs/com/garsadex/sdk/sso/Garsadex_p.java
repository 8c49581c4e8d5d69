package com.garsadex.sdk.sso;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the VPN SDK's SSO info (a sign-in service, not rebuilt): the pages the gateway
 * hands out for auto sign-in, each with the controls to fill in, walked with a cursor.
 */
public class Garsadex_p {
    public static class Garsadex_b {
        /**
         * The pages, by application.
         */
        public Map<String, ArrayList<Garsadex_c>> Garsadex_b = new HashMap<>();

        @Override
        public String toString() {
            return "SSOInfo" + Garsadex_b.keySet();
        }
    }

    public static class Garsadex_c {
        private final String id;
        private final boolean autoSubmit;
        private final List<Garsadex_g> controls;
        private int cursor;
        private boolean running;
        private boolean done;

        public Garsadex_c(String id, boolean autoSubmit, Garsadex_g... controls) {
            this.id = id;
            this.autoSubmit = autoSubmit;
            this.controls = Arrays.asList(controls);
        }

        /**
         * A page's id: the screen's class name, with the web or React page after '#'.
         */
        public static String Garsadex_a(Activity activity, String page) {
            String name = activity.getClass().getName();
            return page == null ? name : name + "#" + page;
        }

        public String Garsadex_c() {
            return id;
        }

        List<Garsadex_g> controls() {
            return controls;
        }

        /**
         * A sign-in on this page is under way.
         */
        public boolean Garsadex_f() {
            return running;
        }

        /**
         * The page has values of the user's own.
         */
        public boolean Garsadex_e() {
            for (Garsadex_g control : controls) {
                if (control.Garsadex_l()) return true;
            }
            return false;
        }

        /**
         * The page is submitted by the SDK.
         */
        public boolean Garsadex_n() {
            return autoSubmit;
        }

        /**
         * Every field has a value to fill in, so the page may be submitted.
         */
        public boolean Garsadex_a() {
            for (Garsadex_g control : controls) {
                if ("edit".equals(control.Garsadex_f()) && (control.value() == null || control.value().isEmpty())) return false;
            }
            return true;
        }

        /**
         * The page still needs signing in.
         */
        public boolean Garsadex_o() {
            return !done;
        }

        public void Garsadex_i() {
            running = true;
        }

        /**
         * The walk reached the end: signed in.
         */
        public void Garsadex_h() {
            running = false;
            done = true;
        }

        /**
         * Forgets the sign-in, so the page is filled in again next time.
         */
        public void Garsadex_m() {
            running = false;
            done = false;
        }

        public void Garsadex_l() {
            cursor = 0;
        }

        public Garsadex_g Garsadex_k() {
            return cursor < controls.size() ? controls.get(cursor) : null;
        }

        public void Garsadex_j() {
            cursor++;
        }
    }
}
