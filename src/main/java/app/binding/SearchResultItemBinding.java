/*
 * Holds the views of one search result row: an avatar, title, subtitle and activation texts, plus
 * a type heading layout with its name text. inflate creates the row under a parent and passes its
 * root to bind, and bind also works on a row view that is already inflated. bind finds each of the
 * six required children in order and returns a binding only when all are present; otherwise it
 * throws with the resource name of the first one missing.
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

public final class SearchResultItemBinding implements ViewBinding {
  /**
   * This is the row's top view; bind requires a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is bound from the avatar_img id.
   */
  @NonNull
  public final RadiusImageView avatarImage;

  @NonNull
  public final TextView searchResultActivation;

  @NonNull
  public final TextView searchResultSubtitle;

  @NonNull
  public final TextView searchResultTitle;

  /**
   * This is bound from the type_title id; typeTitleName comes from type_title_name.
   */
  @NonNull
  public final LinearLayout typeTitleLayout;

  @NonNull
  public final TextView typeTitleName;

  /**
   * The constructor only assigns the fields; it does not check for null.
   */
  public SearchResultItemBinding(@NonNull LinearLayout rootView,
      @NonNull RadiusImageView avatarImage, @NonNull TextView searchResultActivation,
      @NonNull TextView searchResultSubtitle, @NonNull TextView searchResultTitle,
      @NonNull LinearLayout typeTitleLayout, @NonNull TextView typeTitleName) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.searchResultActivation = searchResultActivation;
    this.searchResultSubtitle = searchResultSubtitle;
    this.searchResultTitle = searchResultTitle;
    this.typeTitleLayout = typeTitleLayout;
    this.typeTitleName = typeTitleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate offered here, so callers always supply the parent and the attach
   * flag.
   */
  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for the root's layout params while the inflater never attaches; when
    // attachToParent is true, addView does that, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block, so code after it runs only for a missing view.
    missingId: {
      id = R.id.avatar_img;
      // The search covers views beneath rootView, not rootView itself.
      RadiusImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.search_result_activation;
      TextView searchResultActivation = ViewBindings.findChildViewById(rootView, id);
      if (searchResultActivation == null) {
        break missingId;
      }

      id = R.id.search_result_subtitle;
      TextView searchResultSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (searchResultSubtitle == null) {
        break missingId;
      }

      id = R.id.search_result_title;
      TextView searchResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchResultTitle == null) {
        break missingId;
      }

      id = R.id.type_title;
      LinearLayout typeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleLayout == null) {
        break missingId;
      }

      id = R.id.type_title_name;
      TextView typeTitleName = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new SearchResultItemBinding((LinearLayout) rootView, avatarImage,
          searchResultActivation, searchResultSubtitle, searchResultTitle, typeTitleLayout,
          typeTitleName);
    }
    // Because id was set just before the failed lookup, a row lacking search_result_subtitle, for
    // example, yields a message with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
