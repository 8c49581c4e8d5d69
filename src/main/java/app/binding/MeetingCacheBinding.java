/*
 * Holds typed references to the views of the activity_meeting_cache layout, whose root must be a
 * LinearLayout. The one-argument inflate forwards to the three-argument form with no parent. That
 * form inflates the layout, optionally adds the result to the parent, and passes the new root to
 * bind. bind resolves twelve child ids in order, then casts the root and builds the binding, or
 * throws naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.ui.view.EditText_Clear;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class MeetingCacheBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root view to that type.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ProgressBar commonProgress;

  @NonNull
  public final RecyclerView docRecyclerView;

  /**
   * Bound from R.id.empty.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * Bound from R.id.filterBtn; it is a RelativeLayout despite the field name.
   */
  @NonNull
  public final RelativeLayout filterButton;

  @NonNull
  public final SmartRefreshLayout refreshView;

  /**
   * Bound from R.id.saveBtn and typed as TextView.
   */
  @NonNull
  public final TextView saveButton;

  @NonNull
  public final EditText_Clear searchEdit;

  @NonNull
  public final TextView titleLoading;

  @NonNull
  public final LinearLayout titleLoadingLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout toolBarLayout;

  public MeetingCacheBinding(@NonNull LinearLayout root, @NonNull ImageView backBtn,
      @NonNull ProgressBar commonProgress, @NonNull RecyclerView docRecyclerView,
      @NonNull LinearLayout emptyLayout, @NonNull RelativeLayout filterButton,
      @NonNull SmartRefreshLayout refreshView, @NonNull TextView saveButton,
      @NonNull EditText_Clear searchEdit, @NonNull TextView titleLoading,
      @NonNull LinearLayout titleLoadingLayout, @NonNull TextView titleTv,
      @NonNull RelativeLayout toolBarLayout) {
    this.root = root;
    this.backBtn = backBtn;
    this.commonProgress = commonProgress;
    this.docRecyclerView = docRecyclerView;
    this.emptyLayout = emptyLayout;
    this.filterButton = filterButton;
    this.refreshView = refreshView;
    this.saveButton = saveButton;
    this.searchEdit = searchEdit;
    this.titleLoading = titleLoading;
    this.titleLoadingLayout = titleLoadingLayout;
    this.titleTv = titleTv;
    this.toolBarLayout = toolBarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MeetingCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root is not attached and gets no layout params from a
    // container, so the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attachment is left to the explicit
    // addView below, so the inflated root, not parent, is returned and bound.
    View root = inflater.inflate(R.layout.activity_meeting_cache, parent, false);
    // Setting attachToParent to true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in declaration order. If both back_btn and tool_bar_layout are absent, the
   * exception names back_btn, the first one checked.
   */
  @NonNull
  public static MeetingCacheBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.common_progress;
      ProgressBar commonProgress = ViewBindings.findChildViewById(rootView, id);
      if (commonProgress == null) {
        break missingId;
      }

      id = R.id.doc_recycler_view;
      RecyclerView docRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (docRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.filterBtn;
      RelativeLayout filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.refreshView;
      SmartRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText_Clear searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.title_loading;
      TextView titleLoading = ViewBindings.findChildViewById(rootView, id);
      if (titleLoading == null) {
        break missingId;
      }

      id = R.id.title_loading_layout;
      LinearLayout titleLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLoadingLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tool_bar_layout;
      RelativeLayout toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a LinearLayout raises
      // ClassCastException only when every child was found.
      return new MeetingCacheBinding((LinearLayout) rootView, backBtn, commonProgress,
          docRecyclerView, emptyLayout, filterButton, refreshView, saveButton, searchEdit,
          titleLoading, titleLoadingLayout, titleTv, toolBarLayout);
    }
    // Reached only by an early break. id then holds the failed lookup's id, which getResourceName
    // turns into a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
