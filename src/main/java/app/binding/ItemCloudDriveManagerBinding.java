/*
 * Binds a list row from the cloud-drive manager layout, with an image and a user name, to typed
 * fields. inflate builds the row with the given parent and passes its root to bind. bind finds
 * msgAvatar and then userName, and throws a NullPointerException naming the first one that is
 * absent.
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
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemCloudDriveManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadiusImageView msgAvatar;

  @NonNull
  public final TextView userName;

  public ItemCloudDriveManagerBinding(@NonNull LinearLayout rootView,
      @NonNull RadiusImageView msgAvatar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.msgAvatar = msgAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloudDriveManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false yields a row with layout parameters for that
    // parent that is not yet attached. addView runs only on request.
    View root = inflater.inflate(R.layout.item_cloud_drive_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudDriveManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: a row missing msgAvatar breaks at once with that id, so userName is never looked up
    // and the message names msgAvatar.
    missingId: {
      id = R.id.msgAvatar;
      RadiusImageView msgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (msgAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ItemCloudDriveManagerBinding((LinearLayout) rootView, msgAvatar, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
