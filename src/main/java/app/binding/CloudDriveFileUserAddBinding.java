/*
 * Binds the views of one screen layout (a title bar, a user list, an empty-state layout, two
 * checkbox rows and an action button) to typed final fields, so callers reach them without
 * repeated lookups. Callers get an instance from inflate, which builds the layout's views and
 * hands the root to bind, or from bind on a view tree that is already inflated. bind resolves
 * every required child before it constructs anything, so a returned object always has all ten
 * fields set. If any view is absent, bind throws instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

public final class CloudDriveFileUserAddBinding implements ViewBinding {
  /**
   * This is the top of the layout; bind casts the given root to LinearLayout, so the layout's
   * outermost element must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final RoundButton actionButton;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final SmoothCheckBox selectEditCheckBox;

  @NonNull
  public final LinearLayout selectEditLayout;

  @NonNull
  public final SmoothCheckBox selectViewCheckBox;

  @NonNull
  public final LinearLayout selectViewLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RecyclerView userListRecycler;

  /**
   * The constructor only stores the views and checks nothing, so code that builds an instance
   * directly skips the lookups done in bind.
   */
  public CloudDriveFileUserAddBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull RoundButton actionButton,
      @NonNull LinearLayout emptyLayout, @NonNull SmoothCheckBox selectEditCheckBox,
      @NonNull LinearLayout selectEditLayout, @NonNull SmoothCheckBox selectViewCheckBox,
      @NonNull LinearLayout selectViewLayout, @NonNull TitleBar titleBar,
      @NonNull RecyclerView userListRecycler) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.actionButton = actionButton;
    this.emptyLayout = emptyLayout;
    this.selectEditCheckBox = selectEditCheckBox;
    this.selectEditLayout = selectEditLayout;
    this.selectViewCheckBox = selectViewCheckBox;
    this.selectViewLayout = selectViewLayout;
    this.titleBar = titleBar;
    this.userListRecycler = userListRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudDriveFileUserAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent layout params to apply, and the new view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudDriveFileUserAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the root gets layout parameters suited to that container, but
    // attaching is left to the addView below; with attachToParent true and a null parent, that
    // call throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_cloud_drive_file_user_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudDriveFileUserAddBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the identifier that was not
    // found.
    int id;
    // Every lookup breaks out of this labeled block on null, and only the end of the block
    // returns, so execution falls through past the block exactly when a required view is missing.
    missingId: {
      id = R.id.actionLayout;
      // findChildViewById searches the views beneath rootView, not rootView itself.
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.btn_action;
      RoundButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.selectEditBtn;
      SmoothCheckBox selectEditCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectEditCheckBox == null) {
        break missingId;
      }

      id = R.id.selectEditLayout;
      LinearLayout selectEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectEditLayout == null) {
        break missingId;
      }

      id = R.id.selectViewBtn;
      SmoothCheckBox selectViewCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectViewCheckBox == null) {
        break missingId;
      }

      id = R.id.selectViewLayout;
      LinearLayout selectViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectViewLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.userListRecycler;
      RecyclerView userListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (userListRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new CloudDriveFileUserAddBinding((LinearLayout) rootView, actionLayout, actionButton,
          emptyLayout, selectEditCheckBox, selectEditLayout, selectViewCheckBox, selectViewLayout,
          titleBar, userListRecycler);
    }
    // For example, if actionLayout and btn_action are found but empty is not, id was last set to
    // R.id.empty, so the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
