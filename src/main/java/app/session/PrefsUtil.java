/*
 * Reads and writes long, string and boolean values in one private shared-preferences file, caching
 * the SharedPreferences handle in a static field on first use. Every getter falls back to its
 * default and every setter only logs when anything throws, so callers never see an exception from
 * here.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    /**
     * Set by getPrefs from the first non-null Context it sees. Later calls reuse it and ignore
     * their own Context.
     */
    public static SharedPreferences prefs;
    public static String pref = "sharedpreferences";
    public static long getLongPref(Context ctx, String name, long defaultValue){
        try {
            SharedPreferences settings = getPrefs(ctx);
            // If getPrefs returned null because no Context was ever given, this call throws a
            // NullPointerException, which the catch turns into the default.
            long value = settings.getLong(name, defaultValue);
            return value;
        } catch (Exception e) {
            Logger.logException("mouee", "获取偏好设置时出错！", e);
            return defaultValue;
        }
    }
    public static String getStringPref(Context ctx, String name, String defaultValue){
        try {
            SharedPreferences settings = getPrefs(ctx);
            String value = settings.getString(name, defaultValue);
            return value;
        }
        catch(Exception e)
        {
            Logger.logException("mouee", "获取偏好设置时出错！", e);
            return defaultValue;
        }
    }
    public static boolean getBooleanPref(Context ctx, String name, boolean defaultValue){
        try {
            SharedPreferences settings = getPrefs(ctx);
            boolean value = settings.getBoolean(name, defaultValue);
            return value;
        }
        catch(Exception e)
        {
            Logger.logException("mouee", "获取偏好设置时出错！", e);
            return defaultValue;
        }
    }
    /**
     * Returns null only when nothing is cached yet and ctx is null. The file name is read from
     * pref on the first successful call only.
     */
    public static SharedPreferences getPrefs(Context ctx)
    {
        if(prefs==null)
            if(ctx==null)
                return null;
            else
                prefs = ctx.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return prefs;
    }


    /**
     * 保存偏好设置
     * @param ctx
     * @param name 名字
     * @param value 值
     */
    public static void putLongPref(Context ctx, String name, long value){
        try {
            SharedPreferences.Editor edit = getPrefs(ctx).edit();
            edit.putLong(name, value);
            // commit writes synchronously on the calling thread. Its boolean result is discarded,
            // so a failed write goes unreported.
            edit.commit();
        }
        catch(Exception e)
        {
            Logger.logException("mouee", "保存偏好设置时出错！", e);
        }
    }
    /**
     * 保存偏好设置
     * @param ctx
     * @param name 名字
     * @param value 值
     */
    public static void putBooleanPref(Context ctx, String name, Boolean value){
        try {
            SharedPreferences.Editor edit = getPrefs(ctx).edit();
            // A null Boolean fails when unboxed here, and that exception is caught and logged like
            // any other.
            edit.putBoolean(name, value);
            edit.commit();
        }
        catch(Exception e)
        {
            Logger.logException("mouee", "保存偏好设置时出错！", e);
        }
    }
    /**
     * 保存偏好设置
     * @param ctx
     * @param name 名字
     * @param value 值
     */
    public static void putStringPref(Context ctx, String name, String value){
        try {
            SharedPreferences.Editor edit = getPrefs(ctx).edit();
            edit.putString(name, value);
            edit.commit();
        }
        catch(Exception e)
        {
            Logger.logException("mouee", "保存偏好设置时出错！", e);
        }
    }
}
