package callback;

import android.content.Context;

/**
 * Stand-in for the meeting UI SDK's screen-share float view callback.
 */
public interface FloatViewCallback {
    void onFloatViewClick();

    void onStopShare();

    void onBackToApp(Context context);

    void onAnnotationStart();

    void onAnnotationEnd();

    void onShareError(boolean isRoot);
}
