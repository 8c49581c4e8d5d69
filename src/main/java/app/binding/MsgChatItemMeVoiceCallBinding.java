/*
 * Gives typed access to the views of one chat row layout for a voice call. The row has a body
 * container, two RadiusImageViews, two LinearLayouts, an ImageView and a TextView. inflate builds
 * the row from msg_chat_item_me_voice_call and hands it to bind. bind finds the seven children in
 * a fixed order and either builds the object or throws for the first id that has no view. The
 * object only stores these references and returns the root.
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

public final class MsgChatItemMeVoiceCallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerMsgBody;

  @NonNull
  public final LinearLayout llSound;

  @NonNull
  public final RadiusImageView msgArrow;

  @NonNull
  public final RadiusImageView msgAvatar;

  @NonNull
  public final LinearLayout msgSound;

  @NonNull
  public final ImageView soundMsgImg;

  @NonNull
  public final TextView txtSeconds;

  /**
   * The constructor stores the references as given and does not check that they come from one row.
   * bind is what provides that guarantee.
   */
  public MsgChatItemMeVoiceCallBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerMsgBody, @NonNull LinearLayout llSound,
      @NonNull RadiusImageView msgArrow, @NonNull RadiusImageView msgAvatar,
      @NonNull LinearLayout msgSound, @NonNull ImageView soundMsgImg,
      @NonNull TextView txtSeconds) {
    this.rootView = rootView;
    this.containerMsgBody = containerMsgBody;
    this.llSound = llSound;
    this.msgArrow = msgArrow;
    this.msgAvatar = msgAvatar;
    this.msgSound = msgSound;
    this.soundMsgImg = soundMsgImg;
    this.txtSeconds = txtSeconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate variant. Callers pass the parent and decide whether to attach.
   */
  @NonNull
  public static MsgChatItemMeVoiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to the branch below, so the value
    // returned is always the row's own root.
    View root = inflater.inflate(R.layout.msg_chat_item_me_voice_call, parent, false);
    // addView runs on parent directly, so a null parent with attachToParent true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgChatItemMeVoiceCallBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.containerMsgBody;
      LinearLayout containerMsgBody = ViewBindings.findChildViewById(rootView, id);
      if (containerMsgBody == null) {
        break missingId;
      }

      id = R.id.llSound;
      LinearLayout llSound = ViewBindings.findChildViewById(rootView, id);
      if (llSound == null) {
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

      id = R.id.msgSound;
      LinearLayout msgSound = ViewBindings.findChildViewById(rootView, id);
      if (msgSound == null) {
        break missingId;
      }

      id = R.id.soundMsgImg;
      ImageView soundMsgImg = ViewBindings.findChildViewById(rootView, id);
      if (soundMsgImg == null) {
        break missingId;
      }

      id = R.id.txtSeconds;
      TextView txtSeconds = ViewBindings.findChildViewById(rootView, id);
      if (txtSeconds == null) {
        break missingId;
      }

      // Reached only after all seven views were found. The cast throws if the row root is not a
      // LinearLayout.
      return new MsgChatItemMeVoiceCallBinding((LinearLayout) rootView, containerMsgBody, llSound,
          msgArrow, msgAvatar, msgSound, soundMsgImg, txtSeconds);
    }
    // id holds the constant of the failed step. For example, it is R.id.soundMsgImg when the five
    // views before it were found, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
