/*
 * Binds the activity_group_chat layout: a LinearLayout root, two LinearLayouts bound from the
 * add-member and remove-member ids, a FlowLayout from containerHeaders, a group list view and a
 * title bar. The one-argument inflate delegates to the three-argument form with no parent, which
 * inflates and then calls bind. bind checks the five children in declaration order and throws with
 * the first missing id rather than return a partly filled binding.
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
import com.os.soft.lztapp.core.widget.FlowLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

/** View binding helper for the GroupChatActivity layout. */
public final class GroupChatActivityBinding implements ViewBinding {
  @NonNull public final LinearLayout rootLayout;

  /**
   * Bound from btnChatInfoAddMember.
   */
  @NonNull public final LinearLayout addMemberLayout;

  /**
   * Bound from btnChatInfoRemoveMember.
   */
  @NonNull public final LinearLayout removeMemberLayout;

  /**
   * Bound from containerHeaders.
   */
  @NonNull public final FlowLayout headersContainer;

  @NonNull public final XUIGroupListView groupListView;

  @NonNull public final TitleBar titleBar;

  /**
   * Assigns fields without validation. bind calls it only after all five lookups return non-null.
   */
  public GroupChatActivityBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout addMemberLayout,
      @NonNull LinearLayout removeMemberLayout,
      @NonNull FlowLayout headersContainer,
      @NonNull XUIGroupListView groupListView,
      @NonNull TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.addMemberLayout = addMemberLayout;
    this.removeMemberLayout = removeMemberLayout;
    this.headersContainer = headersContainer;
    this.groupListView = groupListView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static GroupChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupChatActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument is used only for layout params here, because attachToRoot is always
    // false.
    View root = inflater.inflate(R.layout.activity_group_chat, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupChatActivityBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up, for the error message
    int missingId = R.id.btnChatInfoAddMember;
    // findChildViewById looks only under rootView, not at rootView itself.
    LinearLayout addMemberLayout =
        ViewBindings.findChildViewById(rootView, R.id.btnChatInfoAddMember);
    if (addMemberLayout != null) {
      // Advancing missingId before each lookup means the thrown message names exactly the lookup
      // that failed.
      missingId = R.id.btnChatInfoRemoveMember;
      LinearLayout removeMemberLayout =
          ViewBindings.findChildViewById(rootView, R.id.btnChatInfoRemoveMember);
      if (removeMemberLayout != null) {
        missingId = R.id.containerHeaders;
        FlowLayout headersContainer =
            ViewBindings.findChildViewById(rootView, R.id.containerHeaders);
        if (headersContainer != null) {
          missingId = R.id.groupListView;
          XUIGroupListView groupListView =
              ViewBindings.findChildViewById(rootView, R.id.groupListView);
          if (groupListView != null) {
            missingId = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.titleBar);
            if (titleBar != null) {
              // The cast requires the activity_group_chat root to be a LinearLayout, or
              // ClassCastException is thrown.
              return new GroupChatActivityBinding(
                  (LinearLayout) rootView,
                  addMemberLayout,
                  removeMemberLayout,
                  headersContainer,
                  groupListView,
                  titleBar);
            }
          }
        }
      }
    }
    // This is reached only when some lookup returned null. For example, if containerHeaders is
    // missing, missingId is R.id.containerHeaders and groupListView and titleBar were never looked
    // up.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
