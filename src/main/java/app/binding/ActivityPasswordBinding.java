/*
 * Binds the password screen's layout to typed fields: a next button, two password inputs and a
 * title bar. Inflating builds the tree from the password layout and passes its root to bind, which
 * resolves the four children in order and throws a NullPointerException naming the first missing
 * one. The root is cast to LinearLayout only after all four lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.ui.view.PasswordEditText;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundButton btnNext;

  @NonNull
  public final PasswordEditText edit1;

  @NonNull
  public final PasswordEditText edit2;

  @NonNull
  public final TitleBar titleBar;

  public ActivityPasswordBinding(@NonNull LinearLayout rootView, @NonNull RoundButton btnNext,
      @NonNull PasswordEditText edit1, @NonNull PasswordEditText edit2,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call and addView runs only on request, so bind always
    // gets the layout's root. A true flag with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // A child found under the right id but of another type fails with ClassCastException at its
    // assignment, because findChildViewById is generic and does not check the type.
    missingId: {
      id = R.id.btnNext;
      RoundButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.edit1;
      PasswordEditText edit1 = ViewBindings.findChildViewById(rootView, id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.edit2;
      PasswordEditText edit2 = ViewBindings.findChildViewById(rootView, id);
      if (edit2 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityPasswordBinding((LinearLayout) rootView, btnNext, edit1, edit2, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
