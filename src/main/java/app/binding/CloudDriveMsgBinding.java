/*
 * Wraps the chat item layout msg_chat_item_friend_clouddrive so callers get ten of its child views
 * as typed final fields instead of repeated lookups. The static inflate builds the view tree and
 * hands it to bind. bind looks up each required id in a fixed order. It either returns a fully
 * populated instance or throws, naming the first id it could not find. Instances hold no state
 * besides these view references, and none of them change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * Only a three-argument inflate is offered, so every caller must pass a parent, which may be null,
 * and the attach flag explicitly.
 */
public final class CloudDriveMsgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout cloudDriveCard;

  @NonNull
  public final TextView cloudDriveFileName;

  @NonNull
  public final TextView cloudDriveFileOwner;

  @NonNull
  public final TextView cloudDriveFilePermission;

  @NonNull
  public final LinearLayout containerMsgBody;

  @NonNull
  public final ImageView meetingCardContentLayout;

  @NonNull
  public final RadiusImageView msgArrow;

  @NonNull
  public final RadiusImageView msgAvatar;

  @NonNull
  public final TextView msgUserName;

  @NonNull
  public final LinearLayout previewLayout;

  public CloudDriveMsgBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cloudDriveCard, @NonNull TextView cloudDriveFileName,
      @NonNull TextView cloudDriveFileOwner, @NonNull TextView cloudDriveFilePermission,
      @NonNull LinearLayout containerMsgBody, @NonNull ImageView meetingCardContentLayout,
      @NonNull RadiusImageView msgArrow, @NonNull RadiusImageView msgAvatar,
      @NonNull TextView msgUserName, @NonNull LinearLayout previewLayout) {
    this.rootView = rootView;
    this.cloudDriveCard = cloudDriveCard;
    this.cloudDriveFileName = cloudDriveFileName;
    this.cloudDriveFileOwner = cloudDriveFileOwner;
    this.cloudDriveFilePermission = cloudDriveFilePermission;
    this.containerMsgBody = containerMsgBody;
    this.meetingCardContentLayout = meetingCardContentLayout;
    this.msgArrow = msgArrow;
    this.msgAvatar = msgAvatar;
    this.msgUserName = msgUserName;
    this.previewLayout = previewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true. A non-null parent still
   * supplies layout params, but the view is added only afterward with addView. If attachToParent
   * is true and parent is null, the call fails at parent.addView.
   */
  @NonNull
  public static CloudDriveMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_chat_item_friend_clouddrive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static CloudDriveMsgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the constructor call and
    // falls through to the exception below. The block's only normal exit is the return.
    missingId: {
      // The id is assigned before each lookup so that after a break it still names the view that
      // was missing. Lookups run in this order, so if cloudDriveCard and msgAvatar are both
      // absent, only cloudDriveCard is reported.
      id = R.id.cloudDriveCard;
      LinearLayout cloudDriveCard = ViewBindings.findChildViewById(rootView, id);
      if (cloudDriveCard == null) {
        break missingId;
      }

      id = R.id.cloudDriveFileName;
      TextView cloudDriveFileName = ViewBindings.findChildViewById(rootView, id);
      if (cloudDriveFileName == null) {
        break missingId;
      }

      id = R.id.cloudDriveFileOwner;
      TextView cloudDriveFileOwner = ViewBindings.findChildViewById(rootView, id);
      if (cloudDriveFileOwner == null) {
        break missingId;
      }

      id = R.id.cloudDriveFilePermission;
      TextView cloudDriveFilePermission = ViewBindings.findChildViewById(rootView, id);
      if (cloudDriveFilePermission == null) {
        break missingId;
      }

      id = R.id.containerMsgBody;
      LinearLayout containerMsgBody = ViewBindings.findChildViewById(rootView, id);
      if (containerMsgBody == null) {
        break missingId;
      }

      id = R.id.meetingCardContentLayout;
      ImageView meetingCardContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingCardContentLayout == null) {
        break missingId;
      }

      id = R.id.msgArrow;
      RadiusImageView msgArrow = ViewBindings.findChildViewById(rootView, id);
      if (msgArrow == null) {
        break missingId;
      }

      id = R.id.msgAvatar;
      RadiusImageView msgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (msgAvatar == null) {
        break missingId;
      }

      id = R.id.msgUserName;
      TextView msgUserName = ViewBindings.findChildViewById(rootView, id);
      if (msgUserName == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      LinearLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      return new CloudDriveMsgBinding((LinearLayout) rootView, cloudDriveCard, cloudDriveFileName,
          cloudDriveFileOwner, cloudDriveFilePermission, containerMsgBody,
          meetingCardContentLayout, msgArrow, msgAvatar, msgUserName, previewLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
