/*
 * Holds typed references to the views of the code-entry layout: a title bar, title and tip texts,
 * a user-name row, phone and code inputs, a send-code control and a submit button. Both inflate
 * overloads end in bind, which looks each required child up by id, stops at the first one missing
 * and throws naming it. Only a complete set reaches the private constructor, so every field is set
 * once and is never null afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

/**
 * View binding for the {@code activity_code} layout.
 */
public final class ActivityCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView rootTipLayout;

  @NonNull
  public final LinearLayout userNameLayout;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView btnSendCode;

  @NonNull
  public final RoundButton btnSubmit;

  private ActivityCodeBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView tvTitle, @NonNull TextView tvTip, @NonNull TextView rootTipLayout, @NonNull LinearLayout userNameLayout, @NonNull TextView tvUserName, @NonNull EditText etPhone, @NonNull EditText etCode, @NonNull TextView btnSendCode, @NonNull RoundButton btnSubmit) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
    this.tvTip = tvTip;
    this.rootTipLayout = rootTipLayout;
    this.userNameLayout = userNameLayout;
    this.tvUserName = tvUserName;
    this.etPhone = etPhone;
    this.etCode = etCode;
    this.btnSendCode = btnSendCode;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes the parent only so the inflater can build fitting layout parameters; attachment is
    // the explicit addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labeled block on the first null; titleBar is checked first,
    // so if it and btnSubmit are both absent, the error names titleBar.
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }
      id = R.id.rootTipLayout;
      TextView rootTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootTipLayout == null) {
        break missingId;
      }
      id = R.id.userNameLayout;
      LinearLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }
      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }
      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }
      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }
      id = R.id.btnSendCode;
      TextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }
      id = R.id.btnSubmit;
      RoundButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }
      // The root itself must be a LinearLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new ActivityCodeBinding((LinearLayout) rootView, titleBar, tvTitle, tvTip, rootTipLayout, userNameLayout, tvUserName, etPhone, etCode, btnSendCode, btnSubmit);
    }
    // Only reached through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
