/*
 * with makes a per-screen setup, and setEnable and setOnBack fill it in by chaining. attach then
 * applies it: with enable off it does nothing. Otherwise ImmersionBar makes the status bar
 * transparent. If a back action was given and the screen is a ComponentActivity, a callback that
 * runs the action is registered with the screen's back dispatcher. The callback is also kept in a
 * static map by activity so detach can remove it later.
 */
package helper;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * An immersive (transparent) status bar for a screen, with an optional back action that the back
 * key runs while attached.
 */
public class ImmersiveBarHelper {
    private static final Map<Activity, OnBackPressedCallback> CALLBACKS = new WeakHashMap<>();
    private final Activity activity;
    private boolean enable;
    private Runnable onBack;

    private ImmersiveBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static ImmersiveBarHelper with(Activity activity) {
        return new ImmersiveBarHelper(activity);
    }

    public ImmersiveBarHelper setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public ImmersiveBarHelper setOnBack(Runnable onBack) {
        this.onBack = onBack;
        return this;
    }

    public void attach() {
        if (!enable) return;
        ImmersionBar.with(activity).transparentStatusBar().init();
        if (onBack != null && activity instanceof ComponentActivity) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBack.run();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(callback);
            CALLBACKS.put(activity, callback);
        }
    }

    public static void detach(Activity activity) {
        OnBackPressedCallback callback = CALLBACKS.remove(activity);
        // A screen that never registered a callback has no entry, so detach does nothing for it.
        if (callback != null) callback.remove();
    }
}
