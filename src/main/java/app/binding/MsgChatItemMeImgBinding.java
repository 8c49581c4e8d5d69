/*
 * Binds the msg_chat_item_me_img item layout, whose root is a LinearLayout, to five child views.
 * Only the three-argument inflate is offered: it inflates without attaching, adds the root to
 * parent when asked, and passes the root to bind. bind checks each id in turn and throws with the
 * name of the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.widget.BubbleImageView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class MsgChatItemMeImgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout containerMsgBody;

  @NonNull
  public final BubbleImageView imageView;

  @NonNull
  public final RadiusImageView msgArrow;

  @NonNull
  public final RadiusImageView msgAvatar;

  @NonNull
  public final LinearLayout msgContent;

  /**
   * Stores references without validation; bind is where each is checked.
   */
  public MsgChatItemMeImgBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout containerMsgBody, @NonNull BubbleImageView imageView,
      @NonNull RadiusImageView msgArrow, @NonNull RadiusImageView msgAvatar,
      @NonNull LinearLayout msgContent) {
    this.root = root;
    this.containerMsgBody = containerMsgBody;
    this.imageView = imageView;
    this.msgArrow = msgArrow;
    this.msgAvatar = msgAvatar;
    this.msgContent = msgContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MsgChatItemMeImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the new LinearLayout as the return value, so it, not parent, is bound.
    View root = inflater.inflate(R.layout.msg_chat_item_me_img, parent, false);
    // A true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgChatItemMeImgBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.containerMsgBody;
      LinearLayout containerMsgBody = ViewBindings.findChildViewById(rootView, id);
      if (containerMsgBody == null) {
        break missingId;
      }

      id = R.id.imageView;
      BubbleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.msgContent;
      LinearLayout msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed; a different root type throws
      // ClassCastException here.
      return new MsgChatItemMeImgBinding((LinearLayout) rootView, containerMsgBody, imageView,
          msgArrow, msgAvatar, msgContent);
    }
    // Runs only after an early break, when id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
