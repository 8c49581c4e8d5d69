package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;

/**
 * View binding for the {@code activity_mywebview} layout.
 */
public final class MyWebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final WebView mywebview;

  public MyWebViewBinding(@NonNull LinearLayout root, @NonNull WebView mywebview) {
    this.root = root;
    this.mywebview = mywebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * @param view the root view of the layout
   * @return MyWebViewBinding
   */
  @NonNull
  public static MyWebViewBinding bind(@NonNull View view) {

    // id is set before each lookup, so after the break it still names the view that was not found,
    // and the exception reports that view.
    int id;
    missingId: {
      id = R.id.mywebview;
      WebView mywebview = ViewBindings.findChildViewById(view, id);
      if (mywebview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new MyWebViewBinding((LinearLayout) view, mywebview);
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflates the layout without a parent and binds its views.
   *
   * @param inflater The Layout Inflater
   * @return ViewBinding
   */
  @NonNull
  public static MyWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   *
   * @param inflater The Layout Inflater
   * @param parent The parent view
   * @param attachToParent Whether to mount the view to the parent
   * @return ViewBinding
   */
  @NonNull
  public static MyWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The view is added to the parent here instead, so a
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_mywebview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
