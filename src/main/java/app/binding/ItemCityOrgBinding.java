/*
 * Binds a list row for an organization unit, holding its icon and name, to typed fields. inflate
 * takes a parent and a flag, then hands the row root to bind, which finds the image and then the
 * text and throws a NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;

/**
 * 组织结构单位结点
 *
 */
public final class ItemCityOrgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView orgImg;

  @NonNull
  public final TextView orgName;

  public ItemCityOrgBinding(@NonNull LinearLayout rootView, @NonNull ImageView orgImg,
      @NonNull TextView orgName) {
    this.rootView = rootView;
    this.orgImg = orgImg;
    this.orgName = orgName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCityOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false lets the inflater build the row's layout parameters
    // from that parent without adding the row to it. addView runs only when attachToParent is
    // true, and a null parent then throws.
    View root = inflater.inflate(R.layout.item_city_org, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCityOrgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.orgImg;
      ImageView orgImg = ViewBindings.findChildViewById(rootView, id);
      if (orgImg == null) {
        break missingId;
      }

      id = R.id.orgName;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      return new ItemCityOrgBinding((LinearLayout) rootView, orgImg, orgName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
