package databinding;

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
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * View binding for the {@code activity_person_detail} layout.
 */
public final class PersonDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RadiusImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final XUIGroupListView groupListView;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView invitedTip;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RoundButton sendMessageButton;

  @NonNull
  public final RoundButton addFriendButton;

  private PersonDetailBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull RadiusImageView avatarImage, @NonNull TextView nameText, @NonNull XUIGroupListView groupListView, @NonNull LinearLayout tipLayout, @NonNull TextView tipText, @NonNull TextView invitedTip, @NonNull LinearLayout bottomLayout, @NonNull RoundButton sendMessageButton, @NonNull RoundButton addFriendButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.groupListView = groupListView;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
    this.invitedTip = invitedTip;
    this.bottomLayout = bottomLayout;
    this.sendMessageButton = sendMessageButton;
    this.addFriendButton = addFriendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_person_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.avatarImage;
      RadiusImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.groupListView;
      XUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }
      id = R.id.tipLayout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }
      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }
      id = R.id.invitedTip;
      TextView invitedTip = ViewBindings.findChildViewById(rootView, id);
      if (invitedTip == null) {
        break missingId;
      }
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      id = R.id.sendMessageButton;
      RoundButton sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }
      id = R.id.addFriendButton;
      RoundButton addFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (addFriendButton == null) {
        break missingId;
      }
      return new PersonDetailBinding((LinearLayout) rootView, titleBar, avatarImage, nameText, groupListView, tipLayout, tipText, invitedTip, bottomLayout, sendMessageButton, addFriendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
