/*
 * Holds typed references to the views of a screen that lists users: a title bar, the owner name
 * and user count texts, a user list, an empty-state layout and an add-user button. inflate builds
 * the layout and passes its root to bind, and bind may also be called on an existing tree. bind
 * finds each required child in turn and constructs the binding only when all six are present;
 * otherwise it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

public final class CloudDriveFileUserBinding implements ViewBinding {
  /**
   * This is the outermost view; bind requires it to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is bound from the addUser id.
   */
  @NonNull
  public final RoundButton addUserButton;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView fileOwnerName;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView userCount;

  @NonNull
  public final RecyclerView userListRecycler;

  /**
   * The constructor stores the views as given without checking them; bind is the path that
   * guarantees none is null.
   */
  public CloudDriveFileUserBinding(@NonNull LinearLayout rootView,
      @NonNull RoundButton addUserButton, @NonNull LinearLayout emptyLayout,
      @NonNull TextView fileOwnerName, @NonNull TitleBar titleBar, @NonNull TextView userCount,
      @NonNull RecyclerView userListRecycler) {
    this.rootView = rootView;
    this.addUserButton = addUserButton;
    this.emptyLayout = emptyLayout;
    this.fileOwnerName = fileOwnerName;
    this.titleBar = titleBar;
    this.userCount = userCount;
    this.userListRecycler = userListRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudDriveFileUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudDriveFileUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, and attaching is done by addView instead; a true flag with a
    // null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.activity_cloud_drive_file_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudDriveFileUserBinding bind(@NonNull View rootView) {
    int id;
    // Each null result leaves the block early, and code after the block runs only in that case.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing, only the first one
      // checked is reported.
      id = R.id.addUser;
      RoundButton addUserButton = ViewBindings.findChildViewById(rootView, id);
      if (addUserButton == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.fileOwnerName;
      TextView fileOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (fileOwnerName == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.userCount;
      TextView userCount = ViewBindings.findChildViewById(rootView, id);
      if (userCount == null) {
        break missingId;
      }

      id = R.id.userListRecycler;
      RecyclerView userListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (userListRecycler == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new CloudDriveFileUserBinding((LinearLayout) rootView, addUserButton, emptyLayout,
          fileOwnerName, titleBar, userCount, userListRecycler);
    }
    // The last id tried is turned into its resource name; for instance, if fileOwnerName is
    // missing, the message names the fileOwnerName id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
