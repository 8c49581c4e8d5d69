/*
 * Binds the cloud-drive share layout: a title bar, the file's icon, name and owner, a
 * no-permission panel, and a permission panel with share-level options, each paired with a check
 * view, plus cancel-share, manage-users and copy-link controls. inflate inflates detached with a
 * LinearLayout root, and the private constructor looks every field up with findViewById. Nothing
 * checks that a lookup succeeded, so a layout missing an id leaves that field null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/** View binding for the activity_cloud_drive_share layout. */
public final class CloudDriveShareBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final TitleBar titleBar;
  @NonNull public final View contentLayout;
  @NonNull public final ImageView fileTypeIcon;
  @NonNull public final TextView fileNameText;
  @NonNull public final TextView ownerNameText;
  @NonNull public final View noPermissionLayout;
  @NonNull public final View permissionLayout;
  @NonNull public final View cancelShareButton;
  /**
   * closedCheck has no matching option field, while usersCheck, editorCheck and viewerCheck each
   * sit next to their option view.
   */
  @NonNull public final View closedCheck;
  @NonNull public final View usersOption;
  @NonNull public final View usersCheck;
  @NonNull public final View editorOption;
  @NonNull public final View editorCheck;
  @NonNull public final View viewerOption;
  @NonNull public final View viewerCheck;
  @NonNull public final View manageUsersButton;
  @NonNull public final View copyLinkButton;

  private CloudDriveShareBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = rootView.findViewById(R.id.titleBar);
    this.contentLayout = rootView.findViewById(R.id.contentLayout);
    this.fileTypeIcon = rootView.findViewById(R.id.fileTypeIcon);
    this.fileNameText = rootView.findViewById(R.id.fileNameText);
    this.ownerNameText = rootView.findViewById(R.id.ownerNameText);
    this.noPermissionLayout = rootView.findViewById(R.id.noPermissionLayout);
    this.permissionLayout = rootView.findViewById(R.id.permissionLayout);
    this.cancelShareButton = rootView.findViewById(R.id.cancelShareButton);
    this.closedCheck = rootView.findViewById(R.id.closedCheck);
    this.usersOption = rootView.findViewById(R.id.usersOption);
    this.usersCheck = rootView.findViewById(R.id.usersCheck);
    this.editorOption = rootView.findViewById(R.id.editorOption);
    this.editorCheck = rootView.findViewById(R.id.editorCheck);
    this.viewerOption = rootView.findViewById(R.id.viewerOption);
    this.viewerCheck = rootView.findViewById(R.id.viewerCheck);
    this.manageUsersButton = rootView.findViewById(R.id.manageUsersButton);
    this.copyLinkButton = rootView.findViewById(R.id.copyLinkButton);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudDriveShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout parameters and is attached
    // nowhere; a root of any type other than LinearLayout makes the cast throw.
    return new CloudDriveShareBinding((LinearLayout) inflater.inflate(R.layout.activity_cloud_drive_share, null, false));
  }
}
