/*
 * Holds typed references to the views of the activity_app_setting layout so callers can reach them
 * without their own lookups. Either inflate overload produces the root view and hands it to bind.
 * bind looks up fifteen child views by id and stops at the first one that is missing; otherwise it
 * builds the binding from the root plus those children. Every field is final, so the references
 * never change after construction.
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
 * View binding for the {@code activity_app_setting} layout.
 */
public final class AppSettingBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts the view it receives to LinearLayout, so the layout
   * root must be of that type.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout changePswSettingBtn;

  @NonNull
  public final LinearLayout checkVersionBtn;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final LinearLayout darkModeSettingBtn;

  @NonNull
  public final TextView darkModeSettingStatus;

  @NonNull
  public final LinearLayout notificationSettingBtn;

  @NonNull
  public final LinearLayout privacyBtn;

  @NonNull
  public final LinearLayout sizeModeSettingBtn;

  @NonNull
  public final TextView sizeModeSettingStatus;

  @NonNull
  public final LinearLayout termsBtn;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LinearLayout uploadLogBtn;

  @NonNull
  public final LinearLayout userAutoSettingBtn;

  @NonNull
  public final LinearLayout workBenchSettingBtn;

  @NonNull
  public final TextView workBenchSettingStatus;

  public AppSettingBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout changePswSettingBtn, @NonNull LinearLayout checkVersionBtn,
      @NonNull TextView currentVersion, @NonNull LinearLayout darkModeSettingBtn,
      @NonNull TextView darkModeSettingStatus, @NonNull LinearLayout notificationSettingBtn,
      @NonNull LinearLayout privacyBtn, @NonNull LinearLayout sizeModeSettingBtn,
      @NonNull TextView sizeModeSettingStatus, @NonNull LinearLayout termsBtn,
      @NonNull TitleBar titleBar, @NonNull LinearLayout uploadLogBtn,
      @NonNull LinearLayout userAutoSettingBtn, @NonNull LinearLayout workBenchSettingBtn,
      @NonNull TextView workBenchSettingStatus) {
    this.root = root;
    this.changePswSettingBtn = changePswSettingBtn;
    this.checkVersionBtn = checkVersionBtn;
    this.currentVersion = currentVersion;
    this.darkModeSettingBtn = darkModeSettingBtn;
    this.darkModeSettingStatus = darkModeSettingStatus;
    this.notificationSettingBtn = notificationSettingBtn;
    this.privacyBtn = privacyBtn;
    this.sizeModeSettingBtn = sizeModeSettingBtn;
    this.sizeModeSettingStatus = sizeModeSettingStatus;
    this.termsBtn = termsBtn;
    this.titleBar = titleBar;
    this.uploadLogBtn = uploadLogBtn;
    this.userAutoSettingBtn = userAutoSettingBtn;
    this.workBenchSettingBtn = workBenchSettingBtn;
    this.workBenchSettingStatus = workBenchSettingStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * @param view the root view of the layout
   * @return AppSettingBinding
   */
  @NonNull
  public static AppSettingBinding bind(@NonNull View view) {

    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed, and the error message can name it.
    int id;
    // Each step assigns id before its lookup and breaks out at the first null, so only the first
    // missing view is reported even if several are absent; reaching the end of the block means all
    // fifteen were found.
    missingId: {
      id = R.id.changePswSettingBtn;
      LinearLayout changePswSettingBtn = ViewBindings.findChildViewById(view, id);
      if (changePswSettingBtn == null) {
        break missingId;
      }

      id = R.id.checkVersionBtn;
      LinearLayout checkVersionBtn = ViewBindings.findChildViewById(view, id);
      // For example, if the layout had no view with id checkVersionBtn, this check breaks with id
      // still equal to R.id.checkVersionBtn, the thirteen later lookups are skipped, and the
      // exception names that id.
      if (checkVersionBtn == null) {
        break missingId;
      }

      id = R.id.currentVersion;
      TextView currentVersion = ViewBindings.findChildViewById(view, id);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.darkModeSettingBtn;
      LinearLayout darkModeSettingBtn = ViewBindings.findChildViewById(view, id);
      if (darkModeSettingBtn == null) {
        break missingId;
      }

      id = R.id.darkModeSettingStatus;
      TextView darkModeSettingStatus = ViewBindings.findChildViewById(view, id);
      if (darkModeSettingStatus == null) {
        break missingId;
      }

      id = R.id.notificationSettingBtn;
      LinearLayout notificationSettingBtn = ViewBindings.findChildViewById(view, id);
      if (notificationSettingBtn == null) {
        break missingId;
      }

      id = R.id.privacyBtn;
      LinearLayout privacyBtn = ViewBindings.findChildViewById(view, id);
      if (privacyBtn == null) {
        break missingId;
      }

      id = R.id.sizeModeSettingBtn;
      LinearLayout sizeModeSettingBtn = ViewBindings.findChildViewById(view, id);
      if (sizeModeSettingBtn == null) {
        break missingId;
      }

      id = R.id.sizeModeSettingStatus;
      TextView sizeModeSettingStatus = ViewBindings.findChildViewById(view, id);
      if (sizeModeSettingStatus == null) {
        break missingId;
      }

      id = R.id.termsBtn;
      LinearLayout termsBtn = ViewBindings.findChildViewById(view, id);
      if (termsBtn == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(view, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.uploadLogBtn;
      LinearLayout uploadLogBtn = ViewBindings.findChildViewById(view, id);
      if (uploadLogBtn == null) {
        break missingId;
      }

      id = R.id.userAutoSettingBtn;
      LinearLayout userAutoSettingBtn = ViewBindings.findChildViewById(view, id);
      if (userAutoSettingBtn == null) {
        break missingId;
      }

      id = R.id.workBenchSettingBtn;
      LinearLayout workBenchSettingBtn = ViewBindings.findChildViewById(view, id);
      if (workBenchSettingBtn == null) {
        break missingId;
      }

      id = R.id.workBenchSettingStatus;
      TextView workBenchSettingStatus = ViewBindings.findChildViewById(view, id);
      if (workBenchSettingStatus == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout fails here with a
      // ClassCastException rather than with the missing-view error below.
      return new AppSettingBinding((LinearLayout) view, changePswSettingBtn, checkVersionBtn,
          currentVersion, darkModeSettingBtn, darkModeSettingStatus, notificationSettingBtn,
          privacyBtn, sizeModeSettingBtn, sizeModeSettingStatus, termsBtn, titleBar, uploadLogBtn,
          userAutoSettingBtn, workBenchSettingBtn, workBenchSettingStatus);
    }
    // Reached only through a break; getResourceName turns the failed id into its
    // package:type/entry form for the message.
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
  public static AppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and a false flag, so the root gets no layout parameters from any parent
    // and is not attached anywhere.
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
  public static AppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, because with true the inflater would
    // return the parent and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }
}
