/*
 * Binds the activity_vpn_auth layout: a LinearLayout root, a round button, two edit texts, four
 * text views and a title bar, all held as final fields. inflate expands the layout, may add it to
 * a parent, and passes the root to bind. bind looks up the eight children in a fixed order and
 * builds the binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first absent id.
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

/** View binding helper for the VpnAuthActivity layout. */
public final class VpnAuthActivityBinding implements ViewBinding {
  @NonNull public final LinearLayout rootLayout;

  /**
   * Bound from btnNext.
   */
  @NonNull public final RoundButton nextButton;

  /**
   * Bound from btnSendCode and typed as TextView, not as a button class.
   */
  @NonNull public final TextView sendCodeText;

  /**
   * Bound from et_code.
   */
  @NonNull public final EditText codeEditText;

  /**
   * Bound from et_phonel.
   */
  @NonNull public final EditText phoneEditText;

  /**
   * Bound from et_sub_title and typed as TextView.
   */
  @NonNull public final TextView subTitleText;

  /**
   * Bound from et_title and typed as TextView.
   */
  @NonNull public final TextView titleText;

  @NonNull public final TitleBar titleBar;

  /**
   * Bound from txtTip.
   */
  @NonNull public final TextView tipText;

  /**
   * Sets fields directly. The null checks happen in bind, not here.
   */
  public VpnAuthActivityBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull RoundButton nextButton,
      @NonNull TextView sendCodeText,
      @NonNull EditText codeEditText,
      @NonNull EditText phoneEditText,
      @NonNull TextView subTitleText,
      @NonNull TextView titleText,
      @NonNull TitleBar titleBar,
      @NonNull TextView tipText) {
    this.rootLayout = rootLayout;
    this.nextButton = nextButton;
    this.sendCodeText = sendCodeText;
    this.codeEditText = codeEditText;
    this.phoneEditText = phoneEditText;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
    this.titleBar = titleBar;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VpnAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnAuthActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params, because attachToRoot is false.
    View root = inflater.inflate(R.layout.activity_vpn_auth, parent, false);
    // parent must be non-null when attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnAuthActivityBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up, for the error message
    int missingId = R.id.btnNext;
    // Searches below rootView only, so the root's own id does not count.
    RoundButton nextButton = ViewBindings.findChildViewById(rootView, R.id.btnNext);
    if (nextButton != null) {
      missingId = R.id.btnSendCode;
      TextView sendCodeText = ViewBindings.findChildViewById(rootView, R.id.btnSendCode);
      if (sendCodeText != null) {
        missingId = R.id.et_code;
        EditText codeEditText = ViewBindings.findChildViewById(rootView, R.id.et_code);
        if (codeEditText != null) {
          // Each missingId update precedes its lookup. For example, if et_phonel is absent, the
          // message names et_phonel and et_sub_title, et_title, titleBar and txtTip are never
          // searched.
          missingId = R.id.et_phonel;
          EditText phoneEditText = ViewBindings.findChildViewById(rootView, R.id.et_phonel);
          if (phoneEditText != null) {
            missingId = R.id.et_sub_title;
            TextView subTitleText = ViewBindings.findChildViewById(rootView, R.id.et_sub_title);
            if (subTitleText != null) {
              missingId = R.id.et_title;
              TextView titleText = ViewBindings.findChildViewById(rootView, R.id.et_title);
              if (titleText != null) {
                missingId = R.id.titleBar;
                TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.titleBar);
                if (titleBar != null) {
                  missingId = R.id.txtTip;
                  TextView tipText = ViewBindings.findChildViewById(rootView, R.id.txtTip);
                  if (tipText != null) {
                    // Reached only after all eight lookups returned non-null. The cast still
                    // throws ClassCastException if the root is not a LinearLayout.
                    return new VpnAuthActivityBinding(
                        (LinearLayout) rootView,
                        nextButton,
                        sendCodeText,
                        codeEditText,
                        phoneEditText,
                        subTitleText,
                        titleText,
                        titleBar,
                        tipText);
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName expands the failing id into its full package:type/entry name for the
    // exception message.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
