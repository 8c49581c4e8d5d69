/*
 * Gives typed access to the activity_newfriend layout: a LinearLayout root and six children, among
 * them a refresh layout, a scroll view, a group list, a search field and a view named empty.
 * Inflating goes through the three-argument inflate, which calls bind on the new root. bind finds
 * the children in a fixed order. It either returns a fully populated binding or throws for the
 * first child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.ui.view.EditText_Clear;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

/**
 * View binding for the {@code activity_newfriend} layout.
 */
public final class NewFriendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final XUIGroupListView groupListView;

  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText_Clear searchEdit;

  @NonNull
  public final TitleBar titleBar;

  public NewFriendBinding(@NonNull LinearLayout root, @NonNull LinearLayout empty,
      @NonNull XUIGroupListView groupListView, @NonNull SmartRefreshLayout refreshView,
      @NonNull NestedScrollView scrollView, @NonNull EditText_Clear searchEdit,
      @NonNull TitleBar titleBar) {
    this.root = root;
    this.empty = empty;
    this.groupListView = groupListView;
    this.refreshView = refreshView;
    this.scrollView = scrollView;
    this.searchEdit = searchEdit;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * @param view the root view of the layout
   * @return NewFriendBinding
   */
  @NonNull
  public static NewFriendBinding bind(@NonNull View view) {

    int id;
    // Lookups run in field order and stop at the first null; id is assigned before each lookup, so
    // the failure message below always matches the view that was absent.
    missingId: {
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(view, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.groupListView;
      XUIGroupListView groupListView = ViewBindings.findChildViewById(view, id);
      if (groupListView == null) {
        break missingId;
      }

      id = R.id.refreshView;
      SmartRefreshLayout refreshView = ViewBindings.findChildViewById(view, id);
      if (refreshView == null) {
        break missingId;
      }

      // This id constant comes from com.airbnb.lottie.R rather than the app's R, so the lookup
      // succeeds only if the layout's scroll view carries that same id value.
      id = com.airbnb.lottie.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText_Clear searchEdit = ViewBindings.findChildViewById(view, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(view, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast directly; a layout whose root is not a LinearLayout throws
      // ClassCastException here even though all six children were found.
      return new NewFriendBinding((LinearLayout) view, empty, groupListView, refreshView,
          scrollView, searchEdit, titleBar);
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflates the layout without a parent and binds its views.
   *
   * @param inflater The Layout Inflater
   * @return ViewBinding
   */
  @NonNull
  public static NewFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for when no parent exists: inflates detached, with no layout parameters derived
    // from a parent.
    return inflate(inflater, null, false);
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
  public static NewFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so bind always receives the layout's own root instead of the
    // parent group.
    View root = inflater.inflate(R.layout.activity_newfriend, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
