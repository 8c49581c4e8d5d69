/*
 * Wraps one private SharedPreferences file behind a single process-wide instance that init
 * creates; getInstance returns null until init has run.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value settings (privacy consent, text size, dark mode, workbench mode, device
 * id, push alias), kept in one private preferences file.
 */
public class PrefsStore {
    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("prefs_store", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Uses the application context so no Activity is held, and calling init again replaces the
        // instance.
        instance = new PrefsStore(context.getApplicationContext());
    }

    public static PrefsStore getInstance() {
        return instance;
    }

    /**
     * Each getter has a twin (getInt and get, getString and get) that reads the same value.
     * Reading a key stored with the other type throws ClassCastException.
     */
    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public int get(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putInt(String key, int value) {
        // apply makes the value visible to reads at once and writes it to disk in the background.
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
