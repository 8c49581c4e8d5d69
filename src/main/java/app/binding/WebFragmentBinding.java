/*
 * Binds the fragment_web layout: nine child views found by id plus the LinearLayout root, which
 * bind stores twice, in root and in rootView. The three-argument inflate creates the root
 * detached, optionally adds it to the parent, and calls bind. bind checks the children in a fixed
 * order and throws on the first one missing. Nothing is looked up again after construction, so
 * each field keeps the view found at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

/**
 * View binding for the {@code fragment_web} layout.
 */
public final class WebFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout actionBarLayout;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final ImageView loginLogoImg;

  @NonNull
  public final RoundButton reloadWebBtn;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LinearLayout webBackBtn;

  @NonNull
  public final RelativeLayout webCloseBtn;

  @NonNull
  public final LinearLayout webErrorLayout;

  @NonNull
  public final LinearLayout webLinear;

  /**
   * For bindings made by bind this is the same object as root, because bind passes the cast view
   * for both arguments.
   */
  @NonNull
  public final LinearLayout rootView;

  public WebFragmentBinding(@NonNull LinearLayout root,
      @NonNull RelativeLayout actionBarLayout, @NonNull TextView actionBarTitle,
      @NonNull ImageView loginLogoImg, @NonNull RoundButton reloadWebBtn,
      @NonNull TitleBar titleBar, @NonNull LinearLayout webBackBtn,
      @NonNull RelativeLayout webCloseBtn, @NonNull LinearLayout webErrorLayout,
      @NonNull LinearLayout webLinear, @NonNull LinearLayout rootView) {
    this.root = root;
    this.actionBarLayout = actionBarLayout;
    this.actionBarTitle = actionBarTitle;
    this.loginLogoImg = loginLogoImg;
    this.reloadWebBtn = reloadWebBtn;
    this.titleBar = titleBar;
    this.webBackBtn = webBackBtn;
    this.webCloseBtn = webCloseBtn;
    this.webErrorLayout = webErrorLayout;
    this.webLinear = webLinear;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * @param view the root view of the layout
   * @return WebFragmentBinding
   */
  @NonNull
  public static WebFragmentBinding bind(@NonNull View view) {

    int id;
    missingId: {
      id = R.id.action_bar_layout;
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(view, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.actionBarTitle;
      TextView actionBarTitle = ViewBindings.findChildViewById(view, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.login_logo_img;
      ImageView loginLogoImg = ViewBindings.findChildViewById(view, id);
      if (loginLogoImg == null) {
        break missingId;
      }

      id = R.id.reload_web_btn;
      RoundButton reloadWebBtn = ViewBindings.findChildViewById(view, id);
      if (reloadWebBtn == null) {
        break missingId;
      }

      // The titleBar field is filled from the titleBarReal id, not titleBar, so the layout must
      // define titleBarReal for binding to succeed.
      id = R.id.titleBarReal;
      TitleBar titleBar = ViewBindings.findChildViewById(view, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.web_back_btn;
      LinearLayout webBackBtn = ViewBindings.findChildViewById(view, id);
      if (webBackBtn == null) {
        break missingId;
      }

      id = R.id.web_close_btn;
      RelativeLayout webCloseBtn = ViewBindings.findChildViewById(view, id);
      if (webCloseBtn == null) {
        break missingId;
      }

      id = R.id.web_error_layout;
      LinearLayout webErrorLayout = ViewBindings.findChildViewById(view, id);
      if (webErrorLayout == null) {
        break missingId;
      }

      id = R.id.webLinear;
      LinearLayout webLinear = ViewBindings.findChildViewById(view, id);
      if (webLinear == null) {
        break missingId;
      }

      // Cast once here and passed twice below; no lookup is involved, so rootView can never be the
      // cause of the missing-view exception.
      LinearLayout rootView = (LinearLayout) view;

      return new WebFragmentBinding((LinearLayout) view, actionBarLayout, actionBarTitle,
          loginLogoImg, reloadWebBtn, titleBar, webBackBtn, webCloseBtn, webErrorLayout, webLinear,
          rootView);
    }
    // Only reachable by breaking out of the block, with id naming the first of the nine lookups
    // that returned null.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflates the layout and binds its views.
   *
   * @param inflater The Layout Inflater
   * @param parent The parent view
   * @param attachToParent Whether to mount the view to the parent
   * @return ViewBinding
   */
  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it shape the root's layout parameters while
    // keeping the returned view the layout's own root, which bind needs for its cast.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
