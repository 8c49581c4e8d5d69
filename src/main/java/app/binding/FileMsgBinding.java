/*
 * Binds the chat item layout msg_chat_item_friend_file and gives typed access to ten of its views,
 * among them two RadiusImageViews, a RelativeLayout and four TextViews. inflate creates the tree
 * without attaching it during inflation and passes it to bind. bind looks up the ten ids in order
 * and either returns a populated binding or throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class FileMsgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerMsgBody;

  /**
   * Declared as plain View, so bind accepts any view type carrying the containerSeparator id.
   */
  @NonNull
  public final View containerSeparator;

  @NonNull
  public final TextView fileTimeTv;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final RadiusImageView msgArrow;

  @NonNull
  public final RadiusImageView msgAvatar;

  @NonNull
  public final RelativeLayout msgFile;

  @NonNull
  public final TextView msgUserName;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtDesc;

  public FileMsgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerMsgBody,
      @NonNull View containerSeparator, @NonNull TextView fileTimeTv, @NonNull ImageView imgIcon,
      @NonNull RadiusImageView msgArrow, @NonNull RadiusImageView msgAvatar,
      @NonNull RelativeLayout msgFile, @NonNull TextView msgUserName, @NonNull TextView txtContent,
      @NonNull TextView txtDesc) {
    this.rootView = rootView;
    this.containerMsgBody = containerMsgBody;
    this.containerSeparator = containerSeparator;
    this.fileTimeTv = fileTimeTv;
    this.imgIcon = imgIcon;
    this.msgArrow = msgArrow;
    this.msgAvatar = msgAvatar;
    this.msgFile = msgFile;
    this.msgUserName = msgUserName;
    this.txtContent = txtContent;
    this.txtDesc = txtDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists. A null parent is allowed only when attachToParent is
   * false, since addView is called on it otherwise.
   */
  @NonNull
  public static FileMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params for the root while
    // leaving the addView decision to the flag below.
    View root = inflater.inflate(R.layout.msg_chat_item_friend_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileMsgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each break skips the constructor and lands on the exception after the block.
    missingId: {
      // Setting id before the lookup keeps it in step with the view being checked. For example, if
      // fileTimeTv is the only absent view, the first two lookups pass, the third breaks, and the
      // message names fileTimeTv.
      id = R.id.containerMsgBody;
      LinearLayout containerMsgBody = ViewBindings.findChildViewById(rootView, id);
      if (containerMsgBody == null) {
        break missingId;
      }

      id = R.id.containerSeparator;
      View containerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (containerSeparator == null) {
        break missingId;
      }

      id = R.id.fileTimeTv;
      TextView fileTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (fileTimeTv == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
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

      id = R.id.msgFile;
      RelativeLayout msgFile = ViewBindings.findChildViewById(rootView, id);
      if (msgFile == null) {
        break missingId;
      }

      id = R.id.msgUserName;
      TextView msgUserName = ViewBindings.findChildViewById(rootView, id);
      if (msgUserName == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the ten children have already been type-checked by
      // their assignments above.
      return new FileMsgBinding((LinearLayout) rootView, containerMsgBody, containerSeparator,
          fileTimeTv, imgIcon, msgArrow, msgAvatar, msgFile, msgUserName, txtContent, txtDesc);
    }
    // Runs only after a break, so id always holds an assigned lookup id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
