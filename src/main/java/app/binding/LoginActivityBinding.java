/*
 * Binds the activity_login layout, whose root is a ConstraintLayout, to eleven typed child
 * references. The children include a tip text, login button, email and password fields, logo,
 * version text, two check boxes, and three views bound from vpn ids. inflate expands the layout
 * and optionally attaches it, then bind fills the fields. bind checks each child in a fixed order
 * and throws on the first absent one. Because every lookup must pass before the constructor runs,
 * a binding from bind never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.ui.view.PasswordEditText;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

/** View binding helper for the LoginActivity layout. */
public final class LoginActivityBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootLayout;

  /**
   * Bound from app_tip.
   */
  @NonNull public final TextView tipText;

  @NonNull public final RoundButton loginButton;

  /**
   * Bound from et_email.
   */
  @NonNull public final EditText emailEditText;

  /**
   * Bound from et_passwd.
   */
  @NonNull public final PasswordEditText passwordEditText;

  /**
   * Bound from login_logo_img.
   */
  @NonNull public final ImageView logoImage;

  /**
   * Bound from login_ver_tv.
   */
  @NonNull public final TextView versionText;

  /**
   * Bound from privacyTipCB.
   */
  @NonNull public final CheckBox privacyTipCheckBox;

  /**
   * Bound from remcb.
   */
  @NonNull public final CheckBox rememberCheckBox;

  /**
   * Typed as plain View, so whatever view carries vpnCircle in the layout is accepted without a
   * narrower cast.
   */
  @NonNull public final View vpnCircleView;

  /**
   * Bound from vpnLayout.
   */
  @NonNull public final LinearLayout vpnLayout;

  /**
   * Bound from vpn_text.
   */
  @NonNull public final TextView vpnText;

  /**
   * Accepts the twelve references as given. No argument is checked here, so a caller building this
   * directly is responsible for non-null values.
   */
  public LoginActivityBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull TextView tipText,
      @NonNull RoundButton loginButton,
      @NonNull EditText emailEditText,
      @NonNull PasswordEditText passwordEditText,
      @NonNull ImageView logoImage,
      @NonNull TextView versionText,
      @NonNull CheckBox privacyTipCheckBox,
      @NonNull CheckBox rememberCheckBox,
      @NonNull View vpnCircleView,
      @NonNull LinearLayout vpnLayout,
      @NonNull TextView vpnText) {
    this.rootLayout = rootLayout;
    this.tipText = tipText;
    this.loginButton = loginButton;
    this.emailEditText = emailEditText;
    this.passwordEditText = passwordEditText;
    this.logoImage = logoImage;
    this.versionText = versionText;
    this.privacyTipCheckBox = privacyTipCheckBox;
    this.rememberCheckBox = rememberCheckBox;
    this.vpnCircleView = vpnCircleView;
    this.vpnLayout = vpnLayout;
    this.vpnText = vpnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from rootView.
    return rootLayout;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's layout params come only from the layout
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means inflate returns the layout's own root, which bind then casts and
    // scans.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When this flag is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up, for the error message
    int missingId = R.id.app_tip;
    // findChildViewById searches only beneath rootView, so each id must belong to a descendant of
    // the root.
    TextView tipText = ViewBindings.findChildViewById(rootView, R.id.app_tip);
    if (tipText != null) {
      missingId = R.id.btnLogin;
      RoundButton loginButton = ViewBindings.findChildViewById(rootView, R.id.btnLogin);
      if (loginButton != null) {
        missingId = R.id.et_email;
        EditText emailEditText = ViewBindings.findChildViewById(rootView, R.id.et_email);
        if (emailEditText != null) {
          // Each missingId assignment precedes its lookup. The id left in missingId after a null
          // result is the one that failed, and nothing after it is searched.
          missingId = R.id.et_passwd;
          PasswordEditText passwordEditText =
              ViewBindings.findChildViewById(rootView, R.id.et_passwd);
          if (passwordEditText != null) {
            missingId = R.id.login_logo_img;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, R.id.login_logo_img);
            if (logoImage != null) {
              missingId = R.id.login_ver_tv;
              TextView versionText = ViewBindings.findChildViewById(rootView, R.id.login_ver_tv);
              if (versionText != null) {
                missingId = R.id.privacyTipCB;
                CheckBox privacyTipCheckBox =
                    ViewBindings.findChildViewById(rootView, R.id.privacyTipCB);
                if (privacyTipCheckBox != null) {
                  missingId = R.id.remcb;
                  CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, R.id.remcb);
                  if (rememberCheckBox != null) {
                    missingId = R.id.vpnCircle;
                    // The declared type View lets this lookup match any view with the vpnCircle
                    // id.
                    View vpnCircleView = ViewBindings.findChildViewById(rootView, R.id.vpnCircle);
                    if (vpnCircleView != null) {
                      missingId = R.id.vpnLayout;
                      LinearLayout vpnLayout =
                          ViewBindings.findChildViewById(rootView, R.id.vpnLayout);
                      if (vpnLayout != null) {
                        missingId = R.id.vpn_text;
                        TextView vpnText = ViewBindings.findChildViewById(rootView, R.id.vpn_text);
                        if (vpnText != null) {
                          // The cast throws ClassCastException if the login layout's root is not a
                          // ConstraintLayout.
                          return new LoginActivityBinding(
                              (ConstraintLayout) rootView,
                              tipText,
                              loginButton,
                              emailEditText,
                              passwordEditText,
                              logoImage,
                              versionText,
                              privacyTipCheckBox,
                              rememberCheckBox,
                              vpnCircleView,
                              vpnLayout,
                              vpnText);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // For example, if the first ten children exist but vpn_text does not, all ten lookups run,
    // missingId ends as R.id.vpn_text, and the message names that resource.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
