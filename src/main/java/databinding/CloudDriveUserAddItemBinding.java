package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.button.SmoothCheckBox;

/** View binding for the item_cloud_drive_user_add layout: one person to pick. */
public final class CloudDriveUserAddItemBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final SmoothCheckBox checkBox;
  @NonNull public final ImageView avatarImage;
  @NonNull public final TextView nameText;

  private CloudDriveUserAddItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.checkBox = rootView.findViewById(R.id.checkBox);
    this.avatarImage = rootView.findViewById(R.id.avatarImage);
    this.nameText = rootView.findViewById(R.id.nameText);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudDriveUserAddItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return new CloudDriveUserAddItemBinding((LinearLayout) inflater.inflate(R.layout.item_cloud_drive_user_add, parent, attachToParent));
  }
}
