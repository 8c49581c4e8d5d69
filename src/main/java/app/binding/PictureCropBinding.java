/*
 * Binds a picture-cropping layout (a crop view with close and submit icons) to typed fields on a
 * FrameLayout root. inflate builds the layout and passes its root to bind, and bind can also be
 * used directly on an existing view. bind resolves all three children before it constructs the
 * binding, and it throws if any of them is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.alpha.XUIAlphaImageView;
import com.xuexiang.xui.widget.imageview.crop.CropImageView;

public final class PictureCropBinding implements ViewBinding {
  /**
   * The root here is a FrameLayout, so bind's cast requires the layout's top element to be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final XUIAlphaImageView closeIcon;

  @NonNull
  public final XUIAlphaImageView submitIcon;

  /**
   * The constructor stores the views unchecked; bind is where their presence is verified.
   */
  public PictureCropBinding(@NonNull FrameLayout rootView, @NonNull CropImageView cropImageView,
      @NonNull XUIAlphaImageView closeIcon, @NonNull XUIAlphaImageView submitIcon) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.closeIcon = closeIcon;
    this.submitIcon = submitIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater; a true flag with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_picture_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureCropBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out to the exception, so execution reaches the return only with all
    // three views found.
    missingId: {
      id = R.id.crop_image_view;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // This is bound from the iv_close id, and iv_submit below supplies submitIcon.
      id = R.id.iv_close;
      XUIAlphaImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      XUIAlphaImageView submitIcon = ViewBindings.findChildViewById(rootView, id);
      if (submitIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a FrameLayout.
      return new PictureCropBinding((FrameLayout) rootView, cropImageView, closeIcon, submitIcon);
    }
    // For example, if crop_image_view is found but iv_close is not, the message carries iv_close's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
