/*
 * Wraps one menu entry's layout (an icon, a title and an inner layout) in an object with a typed
 * field for each view. inflate creates the views and then calls bind, and bind can also wrap a
 * view that already exists. bind checks the three children in order and returns a binding only if
 * all are found.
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

public final class ExpandMenuItemBinding implements ViewBinding {
  /**
   * This is the entry's outermost view; bind casts the root to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView exMenuIcon;

  @NonNull
  public final LinearLayout exMenuLayout;

  @NonNull
  public final TextView exMenuTitle;

  /**
   * The constructor assigns the fields without validation.
   */
  public ExpandMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView exMenuIcon,
      @NonNull LinearLayout exMenuLayout, @NonNull TextView exMenuTitle) {
    this.rootView = rootView;
    this.exMenuIcon = exMenuIcon;
    this.exMenuLayout = exMenuLayout;
    this.exMenuTitle = exMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens below, and a true flag with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_expand_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandMenuItemBinding bind(@NonNull View rootView) {
    // id records the current lookup so the failure path can name it.
    int id;
    missingId: {
      id = R.id.exMenuIcon;
      // This searches beneath rootView; a root view carrying the id itself would not match.
      ImageView exMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (exMenuIcon == null) {
        break missingId;
      }

      id = R.id.exMenuLayout;
      LinearLayout exMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (exMenuLayout == null) {
        break missingId;
      }

      id = R.id.exMenuTitle;
      TextView exMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (exMenuTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ExpandMenuItemBinding((LinearLayout) rootView, exMenuIcon, exMenuLayout,
          exMenuTitle);
    }
    // For example, if exMenuIcon and exMenuLayout are found but exMenuTitle is not, the message
    // gives the exMenuTitle resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
