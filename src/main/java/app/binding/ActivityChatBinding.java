/*
 * Binds the chat screen's layout to typed fields: a title bar, a refresh layout around a list, an
 * input-aware layout, an input panel and a content frame. Inflation always ends in bind, which
 * looks up six children in a fixed order and throws a NullPointerException naming the first one it
 * cannot find. The root linear layout is stored twice, as rootView and rootLayout, so both fields
 * and getRoot refer to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.R;
import com.os.soft.lztapp.ui.view.input.ConversationInputPanel;
import com.os.soft.lztapp.ui.view.input.InputAwareLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ConversationInputPanel inputPanel;

  /**
   * Same object as rootView, since bind passes the cast root into both constructor slots.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final InputAwareLayout rootLinearLayout;

  @NonNull
  public final TitleBar titleBar;

  public ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
      @NonNull ConversationInputPanel inputPanel, @NonNull LinearLayout rootLayout,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshView,
      @NonNull InputAwareLayout rootLinearLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.content = content;
    this.inputPanel = inputPanel;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
    this.rootLinearLayout = rootLinearLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Names the layout through the app's R by full path, since the bare R in this file is the
    // imported one. Attach is always false and the view is added by hand, so bind gets the layout
    // root. A true flag with a null parent throws at addView.
    View root = inflater.inflate(com.os.soft.lztapp.R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // content is the only id here taken from the imported R class, while every later id is named
      // through the app's R.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.os.soft.lztapp.R.id.inputPanel;
      ConversationInputPanel inputPanel = ViewBindings.findChildViewById(rootView, id);
      if (inputPanel == null) {
        break missingId;
      }

      // The cast comes after two lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once content and inputPanel were found. A missing content is still
      // reported first.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = com.os.soft.lztapp.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.os.soft.lztapp.R.id.refreshView;
      SmartRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = com.os.soft.lztapp.R.id.rootLinearLayout;
      InputAwareLayout rootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLinearLayout == null) {
        break missingId;
      }

      id = com.os.soft.lztapp.R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityChatBinding(rootLayout, content, inputPanel, rootLayout,
          recyclerView, refreshView, rootLinearLayout, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
