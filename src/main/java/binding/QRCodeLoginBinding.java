/*
 * Holds typed references to the back, login and cancel views of the activity_qrcode_login layout;
 * the login control is the XUI library's RoundButton. Inflating always ends in bind, which looks
 * the three ids up in order. If one is missing, it throws and names the first missing resource
 * instead of building a partial binding.
 */
package binding;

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
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

/**
 * View binding for the {@code activity_qrcode_login} layout.
 */
public final class QRCodeLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView backView;

  @NonNull
  public final RoundButton loginButton;

  @NonNull
  public final TextView cancelButton;

  private QRCodeLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView backView, @NonNull RoundButton loginButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.backView = backView;
    this.loginButton = loginButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QRCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QRCodeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_qrcode_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QRCodeLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the exception below names the view that was missing.
    missingId: {
      id = R.id.backView;
      TextView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }
      id = R.id.loginButton;
      RoundButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new QRCodeLoginBinding((LinearLayout) rootView, backView, loginButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
