/*
 * A single shared instance holds activities in the order they were added, so the newest is at the
 * top; every method is synchronized on it. Lookups skip activities that are finishing but still
 * listed. appExit finishes every listed activity before clearing the stack.
 */
package com.os.soft.lztapp.core.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of live activities, kept by the application's lifecycle callbacks.
 */
public class OSAppManager {
    private static final OSAppManager INSTANCE = new OSAppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static OSAppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Matches the exact class, not subclasses, and ignores instances already finishing.
     */
    public synchronized boolean isActivityExisted(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every activity; with killProcess the process ends too.
     */
    public synchronized void appExit(Context context, boolean killProcess) {
        // Finishes from a snapshot, so the loop does not walk the live stack while it may change.
        for (Activity activity : new Stack<Activity>() {{ addAll(activities); }}) {
            activity.finish();
        }
        // Cleared at once rather than per removal, so lookups right after exit find nothing.
        activities.clear();
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * The newest live instance of the screen, or null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T findActivity(Class<T> cls) {
        // Walks from the top down so the most recently added match wins.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls) && !activity.isFinishing()) return (T) activity;
        }
        return null;
    }

    /**
     * The newest live activity, or null.
     */
    public synchronized Activity currentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return null;
    }
}
