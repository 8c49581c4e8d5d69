/*
 * Gives typed access to nine views of the layout activity_code_forget_psw: a TitleBar, a
 * RoundButton, three EditTexts and four TextViews. Both inflate overloads build the tree and pass
 * it to bind. bind resolves the ids in a fixed order and throws with the resource name of the
 * first one missing; otherwise it returns an instance whose final fields never change.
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

public final class ForgetPswBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundButton btnNext;

  @NonNull
  public final TextView btnSendCode;

  @NonNull
  public final EditText edtUsername;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView etSubTitle;

  @NonNull
  public final TextView etTitle;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView txtTip;

  /**
   * No argument is checked here, since the NonNull annotations are not enforced at runtime. bind
   * is the path that guarantees all nine references are present.
   */
  public ForgetPswBinding(@NonNull LinearLayout rootView, @NonNull RoundButton btnNext,
      @NonNull TextView btnSendCode, @NonNull EditText edtUsername, @NonNull EditText etCode,
      @NonNull EditText etPhone, @NonNull TextView etSubTitle, @NonNull TextView etTitle,
      @NonNull TitleBar titleBar, @NonNull TextView txtTip) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSendCode = btnSendCode;
    this.edtUsername = edtUsername;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.etSubTitle = etSubTitle;
    this.etTitle = etTitle;
    this.titleBar = titleBar;
    this.txtTip = txtTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which is what
    // bind expects to cast and search.
    View root = inflater.inflate(R.layout.activity_code_forget_psw, parent, false);
    // Requires a non-null parent when true; the root is added only after inflation has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPswBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnNext;
      RoundButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      TextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.edt_username;
      EditText edtUsername = ViewBindings.findChildViewById(rootView, id);
      if (edtUsername == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      // The field etPhone is bound from the id et_phonel. Renaming either side means updating this
      // lookup, or bind will report the view as missing.
      id = R.id.et_phonel;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_sub_title;
      TextView etSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (etSubTitle == null) {
        break missingId;
      }

      id = R.id.et_title;
      TextView etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txtTip;
      TextView txtTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTip == null) {
        break missingId;
      }

      // Reaching this call means all nine lookups returned non-null views of the expected types;
      // only the root cast can still fail.
      return new ForgetPswBinding((LinearLayout) rootView, btnNext, btnSendCode, edtUsername,
          etCode, etPhone, etSubTitle, etTitle, titleBar, txtTip);
    }
    // Reached only by a break, with id naming the failed lookup. For example, it is R.id.et_code
    // when edt_username was found but et_code was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
