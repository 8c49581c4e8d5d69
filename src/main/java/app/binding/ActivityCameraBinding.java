/*
 * Binds the camera screen's layout to typed fields, so callers reach its preview and four image
 * buttons without repeated lookups. Inflation always ends in bind, which resolves the buttons in a
 * fixed order and fails on the first one absent. The root is itself the camera view, so getRoot,
 * rootView and cameraPreview all return one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.cameraview.CameraView;
import com.os.soft.lztapp.R;
import com.xuexiang.xui.widget.alpha.XUIAlphaImageView;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  public final CameraView rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final CameraView cameraPreview;

  @NonNull
  public final XUIAlphaImageView ivCameraClose;

  @NonNull
  public final XUIAlphaImageView ivFlashLight;

  @NonNull
  public final XUIAlphaImageView ivPictureSelect;

  @NonNull
  public final XUIAlphaImageView ivTakePhoto;

  public ActivityCameraBinding(@NonNull CameraView rootView, @NonNull CameraView cameraPreview,
      @NonNull XUIAlphaImageView ivCameraClose, @NonNull XUIAlphaImageView ivFlashLight,
      @NonNull XUIAlphaImageView ivPictureSelect, @NonNull XUIAlphaImageView ivTakePhoto) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.ivCameraClose = ivCameraClose;
    this.ivFlashLight = ivFlashLight;
    this.ivPictureSelect = ivPictureSelect;
    this.ivTakePhoto = ivTakePhoto;
  }

  @Override
  @NonNull
  public CameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand afterwards, so bind always gets the layout's
    // own root rather than the parent. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The root is cast rather than searched because findChildViewById only walks below the root. A
    // root of another type throws ClassCastException before any button is checked. Example: if
    // iv_picture_select is absent, id still holds its value at the break, iv_take_photo is never
    // searched, and the message names iv_picture_select.
    missingId: {
      CameraView cameraPreview = (CameraView) rootView;

      id = R.id.iv_camera_close;
      XUIAlphaImageView ivCameraClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraClose == null) {
        break missingId;
      }

      id = R.id.iv_flash_light;
      XUIAlphaImageView ivFlashLight = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashLight == null) {
        break missingId;
      }

      id = R.id.iv_picture_select;
      XUIAlphaImageView ivPictureSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureSelect == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      XUIAlphaImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      return new ActivityCameraBinding((CameraView) rootView, cameraPreview, ivCameraClose,
          ivFlashLight, ivPictureSelect, ivTakePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
