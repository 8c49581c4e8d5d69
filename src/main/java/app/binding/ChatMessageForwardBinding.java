/*
 * Binds the message-forwarding layout: back, cancel, multi-select and confirm controls, a title, a
 * search bar and a RecyclerView. Both inflate overloads route through bind, which checks the seven
 * required children in declaration order and throws NullPointerException naming the first missing
 * id. Otherwise it hands them to the private constructor, with the root cast to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.os.soft.lztapp.R;

/**
 * View binding for the {@code activity_chat_message_forward} layout.
 */
public final class ChatMessageForwardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView multiSelectButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView searchBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ChatMessageForwardBinding(@NonNull LinearLayout rootView, @NonNull TextView backButton, @NonNull TextView titleView, @NonNull TextView cancelButton, @NonNull TextView multiSelectButton, @NonNull TextView confirmButton, @NonNull TextView searchBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleView = titleView;
    this.cancelButton = cancelButton;
    this.multiSelectButton = multiSelectButton;
    this.confirmButton = confirmButton;
    this.searchBar = searchBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageForwardBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; the caller must add getRoot to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageForwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that bind always receives the layout's own root rather
    // than the parent; attachment, when requested, is the addView that follows and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_chat_message_forward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageForwardBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies exactly the view that
    // failed.
    int id;
    // A break skips the constructor call; if searchBar and recyclerView are both absent, the
    // checks run top to bottom, so searchBar's id is the one reported.
    missingId: {
      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.multiSelectButton;
      TextView multiSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectButton == null) {
        break missingId;
      }
      id = R.id.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.searchBar;
      TextView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      return new ChatMessageForwardBinding((LinearLayout) rootView, backButton, titleView, cancelButton, multiSelectButton, confirmButton, searchBar, recyclerView);
    }
    // Converts the numeric id into its resource name so the message is readable; runs only after a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
