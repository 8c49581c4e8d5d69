package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.os.soft.lztapp.R;

/** View binding for the item_cloud_drive_user layout: one collaborator row. */
public final class CloudDriveUserItemBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final View dividerView;
  @NonNull public final ImageView avatarImage;
  @NonNull public final TextView nameText;
  @NonNull public final TextView roleText;
  @NonNull public final View moreButton;

  private CloudDriveUserItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.dividerView = rootView.findViewById(R.id.dividerView);
    this.avatarImage = rootView.findViewById(R.id.avatarImage);
    this.nameText = rootView.findViewById(R.id.nameText);
    this.roleText = rootView.findViewById(R.id.roleText);
    this.moreButton = rootView.findViewById(R.id.moreButton);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudDriveUserItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return new CloudDriveUserItemBinding((LinearLayout) inflater.inflate(R.layout.item_cloud_drive_user, parent, attachToParent));
  }
}
