/*
 * Binds the text-size settings layout: a linear root with a title bar and two text options, one
 * for the default size and one for an alternate. The inflate overloads inflate detached, add the
 * root to the parent only when asked, then call bind. bind checks the three children in order and
 * throws for the first missing one, so the constructor only ever receives found views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * View binding for the {@code activity_text_size_setting} layout.
 */
public final class ActivityTextSizeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView defaultSizeOption;

  @NonNull
  public final TextView alternateSizeOption;

  private ActivityTextSizeSettingBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView defaultSizeOption, @NonNull TextView alternateSizeOption) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.defaultSizeOption = defaultSizeOption;
    this.alternateSizeOption = alternateSizeOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextSizeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextSizeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_text_size_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextSizeSettingBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set to that view's id; with both options
    // absent, the message names defaultSizeOption because it is checked first.
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.defaultSizeOption;
      TextView defaultSizeOption = ViewBindings.findChildViewById(rootView, id);
      if (defaultSizeOption == null) {
        break missingId;
      }
      id = R.id.alternateSizeOption;
      TextView alternateSizeOption = ViewBindings.findChildViewById(rootView, id);
      if (alternateSizeOption == null) {
        break missingId;
      }
      // Casts the root, so a root that is not a LinearLayout throws ClassCastException here.
      return new ActivityTextSizeSettingBinding((LinearLayout) rootView, titleBar, defaultSizeOption, alternateSizeOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
