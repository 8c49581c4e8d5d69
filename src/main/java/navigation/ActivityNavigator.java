/*
 * Starts a screen from the current top activity, or from the application when none is on top. In
 * that case the intent gets a new-task flag, which a non-activity context needs. Each map entry
 * becomes an extra chosen by its value's type. Values of any other type, null included, are
 * dropped.
 */
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.OSAppManager;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens a screen from anywhere, passing each parameter as an extra.
 */
public class ActivityNavigator {
    public static void navigate(Class<?> cls, Map<String, ?> params) {
        Activity top = OSAppManager.getAppManager().currentActivity();
        Context context = top != null ? top : BaseApplication.app;
        Intent intent = new Intent(context, cls);
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                // String, Integer, Long and Boolean are all Serializable too, so they are checked
                // first to get their typed extras.
                if (value instanceof String) intent.putExtra(entry.getKey(), (String) value);
                else if (value instanceof Integer) intent.putExtra(entry.getKey(), (Integer) value);
                else if (value instanceof Long) intent.putExtra(entry.getKey(), (Long) value);
                else if (value instanceof Boolean) intent.putExtra(entry.getKey(), (Boolean) value);
                else if (value instanceof Serializable) intent.putExtra(entry.getKey(), (Serializable) value);
            }
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
