/*
 * Gives typed access to the message-list fragment layout. It has a refreshable area with a
 * RecyclerView, an empty-state label, a network-error bar with a close control, a search container
 * and a title bar. inflate hands the new tree to bind. bind finds the seven children in order and
 * either builds the object or throws for the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout data;

  @NonNull
  public final RelativeLayout netErrorCloseBtn;

  @NonNull
  public final LinearLayout netErrorLayout;

  @NonNull
  public final TextView nodata;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchEdit;

  @NonNull
  public final TitleBar titlebar;

  public FragmentMessageBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout data, @NonNull RelativeLayout netErrorCloseBtn,
      @NonNull LinearLayout netErrorLayout, @NonNull TextView nodata,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchEdit,
      @NonNull TitleBar titlebar) {
    this.rootView = rootView;
    this.data = data;
    this.netErrorCloseBtn = netErrorCloseBtn;
    this.netErrorLayout = netErrorLayout;
    this.nodata = nodata;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate variant. Callers decide the parent and whether to attach.
   */
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by hand so that bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.data;
      SmartRefreshLayout data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.netErrorCloseBtn;
      RelativeLayout netErrorCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (netErrorCloseBtn == null) {
        break missingId;
      }

      id = R.id.netErrorLayout;
      LinearLayout netErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (netErrorLayout == null) {
        break missingId;
      }

      id = R.id.nodata;
      TextView nodata = ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      LinearLayout searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // This id constant comes from the XUI library's R class and its lowercase titlebar. It is
      // not the app's titleBar used by the other bindings, so the layout must use this exact id
      // for the lookup to succeed.
      id = com.xuexiang.xui.R.id.titlebar;
      TitleBar titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast fails unless the layout root is a
      // LinearLayout.
      return new FragmentMessageBinding((LinearLayout) rootView, data, netErrorCloseBtn,
          netErrorLayout, nodata, recyclerView, searchEdit, titlebar);
    }
    // id holds the failed lookup's constant. For example, it is R.id.nodata when data and both
    // network-error views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
