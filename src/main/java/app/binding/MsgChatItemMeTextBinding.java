/*
 * Gives typed access to the views of one chat row layout for a text message. The row has a body
 * container, two RadiusImageViews, a FrameLayout and a TextView. inflate creates the row from
 * msg_chat_item_me_text and passes it to bind. bind finds the five children in order and either
 * builds the object or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class MsgChatItemMeTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerMsgBody;

  /**
   * msgArrow and msgAvatar share the type RadiusImageView, so they are told apart only by the ids
   * bind uses to find them.
   */
  @NonNull
  public final RadiusImageView msgArrow;

  @NonNull
  public final RadiusImageView msgAvatar;

  @NonNull
  public final FrameLayout msgText;

  @NonNull
  public final TextView msgTextMeTv;

  public MsgChatItemMeTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerMsgBody, @NonNull RadiusImageView msgArrow,
      @NonNull RadiusImageView msgAvatar, @NonNull FrameLayout msgText,
      @NonNull TextView msgTextMeTv) {
    this.rootView = rootView;
    this.containerMsgBody = containerMsgBody;
    this.msgArrow = msgArrow;
    this.msgAvatar = msgAvatar;
    this.msgText = msgText;
    this.msgTextMeTv = msgTextMeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate variant. Callers must state the parent and whether to attach.
   */
  @NonNull
  public static MsgChatItemMeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the row gets layout params that fit it. It is not attached here,
    // because a container that adds rows itself would otherwise receive the same row twice.
    View root = inflater.inflate(R.layout.msg_chat_item_me_text, parent, false);
    // Only when the caller asks is the row added here, and then parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgChatItemMeTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.containerMsgBody;
      LinearLayout containerMsgBody = ViewBindings.findChildViewById(rootView, id);
      if (containerMsgBody == null) {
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

      id = R.id.msgText;
      FrameLayout msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.msgTextMeTv;
      TextView msgTextMeTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTextMeTv == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view. The cast fails unless the row's root is a
      // LinearLayout.
      return new MsgChatItemMeTextBinding((LinearLayout) rootView, containerMsgBody, msgArrow,
          msgAvatar, msgText, msgTextMeTv);
    }
    // id still holds the last constant tried. For example, if msgText is missing, the message
    // names msgText, because the three views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
