package com.os.soft.lztapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.session.AppSession;
import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for the tests, started once on 127.0.0.1 with the app's host setting
 * pointed at it, and a wait that runs the main thread until a condition holds.
 */
public final class TestBackend {
    private static Backend backend;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private TestBackend() {
    }

    public static synchronized Backend get() {
        System.setProperty(HttpUtil.HOST_SETTING, "127.0.0.1");
        if (backend == null) {
            try {
                backend = new Backend().start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /**
     * Runs the main looper (and its delayed tasks) until the condition holds or 30 s pass (the
     * first sync of a user whom the suite has sent many messages takes a while).
     */
    public static boolean await(BooleanSupplier condition) {
        return await(condition, 30_000);
    }

    /**
     * The same with its own limit, for a wait that checks that something does not happen.
     */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Signs the user in on the stand-in as the login would, without a user loaded yet.
     */
    public static void signIn(String user) {
        AppSession.getInstance().user = null;
        AppSession.getInstance().token = get().issueTokens(user).get("access_token").getAsString();
        AppSession.getInstance().account = user;
    }

    /**
     * Keeps the user's session as an earlier start would have, so the next start skips the login.
     */
    public static void rememberSession(String user) {
        String token = get().issueTokens(user).get("access_token").getAsString();
        BaseApplication.app.getSharedPreferences("prefs_store", 0).edit()
                .putInt("showPrivate", 1).putString("login_token", token).putString("login_account", user).commit();
    }

    /**
     * Signs the user in and opens the main screen, which loads the user from the stand-in.
     */
    public static MainActivity startMain(String user) {
        signIn(user);
        MainActivity main = start(MainActivity.class, null);
        if (!await(() -> AppSession.getInstance().user != null)) throw new AssertionError("user not loaded");
        return main;
    }

    /**
     * Creates, starts and resumes the screen; logout() closes it again.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Leaves one screen as a user does (paused, stopped, destroyed).
     */
    public static void close(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                started.remove(controller);
                return;
            }
        }
    }

    /**
     * Closes the screens the test started (their presenters stop) and logs out, as a user who
     * leaves before the next one signs in.
     */
    public static void logout() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        started.clear();
        AppUtil.doLogout();
    }
}
