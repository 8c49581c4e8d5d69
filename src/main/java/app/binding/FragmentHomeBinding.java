/*
 * Gives typed access to the views of the home fragment layout: two buttons, a GroupView and a
 * WebView under a LinearLayout root. inflate always goes through bind. bind finds the four
 * children in order and either builds the object or throws for the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.ui.view.GroupView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final Button btnTestSec;

  @NonNull
  public final GroupView groupView;

  @NonNull
  public final WebView web;

  public FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Button btnTest,
      @NonNull Button btnTestSec, @NonNull GroupView groupView, @NonNull WebView web) {
    this.rootView = rootView;
    this.btnTest = btnTest;
    this.btnTestSec = btnTestSec;
    this.groupView = groupView;
    this.web = web;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is only this three-argument inflate, so callers must always state a parent, which may be
   * null, and whether to attach. Fragment code that returns the root from its view-creating
   * callback would pass false.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params that match the container
    // without adding it. The addView below does the adding when asked.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported.
    int id;
    missingId: {
      id = R.id.btnTest;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.btnTestSec;
      Button btnTestSec = ViewBindings.findChildViewById(rootView, id);
      if (btnTestSec == null) {
        break missingId;
      }

      id = R.id.groupView;
      GroupView groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view. The cast throws if the layout root is
      // not a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, btnTest, btnTestSec, groupView, web);
    }
    // id names the first missing view. For example, it is R.id.groupView when both buttons were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
