/*
 * Each activity passed to attach is held only by a weak reference, so registering a screen does
 * not keep it alive. exit finishes every one still present and not already finishing, empties the
 * list, then kills its own process.
 */
package helper;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Leaves the app: every screen attached since start is finished, then the process ends.
 */
public class AppExitHelper {
    private static Application application;
    private static final List<WeakReference<Activity>> ATTACHED = new ArrayList<>();

    public static void init(Application app) {
        application = app;
    }

    public static synchronized void attach(Activity activity) {
        ATTACHED.add(new WeakReference<>(activity));
    }

    public static synchronized void exit() {
        for (WeakReference<Activity> ref : ATTACHED) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        ATTACHED.clear();
        // Killing the process comes last, after every finish call has been issued.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
