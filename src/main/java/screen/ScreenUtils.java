/*
 * Reads the screen's pixel size from the display metrics. The navigation bar's presence and height
 * come from the platform's own bool and dimen resources, looked up by name.
 */
package screen;

import android.content.Context;
import android.content.res.Resources;

/**
 * The screen's size and its navigation bar.
 */
public class ScreenUtils {
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no such resource exists; that is read as no bar here and as
        // a height of 0 below.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
