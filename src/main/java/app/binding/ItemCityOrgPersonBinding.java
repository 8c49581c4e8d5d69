/*
 * Binds a list row for a person, holding a radius image view and a name text, to typed fields.
 * Inflating from the person-row layout leads into bind, which resolves the image and then the
 * name, throwing a NullPointerException with the resource name of the first missing child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemCityOrgPersonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadiusImageView imgHeadView;

  @NonNull
  public final TextView txtName;

  public ItemCityOrgPersonBinding(@NonNull LinearLayout rootView,
      @NonNull RadiusImageView imgHeadView, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.imgHeadView = imgHeadView;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCityOrgPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attach stays false. The row is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_city_org_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCityOrgPersonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If both children are present, the root is cast to LinearLayout. A root of another type
    // throws ClassCastException here instead of the missing-view error.
    missingId: {
      id = R.id.imgHeadView;
      RadiusImageView imgHeadView = ViewBindings.findChildViewById(rootView, id);
      if (imgHeadView == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      return new ItemCityOrgPersonBinding((LinearLayout) rootView, imgHeadView, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
