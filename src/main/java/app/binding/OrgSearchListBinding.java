/*
 * Binds the organization search list screen to typed fields: a title bar, a clearable search box,
 * a title text, a separator container, a refresh layout around a recycler list, and a no-data
 * text. Inflation reads the org search-list layout and passes its root to bind. bind looks up
 * seven children in a fixed order and throws a NullPointerException naming the first missing one.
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
import com.os.soft.lztapp.ui.view.EditText_Clear;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class OrgSearchListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerSeparator;

  /**
   * Typed as the refresh layout, not a plain container, so a view with id data of another type
   * fails in bind with ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout data;

  @NonNull
  public final TextView nodata;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText_Clear searchEdit;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView txtTitle;

  public OrgSearchListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerSeparator, @NonNull SmartRefreshLayout data,
      @NonNull TextView nodata, @NonNull RecyclerView recyclerView,
      @NonNull EditText_Clear searchEdit, @NonNull TitleBar titleBar, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.containerSeparator = containerSeparator;
    this.data = data;
    this.nodata = nodata;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.titleBar = titleBar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrgSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrgSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Class and layout names differ: this binds activity_org_searchlist. Attach stays false and
    // addView runs by hand, so bind gets the layout root. A true flag with a null parent throws.
    View root = inflater.inflate(R.layout.activity_org_searchlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrgSearchListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step overwrites id before searching, so at the break id holds exactly the id that
    // failed. For example, with recyclerView absent, searchEdit, titleBar and txtTitle are never
    // searched and the message names recyclerView.
    missingId: {
      id = R.id.containerSeparator;
      LinearLayout containerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (containerSeparator == null) {
        break missingId;
      }

      id = R.id.data;
      SmartRefreshLayout data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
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
      EditText_Clear searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayout passes every lookup and
      // only then throws ClassCastException.
      return new OrgSearchListBinding((LinearLayout) rootView, containerSeparator, data, nodata,
          recyclerView, searchEdit, titleBar, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
