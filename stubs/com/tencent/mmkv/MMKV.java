package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV (its native library does not load on a desktop JVM): each MMKV id is a private
 * SharedPreferences file.
 */
public class MMKV {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return context.getFilesDir() + "/mmkv";
    }

    public static MMKV mmkvWithID(String id) {
        return new MMKV(appContext.getSharedPreferences("mmkv_" + (id == null ? "default" : id), Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(null);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return true;
    }
}
