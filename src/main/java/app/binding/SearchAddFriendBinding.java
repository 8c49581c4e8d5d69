/*
 * Binds the layout activity_searchaddfriend to four typed child views: an XUIGroupListView, a
 * LinearLayout, an EditText_Clear and a TitleBar. inflate builds the tree unattached and hands it
 * to bind. bind checks the ids in that order and either returns the binding or throws, naming the
 * first one missing.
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
import com.os.soft.lztapp.ui.view.EditText_Clear;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

public final class SearchAddFriendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final XUIGroupListView groupListView;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final EditText_Clear searchEdit;

  @NonNull
  public final TitleBar titleBar;

  public SearchAddFriendBinding(@NonNull LinearLayout rootView,
      @NonNull XUIGroupListView groupListView, @NonNull LinearLayout llCode,
      @NonNull EditText_Clear searchEdit, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.groupListView = groupListView;
    this.llCode = llCode;
    this.searchEdit = searchEdit;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false, so the result is detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes layout params here; the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_searchaddfriend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAddFriendBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.groupListView;
      XUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      // The lookup also fixes the type. A view with this id that is not an EditText_Clear fails
      // with ClassCastException instead of the missing-view message.
      EditText_Clear searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws, even after all four lookups have
      // succeeded.
      return new SearchAddFriendBinding((LinearLayout) rootView, groupListView, llCode, searchEdit,
          titleBar);
    }
    // For example, if groupListView and ll_code exist but searchEdit does not, id is
    // R.id.searchEdit here and titleBar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
