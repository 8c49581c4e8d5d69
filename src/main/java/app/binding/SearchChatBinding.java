/*
 * Binds the layout activity_search_chat to a TextView, a RecyclerView, an EditText_Clear and a
 * TitleBar held in final fields. Both inflate overloads create the tree and call bind. bind
 * resolves the four ids in order and returns a binding only if all exist; a missing one ends in an
 * exception carrying its resource name.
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
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class SearchChatBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelSearchBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText_Clear searchEdit;

  @NonNull
  public final TitleBar titleBar;

  public SearchChatBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelSearchBtn,
      @NonNull RecyclerView recyclerView, @NonNull EditText_Clear searchEdit,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.cancelSearchBtn = cancelSearchBtn;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent and no parent layout params; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root that bind
    // needs.
    View root = inflater.inflate(R.layout.activity_search_chat, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchChatBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // This is the first lookup. If cancel_search_btn is missing, the exception names it and none
      // of the other three ids are searched.
      id = R.id.cancel_search_btn;
      TextView cancelSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelSearchBtn == null) {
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

      // Only the LinearLayout cast of rootView can still fail at this point.
      return new SearchChatBinding((LinearLayout) rootView, cancelSearchBtn, recyclerView,
          searchEdit, titleBar);
    }
    // id holds whichever of the four ids broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
