package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * View binding for the {@code activity_manufacturer_background} layout.
 */
public final class ManufacturerBackgroundBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final Button autoStartButton;

  @NonNull
  public final Button backgroundButton;

  @NonNull
  public final Button batteryButton;

  @NonNull
  public final Button notificationButton;

  @NonNull
  public final WebView webView;

  private ManufacturerBackgroundBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull Button autoStartButton, @NonNull Button backgroundButton, @NonNull Button batteryButton, @NonNull Button notificationButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.autoStartButton = autoStartButton;
    this.backgroundButton = backgroundButton;
    this.batteryButton = batteryButton;
    this.notificationButton = notificationButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManufacturerBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManufacturerBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_manufacturer_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManufacturerBackgroundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.autoStartButton;
      Button autoStartButton = ViewBindings.findChildViewById(rootView, id);
      if (autoStartButton == null) {
        break missingId;
      }
      id = R.id.backgroundButton;
      Button backgroundButton = ViewBindings.findChildViewById(rootView, id);
      if (backgroundButton == null) {
        break missingId;
      }
      id = R.id.batteryButton;
      Button batteryButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryButton == null) {
        break missingId;
      }
      id = R.id.notificationButton;
      Button notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      return new ManufacturerBackgroundBinding((LinearLayout) rootView, titleBar, autoStartButton, backgroundButton, batteryButton, notificationButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
