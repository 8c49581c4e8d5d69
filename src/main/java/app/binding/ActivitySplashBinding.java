/*
 * Binds the splash layout: a frame root holding one required text view. The inflate overloads
 * inflate without attaching, add the root to the parent only when asked, and pass it to bind,
 * which throws naming the id if the text view is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;

/**
 * View binding for the {@code activity_splash} layout.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;
  @NonNull
  public final TextView splashText;

  private ActivitySplashBinding(@NonNull FrameLayout rootLayout, @NonNull TextView splashText) {
    this.rootLayout = rootLayout;
    this.splashText = splashText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View view) {
    TextView splashText = ViewBindings.findChildViewById(view, R.id.splashText);
    if (splashText == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(R.id.splashText)));
    }
    // The root must be a FrameLayout; any other root type makes this cast throw
    // ClassCastException.
    return new ActivitySplashBinding((FrameLayout) view, splashText);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
