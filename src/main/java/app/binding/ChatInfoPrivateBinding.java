/*
 * Binds the private-chat info layout: a title bar, a container of tiles ending in an add-member
 * button, and a group list. inflate inflates the layout detached, and the private constructor
 * fetches each view by id with findViewById, without a null check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

/** View binding for the chat_info_private layout. */
public final class ChatInfoPrivateBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final TitleBar titleBar;

  /** The chat partner's tile goes before its last child, the add-member button. */
  @NonNull public final LinearLayout headContainer;

  @NonNull public final View addMemberButton;

  @NonNull public final XUIGroupListView groupListView;

  private ChatInfoPrivateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = rootView.findViewById(R.id.titleBar);
    this.headContainer = rootView.findViewById(R.id.headContainer);
    this.addMemberButton = rootView.findViewById(R.id.addMemberButton);
    this.groupListView = rootView.findViewById(R.id.groupListView);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInfoPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout parameters; it must be a
    // LinearLayout for the cast.
    return new ChatInfoPrivateBinding((LinearLayout) inflater.inflate(R.layout.chat_info_private, null, false));
  }
}
