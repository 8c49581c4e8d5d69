/*
 * Gives typed access to the views of a settings screen: a title bar, a grouped list, an action
 * button, and a log-off button inside its own relative layout. Instances come from inflate, which
 * creates the layout and forwards the root to bind, or from bind on an inflated tree. bind looks
 * up each required child in a fixed order, constructs the binding only if all five exist, and
 * otherwise throws with the resource name of the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

public final class PersonSettingBinding implements ViewBinding {
  /**
   * This is the top view of the layout; bind requires a LinearLayout here.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundButton btnAction;

  @NonNull
  public final XUIGroupListView groupListView;

  /**
   * This is bound from the logoffBtn id.
   */
  @NonNull
  public final RoundButton logoffButton;

  /**
   * This is bound from the logoffBtnLayout id, and it is a RelativeLayout, unlike the other
   * containers in this layout.
   */
  @NonNull
  public final RelativeLayout logoffLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The constructor stores the references with no null checks of its own.
   */
  public PersonSettingBinding(@NonNull LinearLayout rootView, @NonNull RoundButton btnAction,
      @NonNull XUIGroupListView groupListView, @NonNull RoundButton logoffButton,
      @NonNull RelativeLayout logoffLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.groupListView = groupListView;
    this.logoffButton = logoffButton;
    this.logoffLayout = logoffLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so it never attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root receives matching layout params; with
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_personsetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonSettingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip straight to the error path; only the final
    // return leaves it normally.
    missingId: {
      id = R.id.btnAction;
      RoundButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.groupListView;
      // The lookup result is assigned to the declared type, so an id that sits on a different view
      // class fails with ClassCastException rather than null.
      XUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }

      id = R.id.logoffBtn;
      RoundButton logoffButton = ViewBindings.findChildViewById(rootView, id);
      if (logoffButton == null) {
        break missingId;
      }

      id = R.id.logoffBtnLayout;
      RelativeLayout logoffLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoffLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // This throws ClassCastException if the root view is not a LinearLayout.
      return new PersonSettingBinding((LinearLayout) rootView, btnAction, groupListView,
          logoffButton, logoffLayout, titleBar);
    }
    // id still holds the last attempted identifier; for example, a missing logoffBtnLayout gives a
    // message naming that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
