/*
 * Resolves the five named child views of the msg_chat_item_system_notification layout and wraps
 * them, with the LinearLayout root, in a holder whose fields are all final. Callers inflate
 * through the three-argument inflate, which may attach the new root to a parent before delegating
 * to bind. bind either returns the holder or throws an exception naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;

/**
 * View binding for the {@code msg_chat_item_system_notification} layout.
 */
public final class SystemNotificationItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ConstraintLayout containerMsgBody;

  @NonNull
  public final TextView msgCardAction;

  @NonNull
  public final TextView msgCardContent;

  @NonNull
  public final TextView msgCardTitle;

  @NonNull
  public final LinearLayout msgSystemNotification;

  public SystemNotificationItemBinding(@NonNull LinearLayout root,
      @NonNull ConstraintLayout containerMsgBody, @NonNull TextView msgCardAction,
      @NonNull TextView msgCardContent, @NonNull TextView msgCardTitle,
      @NonNull LinearLayout msgSystemNotification) {
    this.root = root;
    this.containerMsgBody = containerMsgBody;
    this.msgCardAction = msgCardAction;
    this.msgCardContent = msgCardContent;
    this.msgCardTitle = msgCardTitle;
    this.msgSystemNotification = msgSystemNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * @param view the root view of the layout
   * @return SystemNotificationItemBinding
   */
  @NonNull
  public static SystemNotificationItemBinding bind(@NonNull View view) {

    int id;
    // Each check breaks out as soon as one lookup yields null; because id was assigned just before
    // that lookup, the failure path knows which view is missing without tracking anything else.
    missingId: {
      id = R.id.containerMsgBody;
      ConstraintLayout containerMsgBody = ViewBindings.findChildViewById(view, id);
      if (containerMsgBody == null) {
        break missingId;
      }

      id = R.id.msgCardAction;
      TextView msgCardAction = ViewBindings.findChildViewById(view, id);
      if (msgCardAction == null) {
        break missingId;
      }

      id = R.id.msgCardContent;
      TextView msgCardContent = ViewBindings.findChildViewById(view, id);
      if (msgCardContent == null) {
        break missingId;
      }

      id = R.id.msgCardTitle;
      TextView msgCardTitle = ViewBindings.findChildViewById(view, id);
      if (msgCardTitle == null) {
        break missingId;
      }

      // Last required lookup: if only msgSystemNotification were absent, the four earlier views
      // would be found, this check would break with id equal to R.id.msgSystemNotification, and
      // the exception would name it.
      id = R.id.msgSystemNotification;
      LinearLayout msgSystemNotification = ViewBindings.findChildViewById(view, id);
      if (msgSystemNotification == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new SystemNotificationItemBinding((LinearLayout) view, containerMsgBody, msgCardAction,
          msgCardContent, msgCardTitle, msgSystemNotification);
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
  public static SystemNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root, never the parent; attaching, if
    // requested, is done by hand before binding.
    View root = inflater.inflate(R.layout.msg_chat_item_system_notification, parent, false);
    // The parent must be non-null whenever this flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
