/*
 * Gives typed access to the image-history layout, which is a RecyclerView and a TitleBar under a
 * LinearLayout root. The inflate methods or a direct call to bind lead to one lookup pass. That
 * pass either returns both views with the root or throws, naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class MsgImgHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  public MsgImgHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgImgHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and is not attached. The caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgImgHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is activity_msg_imghistory. The parent only shapes the layout params, and
    // attaching is done by hand below when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_msg_imghistory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgImgHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast fails unless the layout root is a
      // LinearLayout.
      return new MsgImgHistoryBinding((LinearLayout) rootView, recyclerView, titleBar);
    }
    // id is R.id.recyclerView if the first lookup failed and R.id.titleBar if only the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
