package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library (not served by the registries): its four styled toasts as
 * plain Android toasts.
 */
public class Toasty {
    private static Toast make(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast normal(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message);
    }
}
