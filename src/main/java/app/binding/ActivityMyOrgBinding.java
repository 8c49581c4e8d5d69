/*
 * Gives typed access to the views of the organisation layout, activity_my_org. That layout has two
 * refreshable lists, each with its own RecyclerView, plus two selector labels and a search
 * container. The inflate methods or a direct call to bind lead to one lookup pass. It either
 * yields a complete set of the eight child views or throws, naming the first id it could not find.
 * After that the object only holds the references and returns the root through getRoot.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class ActivityMyOrgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout cityOrgList;

  @NonNull
  public final RecyclerView cityOrgRecyclerView;

  @NonNull
  public final SmartRefreshLayout myOrgList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchEdit;

  @NonNull
  public final TextView selectCityOrgBtn;

  @NonNull
  public final TextView selectMyOrgBtn;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The constructor stores the references without checks. The two list pairs, cityOrgList with
   * cityOrgRecyclerView and myOrgList with recyclerView, are kept as separate fields.
   */
  public ActivityMyOrgBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout cityOrgList, @NonNull RecyclerView cityOrgRecyclerView,
      @NonNull SmartRefreshLayout myOrgList, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout searchEdit, @NonNull TextView selectCityOrgBtn,
      @NonNull TextView selectMyOrgBtn, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.cityOrgList = cityOrgList;
    this.cityOrgRecyclerView = cityOrgRecyclerView;
    this.myOrgList = myOrgList;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.selectCityOrgBtn = selectCityOrgBtn;
    this.selectMyOrgBtn = selectMyOrgBtn;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOrgBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and is not attached. The caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens by hand below so that the
    // returned view is the layout root.
    View root = inflater.inflate(R.layout.activity_my_org, parent, false);
    // attachToParent true with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOrgBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.cityOrgList;
      SmartRefreshLayout cityOrgList = ViewBindings.findChildViewById(rootView, id);
      if (cityOrgList == null) {
        break missingId;
      }

      id = R.id.cityOrgRecyclerView;
      RecyclerView cityOrgRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cityOrgRecyclerView == null) {
        break missingId;
      }

      id = R.id.myOrgList;
      SmartRefreshLayout myOrgList = ViewBindings.findChildViewById(rootView, id);
      if (myOrgList == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // searchEdit is typed as a LinearLayout here. Callers get a container, not a text field, and
      // the layout's view with this id must be a LinearLayout or a subclass of it.
      id = R.id.searchEdit;
      LinearLayout searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.selectCityOrgBtn;
      TextView selectCityOrgBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectCityOrgBtn == null) {
        break missingId;
      }

      id = R.id.selectMyOrgBtn;
      TextView selectMyOrgBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectMyOrgBtn == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast fails if the layout root is not a
      // LinearLayout.
      return new ActivityMyOrgBinding((LinearLayout) rootView, cityOrgList, cityOrgRecyclerView,
          myOrgList, recyclerView, searchEdit, selectCityOrgBtn, selectMyOrgBtn, titleBar);
    }
    // id holds the constant of the lookup that failed. For example, if cityOrgList and
    // cityOrgRecyclerView were found but myOrgList was not, the message names myOrgList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
