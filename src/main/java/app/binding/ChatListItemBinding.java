/*
 * Gives typed access to the four child views of the item_chat_list layout plus its LinearLayout
 * root. The only inflate overload takes a parent and an attach flag. It inflates without
 * attaching, optionally adds the root to the parent, then hands the root to bind. bind resolves
 * each child by id and throws on the first one it cannot find.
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
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * View binding for the {@code item_chat_list} layout.
 */
public final class ChatListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RadiusImageView avatarImg;

  @NonNull
  public final SmoothCheckBox chatCb;

  @NonNull
  public final LinearLayout chatSelectTitle;

  @NonNull
  public final TextView searchResultTitle;

  public ChatListItemBinding(@NonNull LinearLayout root, @NonNull RadiusImageView avatarImg,
      @NonNull SmoothCheckBox chatCb, @NonNull LinearLayout chatSelectTitle,
      @NonNull TextView searchResultTitle) {
    this.root = root;
    this.avatarImg = avatarImg;
    this.chatCb = chatCb;
    this.chatSelectTitle = chatSelectTitle;
    this.searchResultTitle = searchResultTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * @param view the root view of the layout
   * @return ChatListItemBinding
   */
  @NonNull
  public static ChatListItemBinding bind(@NonNull View view) {

    int id;
    // A break leaves id set to the failed lookup's id, so with chatCb absent the message names
    // chatCb and the two later lookups never run.
    missingId: {
      // Layout ids here are snake_case while the fields are camelCase: avatar_img fills avatarImg
      // and search_result_title fills searchResultTitle, so renaming an id in the layout means
      // changing the constant here.
      id = R.id.avatar_img;
      RadiusImageView avatarImg = ViewBindings.findChildViewById(view, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.chatCb;
      SmoothCheckBox chatCb = ViewBindings.findChildViewById(view, id);
      if (chatCb == null) {
        break missingId;
      }

      id = R.id.chatSelectTitle;
      LinearLayout chatSelectTitle = ViewBindings.findChildViewById(view, id);
      if (chatSelectTitle == null) {
        break missingId;
      }

      id = R.id.search_result_title;
      TextView searchResultTitle = ViewBindings.findChildViewById(view, id);
      if (searchResultTitle == null) {
        break missingId;
      }

      return new ChatListItemBinding((LinearLayout) view, avatarImg, chatCb, chatSelectTitle,
          searchResultTitle);
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflates the layout and binds its views.
   *
   * @param inflater The Layout Inflater
   * @param parent The parent view
   * @param attachToParent Whether to mount the view to the parent
   * @return ViewBinding
   */
  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item's own root rather than the parent;
    // the parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_chat_list, parent, false);
    // A true flag with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
