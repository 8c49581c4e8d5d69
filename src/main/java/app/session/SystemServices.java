/*
 * Thin helpers that fetch the input-method and window system services from a context and cast them
 * to their manager types.
 */
package app.session;

import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SystemServices {

  public static InputMethodManager getInputMethodManager(Context context) {
    return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  public static WindowManager getWindowManager(Context context) {
    return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }
}
