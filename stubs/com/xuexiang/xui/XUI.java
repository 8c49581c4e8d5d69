package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the XUI UI library (not served by the registries): only the members this app
 * calls. It keeps the application context its helpers need.
 */
public class XUI {
    private static Application sContext;
    private static boolean sDebug;

    public static void init(Application context) {
        sContext = context;
    }

    public static void debug(boolean debug) {
        sDebug = debug;
    }

    public static Context getContext() {
        return sContext;
    }
}
