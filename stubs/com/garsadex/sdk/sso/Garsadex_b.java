package com.garsadex.sdk.sso;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the VPN SDK's cache of the user's own SSO values (a sign-in service, not
 * rebuilt): values by control id, values from web pages held back until committed, and a copy in
 * the app's preferences.
 */
public class Garsadex_b {
    private static final Garsadex_b INSTANCE = new Garsadex_b();
    private final Map<String, String> values = new HashMap<>();
    private final Map<String, String> uncommitted = new HashMap<>();
    private SharedPreferences prefs;

    public static Garsadex_b Garsadex_c() {
        return INSTANCE;
    }

    /**
     * Loads the saved values.
     */
    public synchronized void Garsadex_a(Context context) {
        prefs = context.getSharedPreferences("sso_custom_values", Context.MODE_PRIVATE);
        values.clear();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public synchronized String Garsadex_a(String key) {
        return uncommitted.containsKey(key) ? uncommitted.get(key) : values.get(key);
    }

    public synchronized void Garsadex_a(String key, String value) {
        values.put(key, value);
    }

    /**
     * Holds a web page's value back until Garsadex_a() commits it.
     */
    public synchronized void Garsadex_b(String key, String value) {
        uncommitted.put(key, value);
    }

    public synchronized boolean Garsadex_d() {
        return !uncommitted.isEmpty();
    }

    public synchronized void Garsadex_a() {
        values.putAll(uncommitted);
        uncommitted.clear();
    }

    /**
     * Saves the values.
     */
    public synchronized void Garsadex_e() {
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
