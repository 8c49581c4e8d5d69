/*
 * Binds the activity_meeting_lzt layout, rooted at a FrameLayout, to seventeen typed child
 * references. These cover icon rows, two PictureCellView panes, two Chronometers and text labels.
 * A binding is created by inflating without attaching, optionally adding the root to the parent,
 * then calling bind. bind checks every id in order and fails with the name of the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.ui.view.PictureCellView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class MeetingLztBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Bound from R.id.firstIconLay; secIconLayout and thirdIconLayout likewise come from secIconLay
   * and thirdIconLay.
   */
  @NonNull
  public final LinearLayout firstIconLayout;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final RadiusImageView imgIcon;

  @NonNull
  public final ImageView imgShouqi;

  /**
   * Kept as a plain View, so callers get no subtype methods without a cast.
   */
  @NonNull
  public final View layBg;

  @NonNull
  public final LinearLayout layIconGroup;

  @NonNull
  public final LinearLayout layOpBottom;

  @NonNull
  public final LinearLayout layOpTop;

  @NonNull
  public final LinearLayout laySingle;

  /**
   * mySmallVideo and targetVideo are both PictureCellView and are told apart only by their ids.
   */
  @NonNull
  public final PictureCellView mySmallVideo;

  @NonNull
  public final LinearLayout secIconLayout;

  @NonNull
  public final PictureCellView targetVideo;

  @NonNull
  public final LinearLayout thirdIconLayout;

  /**
   * A Chronometer despite the txt prefix, as is txtTop. Since Chronometer extends TextView, it can
   * still be used as one.
   */
  @NonNull
  public final Chronometer txtCenter;

  @NonNull
  public final TextView txtJob;

  @NonNull
  public final TextView txtPersonName;

  @NonNull
  public final Chronometer txtTop;

  /**
   * Plain stores with no checks; the non-null guarantee comes from bind.
   */
  public MeetingLztBinding(@NonNull FrameLayout root, @NonNull LinearLayout firstIconLayout,
      @NonNull ImageView imgAdd, @NonNull RadiusImageView imgIcon, @NonNull ImageView imgShouqi,
      @NonNull View layBg, @NonNull LinearLayout layIconGroup, @NonNull LinearLayout layOpBottom,
      @NonNull LinearLayout layOpTop, @NonNull LinearLayout laySingle,
      @NonNull PictureCellView mySmallVideo, @NonNull LinearLayout secIconLayout,
      @NonNull PictureCellView targetVideo, @NonNull LinearLayout thirdIconLayout,
      @NonNull Chronometer txtCenter, @NonNull TextView txtJob, @NonNull TextView txtPersonName,
      @NonNull Chronometer txtTop) {
    this.root = root;
    this.firstIconLayout = firstIconLayout;
    this.imgAdd = imgAdd;
    this.imgIcon = imgIcon;
    this.imgShouqi = imgShouqi;
    this.layBg = layBg;
    this.layIconGroup = layIconGroup;
    this.layOpBottom = layOpBottom;
    this.layOpTop = layOpTop;
    this.laySingle = laySingle;
    this.mySmallVideo = mySmallVideo;
    this.secIconLayout = secIconLayout;
    this.targetVideo = targetVideo;
    this.thirdIconLayout = thirdIconLayout;
    this.txtCenter = txtCenter;
    this.txtJob = txtJob;
    this.txtPersonName = txtPersonName;
    this.txtTop = txtTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MeetingLztBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingLztBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the new FrameLayout root as the return value, so bind receives it. With
    // true, inflate would return parent, and the cast in bind would apply to parent instead.
    View root = inflater.inflate(R.layout.activity_meeting_lzt, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs seventeen lookups in a fixed order. The first null ends the search, so later ids are
   * never looked up, and the order decides which id is named when several are gone.
   */
  @NonNull
  public static MeetingLztBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.firstIconLay;
      LinearLayout firstIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstIconLayout == null) {
        break missingId;
      }

      id = R.id.imgAdd;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      RadiusImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgShouqi;
      ImageView imgShouqi = ViewBindings.findChildViewById(rootView, id);
      if (imgShouqi == null) {
        break missingId;
      }

      id = R.id.layBg;
      View layBg = ViewBindings.findChildViewById(rootView, id);
      if (layBg == null) {
        break missingId;
      }

      id = R.id.layIconGroup;
      LinearLayout layIconGroup = ViewBindings.findChildViewById(rootView, id);
      if (layIconGroup == null) {
        break missingId;
      }

      id = R.id.layOpBottom;
      LinearLayout layOpBottom = ViewBindings.findChildViewById(rootView, id);
      if (layOpBottom == null) {
        break missingId;
      }

      id = R.id.layOpTop;
      LinearLayout layOpTop = ViewBindings.findChildViewById(rootView, id);
      if (layOpTop == null) {
        break missingId;
      }

      id = R.id.laySingle;
      LinearLayout laySingle = ViewBindings.findChildViewById(rootView, id);
      if (laySingle == null) {
        break missingId;
      }

      id = R.id.mySmallVideo;
      PictureCellView mySmallVideo = ViewBindings.findChildViewById(rootView, id);
      if (mySmallVideo == null) {
        break missingId;
      }

      id = R.id.secIconLay;
      LinearLayout secIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (secIconLayout == null) {
        break missingId;
      }

      id = R.id.targetVideo;
      PictureCellView targetVideo = ViewBindings.findChildViewById(rootView, id);
      if (targetVideo == null) {
        break missingId;
      }

      id = R.id.thirdIconLay;
      LinearLayout thirdIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdIconLayout == null) {
        break missingId;
      }

      id = R.id.txtCenter;
      Chronometer txtCenter = ViewBindings.findChildViewById(rootView, id);
      if (txtCenter == null) {
        break missingId;
      }

      id = R.id.txtJob;
      TextView txtJob = ViewBindings.findChildViewById(rootView, id);
      if (txtJob == null) {
        break missingId;
      }

      id = R.id.txtPersonName;
      TextView txtPersonName = ViewBindings.findChildViewById(rootView, id);
      if (txtPersonName == null) {
        break missingId;
      }

      id = R.id.txtTop;
      Chronometer txtTop = ViewBindings.findChildViewById(rootView, id);
      if (txtTop == null) {
        break missingId;
      }

      // The cast is done last, after every lookup succeeded; a root that is not a FrameLayout
      // fails here with ClassCastException.
      return new MeetingLztBinding((FrameLayout) rootView, firstIconLayout, imgAdd, imgIcon,
          imgShouqi, layBg, layIconGroup, layOpBottom, layOpTop, laySingle, mySmallVideo,
          secIconLayout, targetVideo, thirdIconLayout, txtCenter, txtJob, txtPersonName, txtTop);
    }
    // id still holds the value assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
