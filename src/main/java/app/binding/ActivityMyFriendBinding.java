/*
 * Gives typed access to the views of the friend-list layout, activity_myfriend, so callers do not
 * have to look them up again. There are two ways in. The inflate methods build the layout, and
 * bind accepts a tree that is already inflated. Both end in bind, which finds twelve child views
 * by id in a fixed order. It stops at the first one that is absent; otherwise it hands the views
 * and the root to the constructor. The object then only holds these references, and getRoot
 * returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.ui.view.EditText_Clear;
import com.os.soft.lztapp.ui.view.SideBar;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

public final class ActivityMyFriendBinding implements ViewBinding {
  /**
   * This is the root of the layout. bind casts the view it receives to this type, so a tree with
   * any other root type fails there.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final RoundButton btnAction;

  @NonNull
  public final RelativeLayout data;

  @NonNull
  public final TextView dialog;

  @NonNull
  public final XUIGroupListView groupListView;

  @NonNull
  public final TextView nodata;

  @NonNull
  public final SmoothCheckBox saveGroupBtn;

  @NonNull
  public final LinearLayout saveGroupLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText_Clear searchEdit;

  @NonNull
  public final SideBar sidrbar;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The constructor stores each reference as given and does no lookups or checks. A caller
   * building one directly must pass views that really belong to the same tree.
   */
  public ActivityMyFriendBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionLayout, @NonNull RoundButton btnAction,
      @NonNull RelativeLayout data, @NonNull TextView dialog,
      @NonNull XUIGroupListView groupListView, @NonNull TextView nodata,
      @NonNull SmoothCheckBox saveGroupBtn, @NonNull LinearLayout saveGroupLayout,
      @NonNull NestedScrollView scrollView, @NonNull EditText_Clear searchEdit,
      @NonNull SideBar sidrbar, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.btnAction = btnAction;
    this.data = data;
    this.dialog = dialog;
    this.groupListView = groupListView;
    this.nodata = nodata;
    this.saveGroupBtn = saveGroupBtn;
    this.saveGroupLayout = saveGroupLayout;
    this.scrollView = scrollView;
    this.searchEdit = searchEdit;
    this.sidrbar = sidrbar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it gets no container layout params and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching
    // stays false here and is done below, so the value returned is the layout's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_myfriend, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFriendBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.actionLayout;
      RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.btn_action;
      RoundButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.data;
      RelativeLayout data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.dialog;
      TextView dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.groupListView;
      XUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }

      id = R.id.nodata;
      TextView nodata = ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
        break missingId;
      }

      id = R.id.saveGroupBtn;
      SmoothCheckBox saveGroupBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveGroupBtn == null) {
        break missingId;
      }

      id = R.id.saveGroupLayout;
      LinearLayout saveGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveGroupLayout == null) {
        break missingId;
      }

      // This id constant is read from the Lottie library's R class, not the app's. The lookup
      // succeeds only if it equals the id the layout gives the scroll view.
      id = com.airbnb.lottie.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText_Clear searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.sidrbar;
      SideBar sidrbar = ViewBindings.findChildViewById(rootView, id);
      if (sidrbar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. The cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new ActivityMyFriendBinding((LinearLayout) rootView, actionLayout, btnAction, data,
          dialog, groupListView, nodata, saveGroupBtn, saveGroupLayout, scrollView, searchEdit,
          sidrbar, titleBar);
    }
    // id still holds the constant of the failed lookup. For example, it is R.id.dialog if the
    // first three views were found, so the message names that view in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
